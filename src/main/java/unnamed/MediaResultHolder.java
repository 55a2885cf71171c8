/*
 * Holds a MediaBrowserService.Result, and replies to it with framework media items read from
 * Parcels: one Parcel gives one item, a list of them a list, and null stays null.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

public final class MediaResultHolder {
    public final Object result;

    public MediaResultHolder(Object result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    void reply(Object value) {
        Object items = null;
        if (value instanceof Parcel) {
            items = item((Parcel) value);
        } else if (value != null) {
            List<MediaBrowser.MediaItem> list = new ArrayList<>();
            for (Parcel parcel : (List<Parcel>) value) list.add(item(parcel));
            items = list;
        }
        ((MediaBrowserService.Result<Object>) result).sendResult(items);
    }

    private static MediaBrowser.MediaItem item(Parcel parcel) {
        parcel.setDataPosition(0);
        MediaBrowser.MediaItem item = MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return item;
    }
}
