/*
 * Tests PreviewActivity's icon sources one by one. start opens it for the Mail sample as the main
 * list would, and helpers poll the main looper, read the icon view and the OK menu state, and find
 * the pager's grids by adapter type. Masks, the picture tab (camera, gallery, text picture and
 * history images), the installed-app tab and the saved-shortcut tab each yield an icon, checked by
 * shows through the number of files in the DCIM folder and the bitmap width. Files seeded in the
 * external Downloads folder stand for history and saved shortcuts, and content URIs are answered
 * by the shadow content resolver.
 */
package cn.cyvelor.shortcut.ui;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import apk.adapter.InstalledAdapter;
import apk.adapter.InstalledAppAdapter;
import apk.adapter.PictureAdapter;
import app.util.AppInfoFactory;
import app.util.ImagePickerFragment;
import cn.cyvelor.shortcut.R;
import cn.cyvelor.shortcut.SampleApps;
import com.google.android.material.tabs.TabLayout;
import java.io.*;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * hist is the history folder under the external Downloads folder; the picture tab lists it and
     * camera captures and gallery copies land there.
     */
    File dl = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), hist = new File(dl, "history");
    PreviewActivity a;

    @Before
    public void setUp() throws Exception {
        SampleApps.reset();
        // Clearing FileProvider's static sCache map drops path roots kept from an earlier test, so
        // URIs are built from this test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Passes the ApplicationInfo of com.example.mail as AppInfo, then runs a fixed round of looper
     * draining so the icon and grids load.
     */
    PreviewActivity start() throws Exception {
        // as ApkAdapter starts it from the main list
        Intent i = new Intent(app, PreviewActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("AppInfo", app.getPackageManager().getApplicationInfo("com.example.mail", 0));
        a = Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
        idle();
        return a;
    }

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s), and then asserts, so a condition never met
     * fails here.
     */
    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Drains the looper 20 times regardless of state, for steps with no condition to wait on.
     */
    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    File[] dcim() {
        return a.getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
    }

    /**
     * Each produced icon so far adds one DCIM file, so the count says how many icons were made and
     * the width which one is shown.
     */
    void shows(int files, int width) throws Exception {
        until(() -> dcim().length == files && ((ImageView) a.findViewById(R.id.imgApp)).getDrawable() instanceof BitmapDrawable d
                && d.getBitmap().getWidth() == width);
    }

    boolean ok() {
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.menu_ok).isEnabled();
    }

    /**
     * Each tab page holds a RecyclerView; the grid is picked by adapter class and is null while
     * that page is not attached.
     */
    RecyclerView grid(Class<?> type) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        for (int i = 0; i < vp.getChildCount(); i++) {
            RecyclerView r = vp.getChildAt(i).findViewById(R.id.recyclerView);
            if (type.isInstance(r.getAdapter())) return r;
        }
        return null;
    }

    static int empty(RecyclerView r) {
        return ((View) r.getParent()).findViewById(R.id.emptyView).getVisibility();
    }

    /**
     * Scrolling first binds the holder at pos, since findViewHolderForAdapterPosition gives null
     * for unbound positions.
     */
    void click(RecyclerView r, int pos) throws Exception {
        r.scrollToPosition(pos);
        idle();
        r.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    IntentForResult next() {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * The pickers start choosers; the actual request is the chooser's EXTRA_INTENT.
     */
    static Intent inner(IntentForResult chooser) {
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void result(IntentForResult r, int code, Intent data) throws Exception {
        shadowOf(a).receiveResult(r.intent, code, data);
        idle();
    }

    /**
     * The Random is seeded with n, so every call with the same n draws the same pixels; alpha is
     * forced to 0xff, making them opaque.
     */
    static byte[] png(int n) {
        int[] px = new int[n * n];
        Random rnd = new Random(n);
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | rnd.nextInt();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap.createBitmap(px, n, n, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    /**
     * Writes a 20×20 PNG and sets its modification time, which the tabs sort by.
     */
    static File file(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (OutputStream o = new FileOutputStream(f)) { o.write(png(20)); }
        f.setLastModified(time);
        return f;
    }

    /**
     * The icon starts as the cached app icon and the name as "Mail" with the cursor after its 4
     * characters, OK disabled; a new name enables OK, while a blank name or one that only adds
     * spaces around Mail keeps it disabled.
     */
    @Test
    public void nameMenuEmptyViewsAndFaq() throws Exception {
        start();
        EditText et = a.findViewById(R.id.etName);
        assertSame(AppInfoFactory.apps.get("com.example.mail").icon, ((ImageView) a.findViewById(R.id.imgApp)).getDrawable());
        assertEquals("Mail", et.getText().toString());
        assertEquals(4, et.getSelectionStart());
        assertFalse(ok());
        String[] names = {"Mail 2", "  ", " Mail "};
        boolean[] enabled = {true, false, false};
        for (int i = 0; i < 3; i++) {
            et.setText(names[i]);
            idle();
            assertEquals(names[i], enabled[i], ok());
        }
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        int[] titles = {R.string.str_camera, R.string.str_installed, R.string.str_history_pic};
        for (int i = 0; i < 3; i++) assertEquals(app.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        // With no history or saved shortcuts both the picture grid and the saved-shortcut page
        // (pager index 2) show their empty views.
        assertEquals(VISIBLE, empty(grid(PictureAdapter.class)));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        assertEquals(VISIBLE, empty(grid(InstalledAppAdapter.class)));
        a.findViewById(R.id.ivFaq).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Without AppInfo, create alone finishes the activity with the choose_an_app toast.
        a = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)).create().get();
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.choose_an_app), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Mask 0 on the app icon keeps the same drawable and writes nothing; mask 1 writes one PNG,
     * shows a 256-pixel bitmap, selects its row and enables OK; mask 0 afterwards restores the
     * original icon and disables OK.
     */
    @Test
    public void masksReshapeIconOrRestoreIt() throws Exception {
        start();
        ImageView img = a.findViewById(R.id.imgApp);
        Object icon = img.getDrawable();
        RecyclerView masks = a.findViewById(R.id.recyclerView);
        masks.getChildAt(0).performClick();
        idle();
        assertSame(icon, img.getDrawable());
        assertEquals(0, dcim().length);
        masks.getChildAt(1).performClick();
        shows(1, 256);
        assertTrue(masks.getChildAt(1).isSelected());
        assertTrue(dcim()[0].getName().endsWith(".png") && dcim()[0].length() > 0);
        assertTrue(ok());
        masks.getChildAt(0).performClick();
        idle();
        assertSame(icon, img.getDrawable());
        assertFalse(ok());
    }

    @Test
    public void pictureTabsListNewestFirstAndTapsUseThePicture() throws Exception {
        // Times out of order (b newest, then c, then a) check sorting; of the two saved shortcuts
        // s2 is newer than s1.
        file(hist, "a.png", 1000000);
        file(hist, "b.png", 3000000);
        file(hist, "c.png", 2000000);
        File old = file(new File(dl, "shortcut"), "s1.png", 1000000), last = file(new File(dl, "shortcut"), "s2.png", 2000000);
        start();
        RecyclerView g = grid(PictureAdapter.class);
        // The first three tiles are fixed actions, so history files start at position 3, which
        // holds the newest, b.png.
        int[] tiles = {R.drawable.ic_camera, R.drawable.ic_gallery, R.drawable.ic_txt_pic};
        for (int i = 0; i < 3; i++)
            assertEquals(tiles[i], shadowOf(((ImageView) g.getChildAt(i)).getDrawable()).getCreatedFromResId());
        assertEquals("[b.png, c.png, a.png]", ((PictureAdapter) g.getAdapter()).files.stream().map(File::getName).toList().toString());
        assertEquals(GONE, empty(g));
        // A history image opens a crop chooser on its FileProvider URI; cancelling with code 0
        // produces no icon and no file.
        click(g, 3);
        IntentForResult crop = next();
        assertEquals("com.android.camera.action.CROP", inner(crop).getAction());
        assertEquals("content://cn.cyvelor.shortcut.scfileprovider/download/history/b.png", inner(crop).getData().toString());
        result(crop, 0, null);
        click(g, 2);
        IntentForResult text = next();
        assertEquals(TextPicActivity.class.getName(), text.intent.getComponent().getClassName());
        // TextPicActivity answers with FilePath; the 20-pixel picture it names becomes the first
        // DCIM file.
        result(text, RESULT_OK, new Intent().putExtra("FilePath", file(dl, "t.png", 0).getPath()));
        shows(1, 20);

        // The installed grid lists four items; the first gives a 192-pixel icon as the second DCIM
        // file.
        RecyclerView in = grid(InstalledAdapter.class);
        assertEquals(4, in.getAdapter().getItemCount());
        in.getChildAt(0).performClick();
        shows(2, 192);

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        RecyclerView h = grid(InstalledAppAdapter.class);
        assertEquals(GONE, empty(h));
        // Saved shortcuts are listed newest first, s2 then s1, and the first one's 20-pixel
        // picture becomes the third file.
        assertEquals(java.util.List.of(last, old), ((InstalledAppAdapter) h.getAdapter()).apps);
        h.getChildAt(0).performClick();
        shows(3, 20);
        // the default mask with a picked image reshapes that image instead of restoring the app icon
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        shows(4, 20);
    }

    @Test
    public void cameraCaptureIsCroppedAndCancelDeletesIt() throws Exception {
        start();
        RecyclerView g = grid(PictureAdapter.class);
        // ok runs 1 then 0: the first capture is accepted and cropped, the second is cancelled.
        for (int ok = 1; ok >= 0; ok--) {
            g.getChildAt(0).performClick();
            idle();
            IntentForResult cam = next();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
            Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertTrue(out.toString().startsWith("content://cn.cyvelor.shortcut.scfileprovider/download/history/"));
            try (OutputStream o = a.getContentResolver().openOutputStream(out)) { o.write(png(30)); }
            // The capture file exists in history before any result: one in the first pass, two in
            // the second.
            assertEquals(2 - ok, hist.list().length);
            // a camera app that wrote EXTRA_OUTPUT may answer OK without data
            result(cam, ok == 1 ? RESULT_OK : 0, null);
            // The cancelled capture is deleted, leaving one history file, and no crop is started.
            if (ok == 0) break;
            IntentForResult crop = next();
            assertEquals(out, inner(crop).getData());
            // The crop's own EXTRA_OUTPUT URI is answered with a 30-pixel PNG, which then shows as
            // the only DCIM file.
            shadowOf(a.getContentResolver()).registerInputStream(inner(crop).getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(png(30)));
            result(crop, RESULT_OK, null);
            shows(1, 30);
        }
        assertEquals(1, hist.list().length);
        assertNull(next());
    }

    @Test
    public void galleryPickIsCopiedOnceAndCompressedUnderTheBound() throws Exception {
        start();
        Uri u = Uri.parse("content://media/external/images/media/7");
        byte[] big = png(500);
        byte[][] content = {big};
        int[] reads = {0};
        // Each open of u counts one read and returns whatever content[0] holds, so the test can
        // count copies and swap the data.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(u, () -> { reads[0]++; return new ByteArrayInputStream(content[0]); });
        for (int i = 0; i < 2; i++) {
            grid(PictureAdapter.class).getChildAt(1).performClick();
            idle();
            IntentForResult pick = next();
            assertEquals(Intent.ACTION_PICK, inner(pick).getAction());
            result(pick, RESULT_OK, new Intent().setData(u));
            // The picked image is copied into history as the URI string's hashCode plus ".png"
            // before the crop starts; on the second pick that copy exists, so u is read only once.
            until(() -> new File(hist, u.toString().hashCode() + ".png").length() == big.length);
            IntentForResult crop = next();
            assertEquals(u, inner(crop).getData());
            result(crop, 0, null);
        }
        assertEquals(1, reads[0]);

        ImagePickerFragment picker = (ImagePickerFragment) a.getSupportFragmentManager().findFragmentByTag("ImagePickTag");
        // as on a device, data that is no picture decodes to null; it leaves no file for the next pick
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        content[0] = new byte[] {1, 2, 3};
        picker.launchImagePicker(false, false, a);
        IntentForResult notAPicture = next();
        assertThrows(Throwable.class, () -> result(notAPicture, RESULT_OK, new Intent().setData(u)));
        content[0] = big;
        picker.launchImagePicker(false, false, a);
        result(next(), RESULT_OK, new Intent().setData(u));
        // This direct pick saves to the cache as the hex hashCode of the URI plus ".jpeg"; the
        // 500-pixel PNG must come out at most 300 KB (length / 1024, integer division) and show at
        // width 500.
        File out = new File(a.getExternalCacheDir(), Integer.toHexString(u.toString().hashCode()) + ".jpeg");
        assertTrue(out.length() > 0 && out.length() / 1024 <= 300);
        shows(1, 500);
    }
}
