/*
 * Stand-in for the audio plugin's service: a bound service that plays nothing and hands out a
 * plain Binder.
 */
package com.ryanheise.audioservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AudioService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
