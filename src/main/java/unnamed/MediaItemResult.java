/*
 * Adapts results for a MediaBrowserService.Result kept in a MediaResultHolder. detach forwards to
 * that result, and sendResult turns MediaBrowserCompat items into Parcels before handing them to
 * holder.reply. kind picks the shape: 1 is a single item, and any other value is a list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.MediaBrowserCompat;

import java.util.ArrayList;
import java.util.List;

public final class MediaItemResult extends ServiceResult {
    public final MediaResultHolder resultHolder;
    public final int kind;

    /**
     * This constructor always sets kind 2, which sendResult handles as a list.
     */
    public MediaItemResult(ServiceHost host, String mediaId, MediaResultHolder resultHolder, Bundle options) {
        super(mediaId);
        this.kind = 2;
        this.resultHolder = resultHolder;
    }

    public MediaItemResult(String mediaId, MediaResultHolder resultHolder, int kind) {
        super(mediaId);
        this.kind = kind;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void detach() {
        MediaResultHolder holder = this.resultHolder;
        // All three branches detach the same holder.result, so kind makes no difference here.
        switch (kind) {
            case 0: {
                ((MediaBrowserService.Result) holder.result).detach();
                break;
            }
            case 1: {
                ((MediaBrowserService.Result) holder.result).detach();
                break;
            }
            default: {
                ((MediaBrowserService.Result) holder.result).detach();
                break;
            }
        }
    }

    @Override
    public final void sendResult(Object result) {
        MediaResultHolder holder = this.resultHolder;
        switch (kind) {
            case 0: {
                List src = (List) result;
                List<Parcel> dest;
                // A null list replies null rather than an empty list, while an empty list replies
                // an empty list.
                if (src == null) {
                    dest = null;
                } else {
                    dest = new ArrayList<>(src.size());
                    for (MediaBrowserCompat.MediaItem item : (List<MediaBrowserCompat.MediaItem>) src) {
                        // Each item gets its own Parcel from Parcel.obtain, written with flags 0,
                        // so three items reply with three Parcels in the same order.
                        Parcel out = Parcel.obtain();
                        item.writeToParcel(out, 0);
                        dest.add(out);
                    }
                }
                holder.reply(dest);
                break;
            }
            case 1: {
                MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem) result;
                // A null item replies null; otherwise the single item is written into one fresh
                // Parcel.
                if (item == null) {
                    holder.reply(null);
                } else {
                    Parcel out = Parcel.obtain();
                    item.writeToParcel(out, 0);
                    holder.reply(out);
                }
                break;
            }
            default: {
                // Matches kind 0: null replies null, and otherwise there is one Parcel per item in
                // list order.
                List src = (List) result;
                if (src == null) {
                    holder.reply(null);
                    break;
                } else {
                    List<Parcel> dest = new ArrayList<>(src.size());
                    for (MediaBrowserCompat.MediaItem item : (List<MediaBrowserCompat.MediaItem>) src) {
                        Parcel out = Parcel.obtain();
                        item.writeToParcel(out, 0);
                        dest.add(out);
                    }
                    holder.reply(dest);
                    break;
                }
            }
        }
    }
}
