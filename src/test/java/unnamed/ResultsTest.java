/*
 * Robolectric tests for classes that pass results along. MediaItemResult forwards media items to a
 * service result, PendingResultCallback handles play-services statuses, UnexpectedErrorReporter
 * builds an error report and TimeSpan splits a number by ten. Outcomes are captured in small
 * recorders: SentResult for media, a list-backed ResultSink for values and errors, and a string
 * list for reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.service.media.SentResult;
import android.support.v4.media.MediaBrowserCompat;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    @Test public void mediaResultsReachTheServiceResult() {
        final SentResult<List<MediaBrowser.MediaItem>> list = new SentResult<>();
        // Compat items sent as a list should reach the service result as framework MediaItems in
        // the same order, so their ids read [a, b].
        new MediaItemResult(null, "root", new MediaResultHolder(list), null).sendResult(List.of(item("a"), item("b")));
        assertEquals("[a, b]", Arrays.toString(list.sent.stream().map(MediaBrowser.MediaItem::getMediaId).toArray()));

        final SentResult<MediaBrowser.MediaItem> one = new SentResult<>();
        new MediaItemResult("c", new MediaResultHolder(one), 1).sendResult(item("c"));
        assertEquals("c", one.sent.getMediaId());
        // item sets FLAG_PLAYABLE, so this checks the flags survive the conversion.
        assertTrue(one.sent.isPlayable());

        final SentResult<Object> none = new SentResult<>();
        // Sending null still completes the result, with nothing sent.
        new MediaItemResult("d", new MediaResultHolder(none), 0).sendResult(null);
        assertTrue(none.done());
        assertNull(none.sent);

        final SentResult<Object> later = new SentResult<>();
        // detach alone is expected to mark the result done.
        new MediaItemResult("e", new MediaResultHolder(later), 1).detach();
        assertTrue(later.done());
    }

    @Test public void pendingResultCallbackKinds() {
        final List<Object> sink = new ArrayList<>();
        // Values are recorded as strings and errors as the exception objects, so later checks can
        // tell them apart and inspect the exception class.
        final ResultSink record = new ResultSink() {
            @Override public void setValue(Object value) { sink.add("value " + value); }
            @Override public void setError(Exception error) { sink.add(error); }
        };
        final ConstantPendingResult pending = new ConstantPendingResult(new Status(0, null));
        final ResultsHolder holder = new ResultsHolder();
        holder.map.put(pending, "waiting");
        // Built with a holder, the callback only removes the pending result from the holder's map.
        new PendingResultCallback(holder, pending).onResult(new Status(0, null));
        assertTrue(holder.map.isEmpty());

        final PendingResultCallback take = new PendingResultCallback(pending, record, new ResultOptions());
        take.onResult(new Status(0, null)); // nothing set: the timeout status is forced
        assertEquals(List.of("value null"), sink);
        // Taking the result sets the consumed flag g, which is why the next take throws.
        assertTrue(pending.g);
        try {
            take.onResult(new Status(0, null));
            throw new AssertionError("a second take must fail");
        } catch (IllegalStateException consumed) {
            assertEquals("Result has already been consumed.", consumed.getMessage());
        }

        // Codes above 0 are failures. Without a resolution the sink gets an ErrorResult; with one
        // it gets a StatusException that keeps the status and so its PendingIntent.
        take.onResult(new Status(7, null));
        final PendingIntent fix = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("fix"),
            PendingIntent.FLAG_IMMUTABLE);
        take.onResult(new Status(8, fix));
        assertEquals(ErrorResult.class, sink.get(1).getClass());
        assertEquals(StatusException.class, sink.get(2).getClass());
        assertSame(fix, ((StatusException) sink.get(2)).status.i);

        final ConstantPendingResult registered = new ConstantPendingResult(new Status(0, null));
        holder.map.put(registered, "waiting");
        registered.d.set(holder);
        // With null options and a holder registered in d, a successful take sets the value and
        // also removes that holder's entry.
        new PendingResultCallback(registered, record, null).onResult(new Status(0, null));
        assertEquals("value null", sink.get(3));
        assertTrue(holder.map.isEmpty());

        final Status constant = new Status(3, null);
        // b ignores the status passed, even the timeout status, and returns the constant it was
        // built with.
        assertSame(constant, new ConstantPendingResult(constant).b(Status.n));
    }

    @Test public void unexpectedErrorsAreReported() {
        final List<String> reports = new ArrayList<>();
        // The details should be the exception's toString followed by its stack trace, whose first
        // frame is in this class because the exception is created here.
        new UnexpectedErrorReporter((code, message, details) -> reports.add(code + "|" + message + "|" + details),
            new IllegalStateException("broken"), 0).run();
        assertTrue(reports.get(0), reports.get(0).startsWith(
            "UNEXPECTED_ERROR|Unexpected error|java.lang.IllegalStateException: broken\n\tat unnamed.ResultsTest"));
    }

    @Test public void timeSpanSplitsByTen() {
        final TimeSpan negative = new TimeSpan(-25, false);
        // Java division truncates toward zero, so -25 gives quotient -2 and remainder -5, not -3
        // and 5.
        assertEquals(-2, negative.quotient);
        assertEquals(-5, negative.remainder);
        // For INFINITE, quotient times ten plus remainder is 4611686018427387903.
        assertEquals(461168601842738790L, TimeSpan.INFINITE.quotient);
        assertEquals(3, TimeSpan.INFINITE.remainder);
    }

    /**
     * Builds a compat item holding only an id and the playable flag.
     */
    private static MediaBrowserCompat.MediaItem item(String id) {
        return new MediaBrowserCompat.MediaItem(new MediaDescription.Builder().setMediaId(id).build(),
            MediaBrowser.MediaItem.FLAG_PLAYABLE);
    }
}
