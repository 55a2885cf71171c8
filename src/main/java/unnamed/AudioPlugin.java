/*
 * The audio plugin of the shared audio engine. getEngine makes that engine once, keeps it under
 * audio_service_engine and has the plugin connect, which binds AudioService through the
 * application context. The connection is static, and App reads and replaces it by reflection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ryanheise.audioservice.AudioService;

import java.util.Map;

public final class AudioPlugin implements Plugin {
    /** The connection to AudioService, null until connect makes one. */
    private static ServiceConnection mediaBrowser;
    public final Context applicationContext;

    public AudioPlugin(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    private void connect() {
        if (mediaBrowser != null) return;
        mediaBrowser = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) { }
            @Override public void onServiceDisconnected(ComponentName name) { }
        };
        applicationContext.bindService(new Intent(applicationContext, AudioService.class), mediaBrowser, Context.BIND_AUTO_CREATE);
    }

    public static Engine getEngine(Context context) {
        Map<String, Engine> engines = VersionPolicy.getInstance().engines;
        Engine engine = engines.get("audio_service_engine");
        if (engine != null) return engine;
        engine = new Engine();
        AudioPlugin plugin = new AudioPlugin(context.getApplicationContext());
        engine.pluginRegistry.plugins.put(AudioPlugin.class, plugin);
        // Kept before connecting, so App lets the plugin's own binding through.
        engines.put("audio_service_engine", engine);
        plugin.connect();
        return engine;
    }
}
