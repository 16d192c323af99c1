package app.image;

/** Stand-in for the Cauly SDK's task owner (not served): its listener hears a HandlerTask's events. */
public interface TaskOwner {
    interface TaskListener {
        void onTaskEvent(HandlerTask task);
    }
}
