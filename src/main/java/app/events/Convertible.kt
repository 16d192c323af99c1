package app.events

import app.mapping.Mapper

/**
 * Combines Mapper<T, V> with Sink<V>; reset() is the only member it adds itself.
 */
interface Convertible<T, V> : Sink<V>, Mapper<T, V> {
    fun reset()
}
