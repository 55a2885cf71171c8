/*
 * Stand-in for the support library's media browser: only its MediaItem, which holds a framework
 * MediaBrowser.MediaItem and writes it to a Parcel.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.os.Parcel;

public final class MediaBrowserCompat {
    private MediaBrowserCompat() { }

    public static class MediaItem {
        private final MediaBrowser.MediaItem item;

        public MediaItem(MediaDescription description, int flags) {
            this.item = new MediaBrowser.MediaItem(description, flags);
        }

        public void writeToParcel(Parcel dest, int flags) {
            item.writeToParcel(dest, flags);
        }
    }
}
