/*
 * Stand-in for the downloader plugin's worker: it only holds its context and its task, whose a
 * is the task id.
 */
package com.bbflight.background_downloader;

import android.content.Context;

public class TaskWorker {
    public final Context a_2;
    private final Task task;

    public TaskWorker(Context context, Task task) {
        this.a_2 = context;
        this.task = task;
    }

    public Task l() {
        return task;
    }

    /** A download task. */
    public static final class Task {
        public final String a;

        public Task(String id) {
            this.a = id;
        }
    }
}
