package app.scheduler

/**
 * Stand-in for OkHttp's TaskQueue, whose link to its runner okhttp 4.12.0 keeps internal: the tasks
 * of one [owner] that are cancelled together.
 */
class TaskQueue(val owner: TaskExecutor) {
    /** Removes this queue's waiting tasks from its owner. */
    fun cancelAll() {
        synchronized(owner) { owner.waiting.removeAll { it.queue === this } }
    }
}
