/*
 * Stand-in for the play-services pending result: a is the lock, b is released once a result is
 * set, d holds the holder that registered it, e is the result and g tells it has been consumed. c
 * sets the result a failed status gives, from b(Status).
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ApiResult;

public abstract class BasePendingResult {
    public final Object a = new Object();
    public final CountDownLatch b = new CountDownLatch(1);
    public final AtomicReference<Object> d = new AtomicReference<>();
    public ApiResult e;
    public boolean g;

    public BasePendingResult(Object looper) {
    }

    public final void c(Status status) {
        synchronized (a) {
            if (!d()) {
                e = b(status);
                b.countDown();
            }
        }
    }

    public final boolean d() {
        return b.getCount() == 0;
    }

    public abstract ApiResult b(Status status);
}
