/*
 * Robolectric tests reach the text-picture screen the way a user does. They install a sample app,
 * open its preview, click the third tile of the preview's first fragment and build the activity
 * that click starts for a result. The tests then check card and text colours, the colour-picker
 * dialog, the typeface choices, and the PNG that the OK menu item writes and returns to the
 * preview. The open helper stores that started intent in a field, so a test can build a second
 * activity from it and check which colours carry over from the first.
 */
package cn.cyvelor.shortcut.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.util.AppPrefs;
import cn.cyvelor.shortcut.R;
import cn.cyvelor.shortcut.SampleApps;

@RunWith(RobolectricTestRunner.class)
public class TextPicActivityTest {
    /**
     * open stores both fields. Later steps use them to rebuild the activity from the same intent
     * and to feed its result back to this preview.
     */
    private PreviewActivity preview;
    private Intent started;

    @Before
    public void reset() {
        SampleApps.reset();
    }

    /**
     * A single idle runs only what is queued at that moment. Sleeping 20 ms before each of ten
     * passes, about 200 ms in all, lets tasks that are posted later still run before the test
     * asserts.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // An app's preview, then its gallery tab's text tile, as the user reaches it.
    private TextPicActivity open() throws Exception {
        // The package must be installed before getApplicationInfo can find it, or the lookup
        // throws NameNotFoundException.
        SampleApps.install("com.example.mail", "Mail", 3000L, true);
        Application app = RuntimeEnvironment.getApplication();
        preview = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)
                .putExtra("AppInfo", app.getPackageManager().getApplicationInfo("com.example.mail", 0))).setup().get();
        idle();
        // getChildAt(2) counts laid-out children, so this needs at least three tiles on screen
        // after idle.
        RecyclerView tiles = preview.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        tiles.getChildAt(2).performClick();
        // If the click started nothing, peek returns null and this line fails with a
        // NullPointerException.
        started = shadowOf(preview).peekNextStartedActivityForResult().intent;
        // The class is resolved from the intent's component rather than named here. The cast then
        // checks that the tile really opened TextPicActivity.
        return (TextPicActivity) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
    }

    // Opens the picker, touches full lightness and the wheel's right edge (red), then answers.
    private static void pick(View button, int answer) {
        // Idling lets the dialog that the click builds be shown before getLatestDialog looks for
        // it.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup panel = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // Child 1, the lightness slider, is touched before child 0, the wheel. The touch at x =
        // width sets the slider's value to 1. On a wheel w wide the touch sits w/2 right of
        // centre, beyond the radius 0.42w, so saturation clamps to 1 and hue is atan2(0, w/2) =
        // 0°. That gives HSV(0,1,1), which is Color.RED.
        for (int i = 1; i >= 0; i--) {
            View v = panel.getChildAt(i);
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth(), v.getHeight() / 2f, 0));
        }
        // answer is BUTTON_POSITIVE or BUTTON_NEGATIVE; the idle after it runs whatever the click
        // handler posted.
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int cardColor(TextPicActivity a) {
        // The card background is a ColorStateList, and its default colour is the one shown.
        return a.cardView.getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void cardShowsSavedColoursAndTypedText() throws Exception {
        TextPicActivity a = open();
        // With nothing saved, the card starts black and the text white.
        assertEquals(Color.BLACK, cardColor(a));
        assertEquals(Color.WHITE, a.tvContent.getCurrentTextColor());
        a.etContent.setText("Hi");
        assertEquals("Hi", a.tvContent.getText().toString());
        // commit writes synchronously. The activity already open keeps its colours, and only one
        // built afterwards from the same intent reads these.
        AppPrefs.INSTANCE.getEditor(a).putInt("KEY_FONT_BG", Color.BLUE).putInt("KEY_FONT_FORE", Color.RED).commit();
        a = Robolectric.buildActivity(TextPicActivity.class, started).setup().get();
        assertEquals(Color.BLUE, cardColor(a));
        // Each picker button's tint mirrors the colour it controls.
        assertEquals(Color.BLUE, a.btnFontBg.getImageTintList().getDefaultColor());
        assertEquals(Color.RED, a.tvContent.getCurrentTextColor());
        assertEquals(Color.RED, a.btnFontColor.getImageTintList().getDefaultColor());
    }

    @Test
    public void pickerPaintsCardOrTextAndCancelKeepsBoth() throws Exception {
        TextPicActivity a = open();
        // Cancel leaves the card black.
        pick(a.btnFontBg, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.BLACK, cardColor(a));
        pick(a.btnFontBg, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, cardColor(a));
        assertEquals(Color.RED, a.btnFontBg.getImageTintList().getDefaultColor());
        // OK on the background picker changes only the card, while the text stays white, so each
        // button targets just one of the two.
        assertEquals(Color.WHITE, a.tvContent.getCurrentTextColor());
        pick(a.btnFontColor, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, a.tvContent.getCurrentTextColor());
        assertEquals(Color.RED, a.btnFontColor.getImageTintList().getDefaultColor());
        // the next text picture starts with the colours last chosen
        a = Robolectric.buildActivity(TextPicActivity.class, started).setup().get();
        assertEquals(Color.RED, cardColor(a));
        assertEquals(Color.RED, a.tvContent.getCurrentTextColor());
    }

    @Test
    public void fontButtonAppliesTheChosenTypeface() throws Exception {
        TextPicActivity a = open();
        Typeface[] faces = {Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
        // The loop runs from 2 down to 0, so the last face picked is DEFAULT_BOLD. The checks
        // after the loop expect that face to survive.
        for (int i = 2; i >= 0; i--) {
            a.btnFontType.performClick();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // getChildAt(i) needs the dialog's list to be laid out with all three rows.
            list.performItemClick(list.getChildAt(i), i, i);
            assertSame(faces[i], a.tvContent.getTypeface());
        }
        // Not OK, another request, no data, or a font file that fails to load: the typeface stays.
        a.onActivityResult(a.selectTypeCode, Activity.RESULT_CANCELED, new Intent().putExtra("TF_TYPE", 1));
        a.onActivityResult(a.selectTypeCode + 1, Activity.RESULT_OK, new Intent().putExtra("TF_TYPE", 1));
        a.onActivityResult(a.selectTypeCode, Activity.RESULT_OK, null);
        a.onActivityResult(a.selectTypeCode, Activity.RESULT_OK, new Intent().putExtra("TF_TYPE", 3));
        // All four results are ignored, so the face from the last list pick, index 0, remains.
        assertSame(Typeface.DEFAULT_BOLD, a.tvContent.getTypeface());
    }

    @Test
    public void okSavesTheCardAsPngForThePreview() throws Exception {
        TextPicActivity a = open();
        // clickMenuItem goes through onOptionsItemSelected, as a real tap on OK would.
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        File png = new File(result.getStringExtra("FilePath"));
        assertEquals(a.getExternalCacheDir(), png.getParentFile());
        // The file sits in the external cache dir and is named temp- followed by digits, then
        // .png.
        assertTrue(png.getName().matches("temp-\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The bitmap has the card's laid-out size, so it is captured at the card's own pixel
        // dimensions.
        assertEquals(a.cardView.getWidth(), saved.getWidth());
        assertEquals(a.cardView.getHeight(), saved.getHeight());
        // This hands the result to the preview as if the started activity had returned. idle gives
        // the preview time to load the file.
        shadowOf(preview).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        Bitmap icon = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgApp)).getDrawable()).getBitmap();
        // The preview's icon keeps the saved picture's width.
        assertEquals(saved.getWidth(), icon.getWidth());
        // Built with create() alone, this activity is never started or laid out. The test expects
        // OK to throw IllegalStateException instead of saving.
        TextPicActivity unlaid = Robolectric.buildActivity(TextPicActivity.class, started).create().get();
        assertThrows(IllegalStateException.class, () -> unlaid.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok)));
    }
}
