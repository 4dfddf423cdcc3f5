/*
 * Singleton that writes each event string to logcat at info level.
 */
package app.filter;

import android.util.Log;

/**
 * Records named app events in the log.
 */
public final class EventLogger {

    public static EventLogger instance;

    /**
     * Created on the first call and returned unchanged after that.
     */
    public static EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(String event) {
        Log.i("EventLogger", event);
    }
}
