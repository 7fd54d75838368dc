/*
 * Drives SettingsActivity through its visible controls: open builds it with setup, and tap finds a
 * view by its string resource text, clicks it, drains the looper and returns the activity it
 * started, if any. Tests check that the three switches write the "UmeIconChanger" preferences and
 * act at once on notifications and widgets, that rows open locale-specific asset pages or outside
 * intents, and that the remove-ads popup waits for product details before offering a purchase. A
 * purchase added to PURCHASES before MainActivity starts hides the remove-ads row.
 */
package cn.cyvelor.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import cn.cyvelor.shortcut.ui.FaqActivity;
import cn.cyvelor.shortcut.ui.MainActivity;
import cn.cyvelor.shortcut.ui.PreviewActivity;
import cn.cyvelor.shortcut.ui.SettingsActivity;
import cn.cyvelor.shortcut.widget.ShortcutWidget;
import popup.BasePopup;
import popup.LoadingDialog;
import store.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity s;

    @Before
    public void setUp() {
        SampleApps.reset();
    }

    private SettingsActivity open() {
        return s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks the first view whose text equals the resource string, so that text must be on screen;
     * it returns null when the click starts no activity.
     */
    private Intent tap(int text) {
        ArrayList<View> found = new ArrayList<>();
        s.getWindow().getDecorView().findViewsWithText(found, s.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(s).getNextStartedActivity();
    }

    /**
     * A posted notification and a widget with a saved entry make the switches' side effects
     * visible: initially notify and widget title are on and system apps off, and one tap each
     * turns off the stored flags, removes the notification and hides the widget title, while
     * system apps turn on both in preferences and in AppPrefs.INSTANCE.
     */
    @Test
    public void switchesStoreFlagsAndActOnThem() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ShortcutWidget.class, R.layout.shortcut_widget);
        app.getSharedPreferences("ShortcutWidget", 0).edit().putString("appwidget_" + id, "com.example.mail;/x.png;Mail").apply();
        open();
        assertEquals("V1.0.9", ((TextView) s.findViewById(R.id.tvVersion)).getText());
        assertTrue(s.switchNotify.isChecked() && s.switchWidgetTitle.isChecked());
        assertFalse(s.switchSysApp.isChecked());
        s.switchNotify.performClick();
        s.switchSysApp.performClick();
        s.switchWidgetTitle.performClick();
        SharedPreferences p = app.getSharedPreferences("UmeIconChanger", 0);
        assertFalse(p.getBoolean("WatchInstall", true) || p.getBoolean("ShowWidgetTitle", true));
        assertTrue(p.getBoolean("ShowSysApp", false) && AppPrefs.INSTANCE.isShowSysApp());
        assertEquals(0, shadowOf(nm).size());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tvTitle).getVisibility());
        // A second tap on each switch restores the stored flags and shows the widget title again.
        s.switchNotify.performClick();
        s.switchSysApp.performClick();
        s.switchWidgetTitle.performClick();
        assertTrue(p.getBoolean("WatchInstall", false) && p.getBoolean("ShowWidgetTitle", false));
        assertFalse(p.getBoolean("ShowSysApp", true) || AppPrefs.INSTANCE.isShowSysApp());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.tvTitle).getVisibility());
    }

    @Test
    public void checkUpdateSaysLatest() {
        open();
        tap(R.string.check_update);
        assertEquals(s.getString(R.string.latest_version_tips), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the activity the row started from its class name, checks its WebView loaded the asset
     * from android_asset, opens that asset so a missing file fails with an exception, and checks
     * Home finishes the page.
     */
    private void page(int text, String url) throws Exception {
        Intent next = tap(text);
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertEquals("file:///android_asset/" + url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        app.getAssets().open(url).close();
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementAndFaqPagesFollowLocale() throws Exception {
        open();
        page(R.string.agreement, "user_agreement.html");
        page(R.string.faq, "faq.html");
        // With the default locale set to China the same rows load the "_zh" variants of both
        // pages.
        Locale.setDefault(Locale.CHINA);
        page(R.string.agreement, "user_agreement_zh.html");
        page(R.string.faq, "faq_zh.html");
        // The preview's FAQ icon opens the same FaqActivity; the app's own ApplicationInfo serves
        // as the AppInfo extra.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("AppInfo", app.getApplicationInfo())).setup().get();
        preview.findViewById(R.id.ivFaq).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Before activity checking is on, rate_us starts a market URI and contact a mailto URI.
     */
    @Test
    public void rateContactAndShare() {
        open();
        assertEquals("market://details?id=cn.cyvelor.shortcut", tap(R.string.rate_us).getDataString());
        assertEquals("mailto:developer@mail.example", tap(R.string.contact).getDataString());
        Intent chooser = tap(R.string.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Shortcut\nhttps://play.google.com/store/apps/details?id=cn.cyvelor.shortcut",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // With checkActivities(true), intents nobody answers are not started; with only an https
        // VIEW handler registered, rate_us falls back to the store's web page, and contact starts
        // nothing and shows failed_to_open_email.
        shadowOf(app).checkActivities(true);
        ComponentName web = new ComponentName("com.example.web", "Web");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(web);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(web, f);
        assertEquals("https://play.google.com/store/apps/details?id=cn.cyvelor.shortcut", tap(R.string.rate_us).getDataString());
        assertNull(tap(R.string.contact));
        assertEquals(s.getString(R.string.failed_to_open_email), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the popup's OK button, or null when the tap opened no popup.
     */
    private View dialog() {
        tap(R.string.remove_ads);
        return s.findViewById(R.id.vpopBtnOK);
    }

    @Test
    public void removeAdsWaitsForDetailsThenOffersPurchase() {
        open();
        assertEquals(View.VISIBLE, s.layoutFreeAds.getVisibility());
        // Without product details the first tap shows connect_gp instead of a popup; by the second
        // tap details are available and the popup shows the price and a remove_ads button.
        s.skuDetails = null;
        assertNull(dialog());
        assertEquals(s.getString(R.string.connect_gp), ShadowToast.getTextOfLatestToast());
        TextView ok = (TextView) dialog();
        assertEquals("$1.99", ((TextView) s.findViewById(R.id.tvPrice)).getText());
        assertEquals(s.getString(R.string.remove_ads), ok.getText());
        // With billingClient cleared, OK closes the popup and leaves a new client, while adsFree
        // stays false because no purchase completes.
        s.billingManager.billingClient = null;
        ok.performClick();
        assertNull(s.findViewById(R.id.tvPrice));
        assertNotNull(s.billingManager.billingClient);
        assertFalse(BillingManager.adsFree);
        dialog();
        // Back closes the popup but not the activity.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(s.findViewById(R.id.tvPrice));
        assertFalse(s.isFinishing());
        // The OK button's grandparent is the popup content: a tap on it keeps the popup open, a
        // tap on its parent, the area around it, closes the popup.
        View content = (View) dialog().getParent().getParent();
        content.performClick();
        assertNotNull(s.findViewById(R.id.tvPrice));
        ((View) content.getParent()).performClick();
        assertNull(s.findViewById(R.id.tvPrice));
        // A LoadingDialog built with cancelable false survives both a tap on its view and Back, so
        // its view stays attached.
        BasePopup fixed = new LoadingDialog.DialogBuilder(s);
        fixed.cancelable = false;
        LoadingDialog d = new LoadingDialog(s, fixed);
        d.show();
        d.dialogView.performClick();
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(d.dialogView.getParent());
    }

    @Test
    public void paidHidesRemoveAds() throws Exception {
        // MainActivity starts with a free_ads purchase listed, after which the settings screen
        // hides layoutFreeAds.
        g.a.a.a.d_2.PURCHASES.add(new Purchase("{\"productId\":\"free_ads\",\"purchaseState\":1}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, open().layoutFreeAds.getVisibility());
    }
}
