/*
 * Runs one of four short coroutine bodies picked by kind, each on the input it was built with.
 * Kinds 0 and 3 block on a WorkManager unique-work query, kind 1 logs a constraints change, and
 * kind 2 joins downloaded chunk files into the task's destination file. invoke always goes through
 * create to make a fresh instance with the same kind and input, then runs invokeSuspend on it, so
 * one object can be started many times. No body suspends, and any throwable leaves unchecked.
 */
package unnamed;

import android.util.Log;

import com.bbflight.background_downloader.TaskWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;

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
        switch (kind) {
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
        switch (kind) {
            case 0: {
                return new ChunkStitchingCoroutine(input, continuation, 0);
            }
            case 1: {
                return new ChunkStitchingCoroutine(input, continuation, 1);
            }
            case 2: {
                return new ChunkStitchingCoroutine(input, continuation, 2);
            }
        }
        // Any kind outside 0 to 2 becomes 3 in the copy, so a later invoke runs the TaskWorker
        // body.
        return new ChunkStitchingCoroutine(input, continuation, 3);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (kind) {
                case 0: {
                    // The marker is read but not kept, and throwOnFailure rethrows the exception
                    // carried by a failed result before any work starts.
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    WorkManagerInstance workManager = (WorkManagerInstance) input;
                    // get blocks the calling thread until the query finishes and wraps a failure
                    // in ExecutionException.
                    return workManager.getUniqueWork("BackgroundDownloader").future.get();
                }
                case 1: {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    ConstraintsChange change = (ConstraintsChange) input;
                    LogFactory.getLogger().info(LogTags.TAG, "Constraints changed for " + change);
                    return Unit.INSTANCE;
                }
                case 2: {
                    DownloadTask task = (DownloadTask) input;
                    TaskContext taskContext = task.taskContext;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    kotlin.ResultKt.throwOnFailure(result);
                    try {
                        byte[] buf = new byte[8192];
                        File dest = new File(taskContext.getFilePath().resolve(null, taskContext.getContext()));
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
                            Iterator<ChunkInfo> chunks = CollectionsKt.sortedWith(task.chunks, new ChunkFilter(1)).iterator();
                            while (chunks.hasNext()) {
                                File chunkFile = new File(chunks.next().filePath.resolve(null, taskContext.getContext()));
                                if (!chunkFile.exists()) {
                                    throw new FileNotFoundException("Missing chunk file: " + chunkFile.getPath());
                                }

                                FileInputStream in = new FileInputStream(chunkFile);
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
                                    // Kotlin's closeFinally before the error is rethrown to the
                                    // outer handlers.
                                    CloseableKt.closeFinally(in, copyErr);
                                    throw copyErr;
                                }
                                in.close();
                            }

                            // Output is flushed and closed only after every chunk has been
                            // appended.
                            out.flush();
                        } catch (Throwable writeErr) {
                            CloseableKt.closeFinally(out, writeErr);
                            throw writeErr;
                        }
                        out.close();
                        return TransferStatus.complete;
                    } catch (Exception e) {
                        Log.i("TaskRunner", "Error stitching chunks: " + e + "\n" + ExceptionsKt.stackTraceToString(e));
                        task.exception = new TransferException(ErrorKind.fileSystem, "Error stitching chunks: " + e, 2);
                        return TransferStatus.failed;
                    } finally {
                        // Chunk files are removed whatever the outcome
                        for (ChunkInfo chunk : task.chunks) {
                            // Each delete is attempted separately and its errors are swallowed, so
                            // one bad chunk path does not stop removal of the rest.
                            try {
                                new File(chunk.filePath.resolve(null, taskContext.getContext())).delete();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            kotlin.ResultKt.throwOnFailure(result);
            // Kind 3 waits on the unique work named taskId= followed by the a field of the
            // worker's l().
            TaskWorker worker = (TaskWorker) input;
            WorkManagerInstance workManager = WorkManagerInstance.getInstance(worker.a_2);
            return workManager.getUniqueWork("taskId=" + worker.l().a).future.get();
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
