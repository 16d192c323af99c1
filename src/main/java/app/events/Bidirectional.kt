package app.events

/**
 * Convertible already extends Sink<V>, so listing Sink<V> again here adds no members.
 */
interface Bidirectional<T, V> : Convertible<T, V>, Sink<V>
