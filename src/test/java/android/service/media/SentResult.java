package android.service.media;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

/** A real MediaBrowserService.Result that keeps what was sent to it; it lives in the framework's package to see onResultSent. */
public class SentResult<T> extends MediaBrowserService.Result<T> {
    public T sent;

    public SentResult() {
        new MediaBrowserService() {
            @Override public BrowserRoot onGetRoot(String client, int uid, Bundle hints) { return null; }
            @Override public void onLoadChildren(String parent, Result<List<MediaBrowser.MediaItem>> result) { }
        }.super("test");
    }

    @Override void onResultSent(T result, int flags) {
        sent = result;
    }

    public boolean done() {
        return isDone();
    }
}
