package app.scheduler

/**
 * A task to execute in a queue.
 */
abstract class Task @JvmOverloads constructor(
    name: String,
    val periodic: Boolean = false
) {
     val name: String = name

    var scheduledAt = -1L

     abstract fun execute(): Long

    /**
     * It is final, so every subclass prints as its name.
     */
    final override fun toString(): String = name
    var queue: TaskQueue? = null
}
