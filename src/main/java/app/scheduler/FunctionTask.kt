package app.scheduler

import schedule.Scheduler.TaskFunction

class FunctionTask(name: String, action: TaskFunction) : Task(name, true) {
    val action: () -> Unit = action
     /**
      * The action runs once per call, and the result is always -1.
      */
     override fun execute(): Long {
        this.action.invoke()
        return -1L
    }
}
