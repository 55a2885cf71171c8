/*
 * A file's path: an absolute path stands as it is, any other lies under a base directory, or
 * under the app's files directory when none is given.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }

    String resolve(String baseDirectory, Context context) {
        if (new File(path).isAbsolute()) return path;
        File base = baseDirectory != null ? new File(baseDirectory) : context.getFilesDir();
        return new File(base, path).getPath();
    }
}
