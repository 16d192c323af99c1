package app.sequence

/**
 * An [Iterable] over the values of a sequence.
 */
internal class SequenceIterable(sequence: Sequence<*>) : Iterable<Any?> {
    /**
     * Each iterator() call delegates to this sequence, so repeated traversal depends on it.
     */
    private val sequence: Sequence<*> = sequence

    override fun iterator(): Iterator<Any?> = sequence.iterator()
}
