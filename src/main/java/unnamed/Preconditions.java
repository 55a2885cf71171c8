/*
 * Lets a window's content lie behind the system bars (fits false) or keeps it inside them (fits
 * true): from API 30 through the window, before that through the decor view's system-UI flags.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class Preconditions {
    private Preconditions() { }

    @SuppressWarnings("deprecation") // the system-UI flags, used before API 30 only
    public static void fitSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int ui = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fits ? ui & ~flags : ui | flags);
    }
}
