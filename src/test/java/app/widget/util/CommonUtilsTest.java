/*
 * Tests CommonUtils helpers under Robolectric, which supplies Bitmap, Uri and MatrixCursor. The
 * areas are stored-code converters for work data, EXIF bitmap rotation, redirect following,
 * parsing of a serialized uri list, and small text helpers. Each test feeds hand-made input and
 * checks the exact output, including which inputs are rejected.
 */
package app.widget.util;

import static org.junit.Assert.*;

import android.database.MatrixCursor;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.work.BackoffMode;
import app.work.NetworkRequirement;
import app.work.UriTriggerSet;
import app.work.WorkState;
import lib.data.transport.core.backend.RemoteBackend;
import lib.data.transport.core.backend.ThrowingFunction;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void convertersRoundTripAndRejectUnknownCodes() {
        for (WorkState s : WorkState.values()) {
            assertSame(s, CommonUtils.toWorkState(CommonUtils.workStateToInt(s)));
        }
        // CANCELLED is the sixth constant, so its stored code is 5; 6 and -1 must throw rather
        // than map to a state.
        assertEquals(5, CommonUtils.workStateToInt(WorkState.CANCELLED));
        assertArrayEquals(new BackoffMode[]{BackoffMode.EXPONENTIAL, BackoffMode.LINEAR},
                new BackoffMode[]{CommonUtils.toBackoffPolicy(0), CommonUtils.toBackoffPolicy(1)});
        NetworkRequirement[] types = new NetworkRequirement[5];
        for (int i = 0; i < 5; i++) {
            types[i] = CommonUtils.toNetworkType(i);
        }
        assertArrayEquals(new NetworkRequirement[]{NetworkRequirement.NOT_REQUIRED, NetworkRequirement.CONNECTED,
                NetworkRequirement.UNMETERED, NetworkRequirement.NOT_ROAMING, NetworkRequirement.METERED}, types);
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.toWorkState(6));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.toWorkState(-1));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.toBackoffPolicy(2));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.toNetworkType(5));
        // 0.5 × 255 = 127.5, so 128 shows the value is rounded, not truncated to 127.
        assertEquals(128, CommonUtils.alphaFloatToInt(0.5f));
    }

    @Test
    public void exifOrientationsKeepOrSwapTheSize() {
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        // Orientation 1 and the out-of-range 9 both return the same bitmap object untouched.
        assertSame(src, CommonUtils.rotateBitmap(src, pool, 1));
        assertSame(src, CommonUtils.rotateBitmap(src, pool, 9));
        for (int o = 2; o <= 8; o++) {
            Bitmap out = CommonUtils.rotateBitmap(src, pool, o);
            // Orientations 2 to 4 only flip or turn 180°, keeping 40×30; 5 to 8 include a quarter
            // turn, so the result is 30×40.
            assertEquals("orientation " + o, o < 5 ? 40 : 30, out.getWidth());
            assertEquals("orientation " + o, o < 5 ? 30 : 40, out.getHeight());
        }
    }

    @Test
    public void redirectsAreFollowedUpToTheAttemptCount() throws Exception {
        URL next = new URL("https://b.example/");
        RemoteBackend.Request first = new RemoteBackend.Request(new URL("https://a.example/"), "payload", "key");
        List<RemoteBackend.Request> calls = new ArrayList<>();
        ThrowingFunction<RemoteBackend.Request, RemoteBackend.Response, IOException> redirecting =
                r -> { calls.add(r); return new RemoteBackend.Response(next); };
        // Every response names a redirect, so with 3 attempts the loop stops after three calls and
        // returns the last response, which still points at next.
        assertSame(next, CommonUtils.executeWithRedirects(3, first, redirecting, null).redirectUrl);
        assertEquals(3, calls.size());
        RemoteBackend.Request last = calls.get(2);
        // Each follow-up request keeps payload and credentials and only swaps in the redirect URL.
        assertSame(next, last.url);
        assertEquals("payload", last.payload);
        assertEquals("key", last.credentials);
        calls.clear();
        // An attempt count of 0 still makes the first call.
        CommonUtils.executeWithRedirects(0, first, redirecting, null);
        assertEquals(1, calls.size());
        calls.clear();
        // A null redirect URL ends the loop after one call.
        CommonUtils.executeWithRedirects(3, first, r -> { calls.add(r); return new RemoteBackend.Response(null); }, null);
        assertEquals(1, calls.size());
    }

    @Test
    public void uriListReadsPairsUntilTheDataEnds() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The data is an int count, then a UTF string and a boolean for each entry.
        out.writeInt(2);
        out.writeUTF("content://media/1");
        out.writeBoolean(true);
        out.writeUTF("content://media/2");
        out.writeBoolean(false);
        out.close();
        byte[] good = bytes.toByteArray();
        List<UriTriggerSet.Trigger> read = CommonUtils.parseUriList(good).triggers;
        assertEquals(2, read.size());
        assertEquals("content://media/1", read.get(0).uri.toString());
        assertTrue(read.get(0).triggerForDescendants);
        assertEquals("content://media/2", read.get(1).uri.toString());
        assertFalse(read.get(1).triggerForDescendants);
        // Dropping the last 3 bytes cuts into the second entry; the parser keeps the complete
        // first entry instead of failing.
        assertEquals(1, CommonUtils.parseUriList(Arrays.copyOf(good, good.length - 3)).triggers.size());
        // Empty and null input both give an empty set, not an exception.
        assertTrue(CommonUtils.parseUriList(new byte[0]).triggers.isEmpty());
        assertTrue(CommonUtils.parseUriList(null).triggers.isEmpty());
    }

    @Test
    public void textHelpersFollowTheirRules() {
        // Without alpha the top byte 0A is dropped; with alpha it is kept, zero-padded to eight
        // digits.
        assertEquals("#AB00CD", CommonUtils.toHexColor(0x0AAB00CD, false));
        assertEquals("#0AAB00CD", CommonUtils.toHexColor(0x0AAB00CD, true));
        // Characters alternate starting with the first string, which may be equal in length or one
        // longer; a shorter first string, or one two longer, throws.
        assertEquals("abcde", CommonUtils.interleave("ace", "bd"));
        assertEquals("abcd", CommonUtils.interleave("ac", "bd"));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.interleave("a", "bc"));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.interleave("abc", "b"));
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "`order`"});
        assertEquals(0, CommonUtils.columnIndexOf(cursor, "id"));
        // A column stored with backquotes is found by its bare name; a missing name throws.
        assertEquals(1, CommonUtils.columnIndexOf(cursor, "order"));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.columnIndexOf(cursor, "name"));
        cursor.close();
    }
}
