/*
 * Adapts a lambda into a periodic Task whose execute runs it once and returns -1L.
 */
package app.scheduler

class FunctionTask(name: String, action: () -> Unit) : Task(name, true) {
    val action: () -> Unit = action
     override fun execute(): Long {
        this.action.invoke()
        return -1L
    }
}
