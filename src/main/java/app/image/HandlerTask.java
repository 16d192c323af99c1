/*
 * Base for tasks that report to a TaskListener: dispatch passes the task to the listener and drops
 * any exception it throws, and mainHandler routes each message to onMessage of the HandlerTask
 * carried in msg.obj.
 */
package app.image;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerTask implements TaskOwner {

    public static int idCounter = 1;

    public final static Handler mainHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            ((HandlerTask) msg.obj).onMessage(msg);
        }
    };

    public int state = 0;
    public TaskOwner.TaskListener listener;

    public int errorCode = 0;

    public void onMessage(Message msg) {

    }

    public void dispatch(){

        try {

            if (listener != null) {

                listener.onTaskEvent(this);
            }
        } catch (Exception e) {
        }
    }
}
