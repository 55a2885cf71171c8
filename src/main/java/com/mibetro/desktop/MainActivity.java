/*
 * Supplies the audio plugin's engine to the ContextHolder base and hands each launching or new
 * intent to SharedLinks, which keeps any link it carries.
 */
package com.mibetro.desktop;

import android.content.Intent;
import android.os.Bundle;

import unnamed.AudioPlugin;
import unnamed.ContextHolder;
import unnamed.Engine;
import unnamed.Preconditions;

/** The app's screen; passes shared links on to SharedLinks. */
public final class MainActivity extends ContextHolder {
    @Override public final Engine provideEngine(final ContextHolder activity) { return AudioPlugin.getEngine(activity); } // the audio plugin's engine

    @Override public final void onCreate(final Bundle saved) {
        super.onCreate(saved);
        // Only on a fresh start, not when restoring.
        if (saved == null) SharedLinks.add(getIntent());
    }

    @Override public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // launched the activity.
        setIntent(intent);
        SharedLinks.add(intent);
    }

    @Override public final void onPostResume() {
        super.onPostResume();
        Preconditions.fitSystemWindows(getWindow(), false);
    }
}
