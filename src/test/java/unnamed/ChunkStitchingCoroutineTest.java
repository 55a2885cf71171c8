/*
 * Robolectric tests that call ChunkStitchingCoroutine and ResumableCall directly from Java, with a
 * continuation that ignores resumption playing the Kotlin caller. The stitching tests write chunk
 * files into the app's files directory and run the coroutine once through invoke. They then check
 * the joined output, the task status, the recorded exception and which files remain. Another test
 * pairs the same class with other first arguments and checks the returned value or log line, and
 * the last checks what ResumableCall records before calling its runner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bbflight.background_downloader.TaskWorker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChunkStitchingCoroutineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The context is empty and resumption is ignored, so results reach the test only as return
     * values of invoke or invokeSuspend.
     */
    private final Continuation<Object> caller = new Continuation<Object>() {
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { }
    };

    @Test public void stitchesChunksInFileOrder() throws Exception {
        // The output file starts with longer text, so the exact "hello world" shows the old bytes
        // are replaced and no tail is left.
        final File out = write("out.bin", "an older and longer file");
        final File second = write("c1", " world");
        final File first = write("c0", "hello");
        // The chunks are listed out of order, c1 at offset 5 before c0 at offset 0, and are named
        // once relatively and once by absolute path. The expected text therefore shows they are
        // joined by offset and that both path forms resolve in the files directory.
        final DownloadTask task = new DownloadTask(new TaskContext(context, new FilePath("out.bin")),
            List.of(new ChunkInfo(new FilePath("c1"), 5), new ChunkInfo(new FilePath(first.getAbsolutePath()), 0)));
        assertEquals(TransferStatus.complete, new ChunkStitchingCoroutine(task, caller, 2).invoke(null, caller));
        assertEquals("hello world", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        // A successful stitch is expected to delete every chunk it joined.
        assertFalse(first.exists() || second.exists());
        assertNull(task.exception);
    }

    @Test public void aMissingChunkFailsTheTask() throws Exception {
        final File first = write("c0", "hello");
        final DownloadTask task = new DownloadTask(new TaskContext(context, new FilePath("out.bin")),
            List.of(new ChunkInfo(new FilePath("c0"), 0), new ChunkInfo(new FilePath("c9"), 5)));
        final ChunkStitchingCoroutine stitch = new ChunkStitchingCoroutine(task, caller, 2);
        try {
            // ResultKt.createFailure wraps the exception as a failed Kotlin Result, and
            // invokeSuspend is expected to rethrow it unchanged.
            stitch.invokeSuspend(ResultKt.createFailure(new IOException("cancelled")));
            throw new AssertionError("a failed result must be thrown");
        } catch (Exception failed) {
            assertEquals("cancelled", failed.getMessage());
            assertTrue(first.exists()); // no work was done
        }
        // The same instance then runs normally, but c9 was never written, so it should fail with a
        // file-system error that carries the FileNotFoundException.
        assertEquals(TransferStatus.failed, stitch.invoke(null, caller));
        assertEquals(ErrorKind.fileSystem, task.exception.kind);
        assertTrue(task.exception.getMessage(), task.exception.getMessage().startsWith(
            "Error stitching chunks: java.io.FileNotFoundException: Missing chunk file: "));
        // The chunk that did exist is expected to be deleted even on failure.
        assertFalse(first.exists());
    }

    @Test public void uniqueWorkAndLogKinds() {
        // A WorkManagerInstance with 0 gives an empty list, and the second call checks it gives
        // the same again.
        final ChunkStitchingCoroutine downloads = new ChunkStitchingCoroutine(WorkManagerInstance.getInstance(context), caller, 0);
        assertEquals(List.of(), downloads.invoke(null, caller));
        assertEquals(List.of(), downloads.invoke(null, caller));
        final TaskWorker worker = new TaskWorker(context, new TaskWorker.Task("t1"));
        assertEquals(List.of(), new ChunkStitchingCoroutine(worker, caller, 7).invoke(null, caller));
        // A ConstraintsChange with 1 returns Unit and logs under LogTags.TAG with the change in
        // data-class toString form.
        assertSame(Unit.INSTANCE, new ChunkStitchingCoroutine(new ConstraintsChange("w1", true), caller, 1).invoke(null, caller));
        final ShadowLog.LogItem logged = ShadowLog.getLogsForTag(LogTags.TAG).get(0);
        assertEquals("Constraints changed for ConstraintsChange(workId=w1, met=true)", logged.msg);
    }

    @Test public void resumableCallRunsTheRunnerAgain() {
        final AtomicReference<Continuation> resumed = new AtomicReference<>();
        // The seven-argument runner only keeps the continuation it was handed and returns a marker
        // that must come back unchanged.
        final ResumableCall call = new ResumableCall((c, file, url, record, start, entry, continuation) -> {
            resumed.set(continuation);
            return "next step";
        }, null);
        call.label = 2;
        assertEquals("next step", call.invokeSuspend("value"));
        assertEquals("value", call.result);
        // The label started at 2, so Integer.MIN_VALUE | 2 is -2147483646: the same value with the
        // sign bit set.
        assertEquals(Integer.MIN_VALUE | 2, call.label);
        // invokeSuspend hands the call object itself to the runner as its continuation.
        assertSame(call, resumed.get());
    }

    /**
     * Writes UTF-8 text into the files directory, replacing any file of that name, where the
     * relative names above are expected to resolve.
     */
    private File write(String name, String text) throws IOException {
        final File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
