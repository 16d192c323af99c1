package app.sequence

/**
 * A sequence that skips the first [count] values of the underlying [sequence] and returns the rest.
 *
 * @param sequence the underlying sequence.
 * @param count the number of elements to skip in the underlying sequence.
 */
internal class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, TakeableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun take(n: Int): TakeSequence<T> {
        // For example, a count of 3 and n of 2 gives one sequence that skips 5.
        val newCount = count + n
        if (newCount < 0)
            // count + n wrapped past Int.MAX_VALUE, so this nests a further skip of n instead of
            // summing.
            return TakeSequence(this, n) // Ensure count doesn't overflow and remains >= 0
        return TakeSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var left = count
        val iterator = sequence.iterator()

        override fun next(): T {
            // Skipping happens lazily on the first next or hasNext call. If the source runs out
            // first, the underlying next() decides what happens.
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
            return iterator.hasNext()
        }
    }
}
