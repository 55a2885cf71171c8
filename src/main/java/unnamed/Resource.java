/*
 * A file the app no longer needs.
 */
package unnamed;

import java.io.File;

public final class Resource {
    public final File file;

    public Resource(File file) {
        this.file = file;
    }
}
