package concurrent.threads;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that gives every thread the same fixed name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    /**
     * A null name is rejected at once rather than failing later when a thread is named.
     */
    public NamedThreadFactory(String name) {
        if (name == null) {
            throw new NullPointerException("Name must not be null");
        }
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The task is wrapped so it runs at default priority whatever the creating thread's
        // priority was.
        Runnable wrappedRunnable = new WrappedRunnable(runnable);
        Thread thread = this.defaultFactory.newThread(wrappedRunnable);
        // Every thread from this factory gets the same name; no counter is added.
        thread.setName(this.threadName);
        return thread;
    }
}
