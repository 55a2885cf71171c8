/*
 * What a DatabaseHelper is built from.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseErrorHandler;

/**
 * Each field is final and set only by the constructor, so a config can't change once built.
 */
public final class OpenHelperConfig {
    public final Context context;
    public final String name;
    public final boolean useNoBackupDir;
    public final int version;
    public final DatabaseErrorHandler errorHandler;
    public final boolean writeAheadLogging;

    /**
     * Copies each argument into the field of the same name and checks none, so a null context or
     * name and any version number are kept as given.
     */
    public OpenHelperConfig(Context context, String name, boolean useNoBackupDir, int version,
        DatabaseErrorHandler errorHandler, boolean writeAheadLogging) {
        this.context = context;
        this.name = name;
        this.useNoBackupDir = useNoBackupDir;
        this.version = version;
        this.errorHandler = errorHandler;
        this.writeAheadLogging = writeAheadLogging;
    }
}
