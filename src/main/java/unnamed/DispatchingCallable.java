/*
 * Runs one of nine small actions behind the Thunk interface, picked by kind, with payload cast to
 * whatever that action needs. Each instance performs its one fixed action on every invoke; a kind
 * above 8 falls to the default branch, which expects a Worker, and a payload of the wrong type
 * throws ClassCastException at the cast.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.Worker;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;

public final class DispatchingCallable implements Thunk {
    public final Object payload;
    public final int kind;

    public DispatchingCallable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return new VarArgsInvoker(1, (Object[]) payload);
            }
            case 1: {
                BackgroundWorker worker = (BackgroundWorker) payload;
                // E is called with fresh DefaultData only when B() returns false; either way the
                // result is Unit.
                if (!worker.B()) {
                    BackgroundWorker.E(worker, new DefaultData(), 0, 4);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // :memory: is the SQLite name for a private in-memory database, so nothing is
                // written to disk.
                return ((DatabaseOpener) payload).open(":memory:");
            }
            case 3: {
                OpenHelperConfig cfg = (OpenHelperConfig) payload;
                Context ctx = cfg.context;
                String name = cfg.name;
                SQLiteOpenHelper helper;
                // The no-backup directory is used only when a name exists and useNoBackupDir is
                // set; otherwise the name goes through as given, even if it is null.
                if (name != null && cfg.useNoBackupDir) {
                    File file = new File(Objects.requireNonNull(ctx.getNoBackupFilesDir()), name);
                    helper = new DatabaseHelper(ctx, file.getAbsolutePath(), new VersionPolicy(8), cfg.version, cfg.errorHandler);
                } else {
                    helper = new DatabaseHelper(ctx, cfg.name, new VersionPolicy(8), cfg.version, cfg.errorHandler);
                }
                helper.setWriteAheadLoggingEnabled(cfg.writeAheadLogging);
                return helper;
            }
            case 4: {
                ConnectionState state = ((StateHolder) payload).state;
                // True unless the state is running and not yet done: running and done gives true,
                // while running and not done gives false.
                return !(state.isRunning() && !state.isDone());
            }
            case 5: {
                ((Thunk) payload).invoke();
                return Unit.INSTANCE;
            }
            case 6: {
                RequestRecord req = (RequestRecord) payload;
                return WorkUtils.resolve(req, req.id);
            }
            case 7: {
                ProviderAuthority provider = (ProviderAuthority) payload;
                Context ctx = provider.contextHolder;
                // Falls back to provider.context when contextHolder is null; a package a.b yields
                // the authority a.b.flutter.share_provider.
                return (ctx == null ? provider.context : ctx).getPackageName() + ".flutter.share_provider";
            }
            case 8: {
                ResourceCleaner.clean((Resource) payload);
                return Unit.INSTANCE;
            }
            default: {
                return ((Worker) payload).E();
            }
        }
    }
}
