import android.content.Intent;
import android.net.Uri;

import com.mibetro.desktop.MainActivity;
import com.mibetro.desktop.SharedLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.VersionPolicy;

/**
 * Starts the app as Android would, App from the manifest and then MainActivity, with the link
 * given as -Dlink: a VIEW of it when it is a URI with a scheme, else SEND of it as text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test public void start() {
        final String link = System.getProperty("link", "");
        final Uri uri = Uri.parse(link);
        final Intent intent = uri.getScheme() != null ? new Intent(Intent.ACTION_VIEW, uri)
            : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        final MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (final String taken : SharedLinks.take()) System.out.println("link: " + taken);
        System.out.println("engine is audio_service_engine's: "
            + (screen.engine == VersionPolicy.getInstance().engines.get("audio_service_engine")));
    }
}
