package logging

import app.scheduler.Task
import app.scheduler.TaskExecutor
import app.scheduler.TaskQueue

/** Stand-in for OkHttp's task logger, private in okhttp 4.12.0: a task's progress at level FINE. */
object TaskLog {
    fun log(task: Task, queue: TaskQueue, message: String) {
        TaskExecutor.logger.fine("$queue $message: $task")
    }

    /** A duration in nanoseconds, as microseconds. */
    fun duration(ns: Long): String = "${ns / 1_000} us"
}
