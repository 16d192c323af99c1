package app.sequence

import android.view.View

/**
 * Scope for a sequence builder.
 */
abstract class SequenceBuilder<in T> {
    /**
     * Yields a value to the iterator being built.
     */
    abstract suspend fun yield(value: View)

    /**
     * Yields all values from the `iterator` to the iterator being built.
     */
    abstract suspend fun yieldAll(iterator: Iterator<T>)
}
