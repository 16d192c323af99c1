package app.scheduler

import java.util.concurrent.Executor
import java.util.logging.Logger

/**
 * Stand-in for OkHttp's TaskRunner, whose task loop okhttp 4.12.0 keeps private: it hands the due
 * tasks to TaskWorker, which runs them on [pool].
 */
class TaskExecutor(val clock: Clock, val pool: Executor) {
    /** The time source, in nanoseconds. */
    fun interface Clock {
        fun nanoTime(): Long
    }

    /** Tasks waiting to run, each due at its scheduledAt. */
    val waiting = mutableListOf<Task>()

    /** Takes the first task that is due now, or returns null when none is. */
    fun nextTask(): Task? {
        val now = clock.nanoTime()
        val task = waiting.firstOrNull { it.scheduledAt <= now } ?: return null
        waiting.remove(task)
        return task
    }

    companion object {
        val logger: Logger = Logger.getLogger(TaskExecutor::class.java.name)

        /** Runs [task] once; a result other than -1 is the delay in nanoseconds before it runs again. */
        fun runTask(executor: TaskExecutor, task: Task) {
            val delayNs = task.execute()
            if (delayNs != -1L) synchronized(executor) {
                task.scheduledAt = executor.clock.nanoTime() + delayNs
                executor.waiting.add(task)
            }
        }
    }
}
