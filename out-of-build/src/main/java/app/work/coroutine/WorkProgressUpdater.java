/*
 * Declares no members; loading the class only runs x_2.g with its label.
 */
package app.work.coroutine;

import e2.x_2;

public final class WorkProgressUpdater {

    static {
        x_2.g("WorkProgressUpdater");
    }
}
