/*
 * Exercises the path from the app list to a saved shortcut or widget. pick starts MainActivity
 * with a given intent and taps the Mail row, which yields the intent for PreviewActivity; preview
 * runs that activity, optionally applies a mask and a name, and presses the OK menu item. Tests
 * then read what the save produced: a pinned shortcut and the SuccessActivity intent, a result
 * handed back to MainActivity for the create-shortcut and widget-configure flows, or an entry in
 * the "ShortcutWidget" preferences. Other tests cover manufacturer permission checks, widget
 * redraws and ProxyActivity launching, and rows or images that appear later are waited for by
 * polling the main looper.
 */
package cn.cyvelor.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.cyvelor.shortcut.ui.*;
import cn.cyvelor.shortcut.widget.ShortcutWidget;

@RunWith(RobolectricTestRunner.class)
public class SavingTest {
    /**
     * Holds the MainActivity from the latest pick(Intent) call, so tests can pass results back to
     * it and read its result code.
     */
    MainActivity main;

    @Before
    public void before() {
        SampleApps.reset();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), draining the main looper each round so work
     * posted back from other threads runs; if done never becomes true it returns quietly and the
     * following step fails instead.
     */
    static void idle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, and the tvName text must
     * match exactly; a row not yet bound gives null.
     */
    static View item(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvName);
            if (t != null && label.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Starts MainActivity with this intent, taps Mail and returns the PreviewActivity intent. */
    Intent pick(Intent start) throws Exception {
        // setup runs create, start and resume, so the list starts loading before the tap.
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        return pick(main);
    }

    static Intent pick(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list fills later, so the tap waits until a row labelled Mail is bound.
        idle(() -> item(list, "Mail") != null);
        item(list, "Mail").performClick();
        // The row starts PreviewActivity for a result; returning that intent lets tests run the
        // preview and later hand its result back to main with receiveResult.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Applies mask 1 if asked, sets the name only when it is non-null (null keeps the default
     * label), then presses OK and drains the looper once so the work posted by the save runs.
     */
    static PreviewActivity preview(Intent intent, String name, boolean mask) throws Exception {
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        if (mask) mask(p, 1);
        if (name != null) ((EditText) p.findViewById(R.id.etName)).setText(name);
        shadowOf(p).clickMenuItem(R.id.menu_ok);
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /**
     * Waits until imgApp holds a different drawable object, because the masked icon appears only
     * after the tap's work completes; the reference comparison also catches a switch back to the
     * original icon.
     */
    static void mask(PreviewActivity p, int position) throws Exception {
        ImageView img = p.findViewById(R.id.imgApp);
        Object old = img.getDrawable();
        ((RecyclerView) p.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        idle(() -> img.getDrawable() != old);
    }

    static ShortcutManager shortcuts() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pinOpensSuccessScreen() throws Exception {
        preview(pick(new Intent(Intent.ACTION_MAIN)), "My Mail", true);
        ShortcutInfo s = shortcuts().getPinnedShortcuts().get(0);
        assertEquals("My Mail", s.getShortLabel());
        assertEquals("app://cyvelor.shortcut/com.example.mail", s.getIntent().getDataString());
        assertEquals(ProxyActivity.class.getName(), s.getActivity().getClassName());
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String path = done.getStringExtra("IconPath");
        assertTrue(path.contains("/Download/shortcut/") && new File(path).exists());
        SuccessActivity ok = Robolectric.buildActivity(SuccessActivity.class, done).setup().get();
        assertEquals("Mail", ok.tvNameOld.getText().toString());
        assertEquals("My Mail", ok.tvNameNew.getText().toString());
        assertNotNull(ok.iconNew.getDrawable());
        ok.btnDone.performClick();
        assertTrue(ok.isFinishing());
    }

    /**
     * Runs twice from one pick intent: once with only a new name, once after mask 1 and then mask
     * 0; both saves must store a 192-pixel icon in the pinned shortcut and in the file at
     * IconPath, so choosing the default mask again gives the plain app icon.
     */
    @Test
    public void nameOnlyOrDefaultMaskSavesTheAppIcon() throws Exception {
        Intent intent = pick(new Intent(Intent.ACTION_MAIN));
        for (int i = 1; i <= 2; i++) {
            PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
            if (i == 2) {
                mask(p, 1);
                mask(p, 0);
            }
            ((EditText) p.findViewById(R.id.etName)).setText("Mail " + i);
            shadowOf(p).clickMenuItem(R.id.menu_ok);
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass pins one more shortcut, so index i - 1 is the one this pass made.
            assertEquals(192, shortcuts().getPinnedShortcuts().get(i - 1).getIcon().getBitmap().getWidth());
            Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(192, android.graphics.BitmapFactory.decodeFile(done.getStringExtra("IconPath")).getWidth());
            SuccessActivity ok = Robolectric.buildActivity(SuccessActivity.class, done).setup().get();
            assertEquals("Mail " + i, ok.tvNameNew.getText().toString());
        }
    }

    /**
     * With pinning unsupported the save leaves the preview open with a dialog whose positive
     * button opens this app's details page in system settings.
     */
    @Test
    public void refusedPinOpensAppSettings() throws Exception {
        shadowOf(shortcuts()).setIsRequestPinShortcutSupported(false);
        PreviewActivity p = preview(pick(new Intent(Intent.ACTION_MAIN)), "My Mail", true);
        assertFalse(p.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.cyvelor.shortcut", settings.getDataString());
    }

    @Test
    public void legacyCreateShortcutReturnsIt() throws Exception {
        Intent intent = pick(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        PreviewActivity p = preview(intent, "My Mail", false);
        shadowOf(main).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        Intent r = shadowOf(main).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", r.getAction());
        assertEquals("My Mail", r.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(192, ((Bitmap) r.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        Intent view = r.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("app://cyvelor.shortcut/com.example.mail", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void brandPermissionChecks() throws Exception {
        Intent intent = pick(new Intent(Intent.ACTION_MAIN));
        // Under the first three manufacturer names the save finishes the preview without asking
        // anything.
        for (String brand : new String[] {"Xiaomi", "vivo", "HUAWEI"}) {
            ShadowBuild.setManufacturer(brand);
            assertTrue(brand, preview(intent, null, false).isFinishing());
        }
        // For the fourth manufacturer the result depends on the secure setting: the first two
        // values let the preview finish, the third keeps it open with a dialog whose positive
        // button starts an activity in the launcher package checked below.
        ShadowBuild.setManufacturer("OPPO");
        String[] values = {"{cn.cyvelor.shortcut,1,a,b}", "{cn.cyvelor.shortcut,0,a}", "{x,0,a,b}/{ cn.cyvelor.shortcut ,0,a,b}"};
        for (String v : values) {
            Settings.Secure.putString(main.getContentResolver(), "launcher_shortcut_permission_settings", v);
            // The value is the failure message, and v != values[2] compares references into the
            // same array, so the expected flag is true for every value but the last.
            assertEquals(v, v != values[2], preview(intent, null, false).isFinishing());
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.oppo.launcher", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void widgetConfigRoundTrip() throws Exception {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // One pass without and one with a mask; each pass creates its own widget id, so the
        // entries don't overwrite each other.
        for (boolean mask : new boolean[] {false, true}) {
            int id = shadowOf(awm).createWidget(ShortcutWidget.class, R.layout.shortcut_widget);
            Intent intent = pick(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            // Right after the pick main's result is already RESULT_CANCELED; it turns to RESULT_OK
            // with the widget id only once the preview's result is passed back.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
            PreviewActivity p = preview(intent, "My Mail", mask);
            shadowOf(main).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
            assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
            assertEquals(id, shadowOf(main).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            // The stored entry is package, icon path and title joined by semicolons, and the
            // widget view shows that title and a non-null icon.
            String entry = main.getSharedPreferences("ShortcutWidget", 0).getString("appwidget_" + id, "");
            assertTrue(entry, entry.matches("com.example.mail;.*/Download/shortcut/.*;My Mail"));
            View w = shadowOf(awm).getViewFor(id);
            assertEquals("My Mail", text(w, R.id.tvTitle));
            assertNotNull(((ImageView) w.findViewById(R.id.appwidget_shortcut)).getDrawable());
        }
    }

    /**
     * The configure intent carries no widget id, so even a RESULT_OK answer with full extras
     * leaves main canceled and writes no preference entry.
     */
    @Test
    public void widgetIdZeroSavesNothing() throws Exception {
        Intent intent = pick(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("WidgetPackage", "com.example.mail")
                .putExtra("WidgetIconPath", "x.png").putExtra("WidgetTitle", "M"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertTrue(main.getSharedPreferences("ShortcutWidget", 0).getAll().isEmpty());
    }

    @Test
    public void widgetsRedrawOnUpdateAndTitleSwitch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(awm).createWidgets(ShortcutWidget.class, R.layout.shortcut_widget, 2);
        // One entry has only package and icon path, the other adds the title "My+Mail"; after the
        // update broadcast the first shows the app label "Mail" and the second "My Mail", so a
        // missing title falls back to the label and a plus in the stored title is shown as a
        // space.
        app.getSharedPreferences("ShortcutWidget", 0).edit().putString("appwidget_" + ids[0], "com.example.mail;x.png")
                .putString("appwidget_" + ids[1], "com.example.mail;x.png;My+Mail").commit();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ShortcutWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mail", text(shadowOf(awm).getViewFor(ids[0]), R.id.tvTitle));
        assertEquals("My Mail", text(shadowOf(awm).getViewFor(ids[1]), R.id.tvTitle));
        // Each tap on the title switch redraws every widget at once: the first tap hides tvTitle,
        // the second shows it again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            settings.switchWidgetTitle.performClick();
            for (int id : ids) assertEquals(visibility, shadowOf(awm).getViewFor(id).findViewById(R.id.tvTitle).getVisibility());
        }
    }

    @Test
    public void proxyLaunchesOrToasts() {
        // Only the package at the end of the path matters: both mail URIs start
        // com.example.mail.Main whatever their host, while an uninstalled package or an empty path
        // starts nothing and shows the launch_app_failed toast; the activity finishes in every
        // case.
        for (String uri : new String[] {"app://cyvelor.shortcut/com.example.mail", "app://launcher.example/com.example.mail", "app://cyvelor.shortcut/com.none", "app://cyvelor.shortcut/"}) {
            Activity a = Robolectric.buildActivity(ProxyActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))).setup().get();
            Intent next = shadowOf(a).getNextStartedActivity();
            boolean known = uri.endsWith("mail");
            // next is null when nothing was started, so one assertion covers both outcomes.
            assertEquals(uri, known ? new ComponentName("com.example.mail", "com.example.mail.Main") : null, next == null ? null : next.getComponent());
            assertEquals(known ? null : a.getString(R.string.launch_app_failed), ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }
}
