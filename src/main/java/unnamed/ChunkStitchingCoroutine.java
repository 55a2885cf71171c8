/*
 * Runs one of four short coroutine bodies picked by kind, each on the input it was built with.
 * Kinds 0 and 3 block on a WorkManager unique-work query, kind 1 logs a constraints change, and
 * kind 2 joins downloaded chunk files into the task's destination file. invoke always goes through
 * create to make a fresh instance with the same kind and input, then runs invokeSuspend on it, so
 * one object can be started many times. No body suspends, and any throwable leaves unchecked.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.bbflight.background_downloader.TaskWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ChunkStitchingCoroutine extends SuspendBlock implements BinaryFunction {
    public final int kind;
    public final Object input;

    /**
     * Arity 2 matches invoke taking a scope and a continuation.
     */
    public ChunkStitchingCoroutine(Object input, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int k = this.kind;
        switch (k) {
            // The scope argument is only cast; create does not read it, so the new instance sees
            // only input and continuation.
            case 0: {
                return ((ChunkStitchingCoroutine) create((TaskScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                return ((ChunkStitchingCoroutine) create((ProducerScopeHandle) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((ChunkStitchingCoroutine) create((TaskScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }
        }
        // Kind 3, or any other value, reaches this line.
        return ((ChunkStitchingCoroutine) create((TaskScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        int k = this.kind;
        Object inp = this.input;
        switch (k) {
            case 0: {
                return new ChunkStitchingCoroutine(inp, (Continuation) continuation, 0);
            }
            case 1: {
                return new ChunkStitchingCoroutine(inp, (Continuation) continuation, 1);
            }
            case 2: {
                return new ChunkStitchingCoroutine(inp, (Continuation) continuation, 2);
            }
        }
        // Any kind outside 0 to 2 becomes 3 in the copy, so a later invoke runs the TaskWorker
        // body.
        return new ChunkStitchingCoroutine(inp, (Continuation) continuation, 3);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int k = this.kind;
            Object inp = this.input;
            switch (k) {
                case 0: {
                    // The marker is read but not kept, and throwOnFailure rethrows the exception
                    // carried by a failed result before any work starts.
                    Coroutines.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    WorkManagerInstance mgr = (WorkManagerInstance) inp;
                    // get blocks the calling thread until the query finishes and wraps a failure
                    // in ExecutionException.
                    return mgr.getUniqueWork("BackgroundDownloader").future.get();
                }
                case 1: {
                    Coroutines.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    String tag = LogTags.TAG;
                    ConstraintsChange change = (ConstraintsChange) inp;
                    LogFactory.getLogger().info(tag, "Constraints changed for " + change);
                    return Unit.INSTANCE;
                }
                case 2: {
                    DownloadTask task = (DownloadTask) inp;
                    TaskContext ctx = task.taskContext;
                    Coroutines.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    try {
                        byte[] buf = new byte[8192];
                        FilePath fp = ctx.getFilePath();
                        Context context = ctx.getContext();
                        PathFactory pf = FilePath.Companion;
                        String path = fp.resolve(null, context);
                        File dest = new File(path);
                        // Any existing destination file is deleted, so the stream opened next
                        // starts from an empty file.
                        if (dest.exists()) {
                            dest.delete();
                        }

                        FileOutputStream out = new FileOutputStream(dest);
                        try {
                            // Chunks are copied in the order given by ChunkFilter(1), not in list
                            // order. A missing chunk file aborts the join with
                            // FileNotFoundException, which the outer catch turns into a failed
                            // status.
                            Iterator iter = CollectionUtils.sortedWith(task.chunks, new ChunkFilter(1)).iterator();
                            while (iter.hasNext()) {
                                ChunkInfo ci = (ChunkInfo) iter.next();
                                String p2 = ci.filePath.resolve(null, ctx.getContext());
                                File cf = new File(p2);
                                if (!cf.exists()) {
                                    String msg = "Missing chunk file: " + cf.getPath();
                                    throw new FileNotFoundException(msg);
                                }

                                FileInputStream in = new FileInputStream(cf);
                                try {
                                    while (true) {
                                        // Each read copies at most 8192 bytes: a 20000 byte chunk
                                        // is copied as 8192, 8192 and 3616 bytes, and -1 marks its
                                        // end.
                                        int read = in.read(buf, 0, 8192);
                                        if (read == -1) {
                                            break;
                                        }

                                        out.write(buf, 0, read);
                                    }
                                } catch (Throwable copyErr) {
                                    // On a copy error the chunk stream is closed through
                                    // ResourceCloser before the error is rethrown to the outer
                                    // handlers.
                                    ResourceCloser.closeSuppressed(in, copyErr);
                                    throw copyErr;
                                }
                                in.close();
                            }

                            // Output is flushed and closed only after every chunk has been
                            // appended.
                            out.flush();
                        } catch (Throwable writeErr) {
                            ResourceCloser.closeSuppressed(out, writeErr);
                            throw writeErr;
                        }
                        out.close();
                        return TransferStatus.complete;
                    } catch (Exception e) {
                        String trace = StackTraces.toStackTraceString(e);
                        Log.i("TaskRunner", "Error stitching chunks: " + e + "\n" + trace);
                        ErrorKind fsSys = ErrorKind.fileSystem;
                        String msg = "Error stitching chunks: " + e;
                        task.exception = new TransferException(fsSys, msg, 2);
                        return TransferStatus.failed;
                    } finally {
                        // Chunk files are removed whatever the outcome
                        for (ChunkInfo ci : (List<ChunkInfo>) task.chunks) {
                            // Each delete is attempted separately and its errors are swallowed, so
                            // one bad chunk path does not stop removal of the rest.
                            try {
                                FilePath fp = ci.filePath;
                                Context c = ctx.getContext();
                                PathFactory pf = FilePath.Companion;
                                String p = fp.resolve(null, c);
                                File fileToDelete = new File(p);
                                fileToDelete.delete();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            Coroutines.getCOROUTINE_SUSPENDED();
            kotlin.ResultKt.throwOnFailure(result);
            // Kind 3 waits on the unique work named taskId= followed by the a field of the
            // worker's l().
            TaskWorker w = (TaskWorker) inp;
            WorkManagerInstance mgr = WorkManagerInstance.getInstance(w.a_2);
            return mgr.getUniqueWork("taskId=" + w.l().a).future.get();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable is
        // thrown as it is.
        throw (T) thrown;
    }
}
