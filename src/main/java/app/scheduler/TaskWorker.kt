/*
 * Runs on a pool thread, pulling tasks from the TaskExecutor one at a time until none are left,
 * and times and logs each run when FINE logging is on.
 */
package app.scheduler

import logging.TaskLog

import java.util.logging.Level

/** A task runner thread. */
class TaskWorker(executor: TaskExecutor) :
    Runnable {
     val executor: TaskExecutor = executor

    override fun run() {
        while (true) {
            // nextTask is read under the executor's lock, and a null result ends this worker.
            val task = synchronized(executor) { executor.nextTask() } ?: return
            // Tasks handed out here are expected to have a queue set, and a null queue throws.
            val queue = task.queue!!
            // The logging level is checked once per task, so the start and end logs of one run
            // stay consistent.
            val tracingEnabled = TaskExecutor.Companion.logger.isLoggable(Level.FINE)
            var startNs = -1L
            if (tracingEnabled) {
                startNs = queue.owner.clock.nanoTime()
                TaskLog.log(
                    task,
                    queue,
                    "starting"
                )
            }

            try {
                try {
                    TaskExecutor.Companion.runTask(executor, task)
                } catch (e: Throwable) {
                    // Hand the work loop to a new runnable before the failure propagates.
                    executor.pool.execute(this)
                    throw e
                }
            } catch (e: Throwable) {
                if (tracingEnabled) {
                    TaskLog.log(
                        task,
                        queue,
                        "failed a run in " + TaskLog.duration(queue.owner.clock.nanoTime() - startNs)
                    )
                }
                // The error still leaves run and ends this thread's loop, while the resubmitted
                // runnable carries on with the remaining tasks.
                throw e
            }

            if (tracingEnabled) {
                TaskLog.log(
                    task,
                    queue,
                    "finished run in " + TaskLog.duration(queue.owner.clock.nanoTime() - startNs)
                )
            }
        }
    }
}
