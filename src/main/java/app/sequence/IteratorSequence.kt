package app.sequence

/**
 * A [Sequence] that returns the same [source] iterator each time [iterator] is called.
 */
internal class IteratorSequence(private val source: Iterator<Any?>) : Sequence<Any?> {
    /**
     * Every call shares one iterator, so values can be traversed only once.
     */
    override fun iterator(): Iterator<Any?> = source
}
