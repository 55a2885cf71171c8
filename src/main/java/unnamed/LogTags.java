/*
 * The downloader's log tag.
 */
package unnamed;

public final class LogTags {
    static final String TAG = "BackgroundDownloader";

    private LogTags() { }
}
