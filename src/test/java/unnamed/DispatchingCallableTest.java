/*
 * Robolectric tests for DispatchingCallable, whose first constructor argument is a number paired
 * with the type of the second to choose what invoke does and returns. Each case builds one
 * instance and calls invoke. It then checks the returned value or the effect on the argument: a
 * database opened, flags read, a worker stopped, an authority built, a file deleted or a nested
 * call made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.Worker;

import com.mibetro.desktop.MainActivity;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchingCallableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test public void databaseKinds() {
        // Kind 2 with a DatabaseOpener gives an open in-memory database, which creating a table
        // proves usable before its path is checked.
        final SQLiteDatabase memory = (SQLiteDatabase) new DispatchingCallable(2, new DatabaseOpener()).invoke();
        memory.execSQL("CREATE TABLE t (v TEXT)");
        assertEquals(":memory:", memory.getPath());
        memory.close();

        // With both OpenHelperConfig flags true the database should sit under the no-backup files
        // directory with write-ahead logging on and version 1. With both false, as next, it should
        // use the normal database path without write-ahead logging.
        final SQLiteOpenHelper helper = (SQLiteOpenHelper) new DispatchingCallable(3,
            new OpenHelperConfig(context, "jobs.db", true, 1, null, true)).invoke();
        final SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(new File(context.getNoBackupFilesDir(), "jobs.db").getAbsolutePath(), db.getPath());
        assertTrue(db.isWriteAheadLoggingEnabled());
        assertEquals(1, db.getVersion());
        helper.close();

        final SQLiteOpenHelper plain = (SQLiteOpenHelper) new DispatchingCallable(3,
            new OpenHelperConfig(context, "plain.db", false, 2, null, false)).invoke();
        assertEquals(context.getDatabasePath("plain.db").getPath(), plain.getWritableDatabase().getPath());
        assertFalse(plain.getWritableDatabase().isWriteAheadLoggingEnabled());
        plain.close();
    }

    @Test public void stateWorkerAndAuthorityKinds() {
        // Kind 4 reads the holder's ConnectionState; with the first flag true the result follows
        // the second flag.
        assertEquals(false, new DispatchingCallable(4, new StateHolder(new ConnectionState(true, false))).invoke());
        assertEquals(true, new DispatchingCallable(4, new StateHolder(new ConnectionState(true, true))).invoke());

        final BackgroundWorker worker = new BackgroundWorker();
        // Kind 1 stops the worker through BackgroundWorker.E, which stores the finishing
        // DefaultData and marks it stopped.
        assertSame(Unit.INSTANCE, new DispatchingCallable(1, worker).invoke());
        final DefaultData stoppedWith = worker.result;
        assertNotNull(stoppedWith);
        new DispatchingCallable(1, worker).invoke(); // already stopped
        // The same object must remain, so a call on a stopped worker is expected not to replace
        // its data.
        assertSame(stoppedWith, worker.result);

        // A wrapper with a package name unlike the app's, so each expected authority shows which
        // context it came from.
        final ContextWrapper other = new ContextWrapper(context) {
            @Override public String getPackageName() { return "a.b"; }
        };
        final MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().get();
        // With an activity the authority uses the activity's package name; with null it falls back
        // to the second context's, giving "a.b" with the same suffix.
        assertEquals("com.mibetro.desktop.flutter.share_provider",
            new DispatchingCallable(7, new ProviderAuthority(screen, other)).invoke());
        assertEquals("a.b.flutter.share_provider", new DispatchingCallable(7, new ProviderAuthority(null, other)).invoke());
    }

    @Test public void otherKinds() throws Exception {
        final Object[] args = {"x", 1};
        // Kind 0 wraps the very argument array, not a copy.
        assertSame(args, ((VarArgsInvoker) new DispatchingCallable(0, args).invoke()).args);

        final AtomicInteger ran = new AtomicInteger();
        // Kind 5 runs the Thunk exactly once and returns Unit.
        assertSame(Unit.INSTANCE, new DispatchingCallable(5, (Thunk) ran::incrementAndGet).invoke());
        assertEquals(1, ran.get());

        final UUID id = UUID.randomUUID();
        // Kind 6 parses the record's string id into an equal UUID.
        assertEquals(id, new DispatchingCallable(6, new RequestRecord(id.toString())).invoke());

        final File unused = File.createTempFile("unused", ".tmp", context.getCacheDir());
        // Kind 8 deletes the file the Resource holds.
        new DispatchingCallable(8, new Resource(unused)).invoke();
        assertFalse(unused.exists());

        // Kind 9 returns whatever the Worker's E gives.
        assertEquals("done", new DispatchingCallable(9, new Worker() {
            @Override public Object E() { return "done"; }
        }).invoke());
    }
}
