/*
 * Stand-in for the play-services Status: a status code (0 or less is success) and a resolution,
 * which may be null.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import unnamed.ApiResult;

public final class Status implements ApiResult {
    /** Interrupted. */
    public static final Status l = new Status(14, null);
    /** Timed out. */
    public static final Status n = new Status(15, null);
    public final int g;
    public final PendingIntent i;

    public Status(int code, PendingIntent resolution) {
        this.g = code;
        this.i = resolution;
    }
}
