package app.sequence

/**
 * A sequence whose skip count can be combined with a further count through [take].
 */
internal interface TakeableSequence<T> : Sequence<T> {
    /**
     * The result is always a TakeSequence, whose init rejects negative counts.
     */
    fun take(n: Int): TakeSequence<T>
}
