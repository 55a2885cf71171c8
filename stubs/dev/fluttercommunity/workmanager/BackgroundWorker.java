/*
 * Stand-in for the work-manager plugin's worker: B tells whether it has stopped, and E stops it
 * with the data it finishes with.
 */
package dev.fluttercommunity.workmanager;

import unnamed.DefaultData;

public class BackgroundWorker {
    public DefaultData result;
    private boolean stopped;

    public boolean B() {
        return stopped;
    }

    public static void E(BackgroundWorker worker, DefaultData result, int i, int j) {
        worker.result = result;
        worker.stopped = true;
    }
}
