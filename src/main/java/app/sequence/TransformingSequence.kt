package app.sequence

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 */
@Suppress("UNCHECKED_CAST")
internal class TransformingSequence<T, R>
constructor(sequence: Sequence<*>, transformer: Function1<*, *>) : Sequence<R> {
    /**
     * Both casts are unchecked. A wrong element type fails only when transformer runs.
     */
    private val sequence: Sequence<T> = sequence as Sequence<T>
    private val transformer: (T) -> R = transformer as (T) -> R

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        // transformer runs once per next() and never from hasNext().
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

}
