/*
 * The base of the app's screen: on create it asks the subclass for the engine the activity runs
 * on and keeps it in engine.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public abstract class ContextHolder extends Activity {
    /** The engine from provideEngine, set in onCreate. */
    public Engine engine;

    public abstract Engine provideEngine(ContextHolder activity);

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        this.engine = provideEngine(this);
    }
}
