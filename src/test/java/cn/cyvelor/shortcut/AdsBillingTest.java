/*
 * Tests the ad and billing flow through real activities under Robolectric. It covers ads around
 * saving a shortcut, banners on the result and text picture screens, the app-open manager's
 * foreground rule, AdManager's show and load sequence with adaptive banner sizes, and
 * BillingManager's purchase query and acknowledgement. Much of the checked state is static, such
 * as AdManager.loadAttempts, BillingManager.adsFree and AppOpenManager.isShowingAd, so tests set
 * it directly before acting.
 */
package cn.cyvelor.shortcut;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ads.platform.api.AdCallback;
import ads.platform.api.BannerSize;
import app.ads.AdManager;
import app.ads.AppOpenCallback;
import app.util.ShortcutHelper;
import cn.cyvelor.ads.AppOpenManager;
import cn.cyvelor.shortcut.ui.*;
import g.a.a.a.d_2;
import g.a.a.a.g_2;
import store.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void before() {
        SampleApps.reset();
    }

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    int banners() throws Exception {
        // Writes an 8×8 PNG to the cache as the icon that SuccessActivity gets through IconPath.
        File png = new File(app.getCacheDir(), "i.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent done = new Intent(app, SuccessActivity.class).putExtra("NewTitle", "M").putExtra("IconPath", png.getPath())
                .putExtra("AppInfo", app.getPackageManager().getApplicationInfo("com.example.mail", 0));
        // Counts ad views in the bottom containers of both screens: 2 means a banner on each, 0
        // means none.
        return Robolectric.buildActivity(SuccessActivity.class, done).setup().get().bottomAdContainer.getChildCount()
                + Robolectric.buildActivity(TextPicActivity.class).setup().get().bottomAdContainer.getChildCount();
    }

    @Test
    public void savesRotateAppOpenAndRewardedAds() throws Exception {
        Intent intent = SavingTest.pick(main());
        assertEquals(0, BillingManager.responseCode);
        assertFalse(BillingManager.adsFree);
        // Across five saves the counter reads 4, 3, 2, 1 and then 5 again.
        for (int left : new int[] {4, 3, 2, 1, 5}) {
            PreviewActivity p = SavingTest.preview(intent, null, false);
            assertEquals(left, AdManager.loadAttempts);
            // The loading dialog's view has been detached, so the dialog was closed before the
            // preview finished.
            assertNull(p.loadingDialog.dialogView.getParent());
            assertTrue(p.isFinishing());
        }
        assertNull(ShortcutHelper.helper.interstitialAd);
    }

    @Test
    public void bannersShowUnlessAdsFree() throws Exception {
        assertEquals(2, banners());
    }

    @Test
    public void paidSkipsAdStepAndBanners() throws Exception {
        // A free_ads purchase in the list before the main screen opens makes BillingManager report
        // ads free.
        d_2.PURCHASES.add(new Purchase("{\"productId\":\"free_ads\"}"));
        Intent intent = SavingTest.pick(main());
        assertTrue(BillingManager.adsFree);
        PreviewActivity p = SavingTest.preview(intent, null, false);
        // With ads off, the preview never creates the loading dialog.
        assertNull(p.loadingDialog);
        assertTrue(p.isFinishing());
        assertEquals(0, banners());
    }

    @Test
    public void appOpenAdOnForegroundUnlessShowingOrAdsFree() {
        // App keeps no reference to its AppOpenManager, so the test finds it among the
        // Application's registered lifecycle callbacks.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        AppOpenManager m = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(m.lastShowTime > 0);
        assertNotNull(m.appOpenAd);
        for (int i = 0; i < 3; i++) {
            m.lastShowTime = 0;
            AppOpenManager.isShowingAd = i == 0;
            BillingManager.adsFree = i == 1;
            // Stopping and restarting takes the started count to 0 and back to 1, the foreground
            // moment; i = 0 blocks the show with isShowingAd, i = 1 blocks it with adsFree, and
            // only i = 2 shows.
            c.pause().stop().restart().resume();
            assertEquals(i == 2, m.lastShowTime > 0);
        }
        g.d.b.b.a.b0.a failed = m.appOpenAd;
        new AppOpenCallback(m, null).d(new g.d.b.b.a.a("failed to show"));
        // After the callback receives an error, the manager holds a new ad rather than the failed
        // one.
        assertNotNull(m.appOpenAd);
        assertNotSame(failed, m.appOpenAd);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void appOpenAndRewardedShowsAndBannerSizes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager m = ShortcutHelper.helper;
        m.initialize(a, new app.model.AdUnitIdProvider());
        StringBuilder log = new StringBuilder();
        // A cached app-open ad is shown without loading, so the first show logs only R and D.
        m.appOpenAd = new g.d.b.b.a.b0.a();
        AdCallback cb = new AdCallback() {
            public void onAdLoaded() { log.append('L'); }
            public void onAdError(Exception e) { log.append('E'); }
            public void onAdDismissed() { log.append('D'); }
            public void onUserEarnedReward(Object r) { log.append('R'); }
        };
        m.showAd(a, cb);
        assertEquals("RD", log.toString());
        AdManager.loadAttempts = 1;
        // With loadAttempts at 1 the next show loads first, adding L before R and D.
        m.showAd(a, cb);
        assertEquals("RDLRD", log.toString());
        // a rewarded ad that loads once its activity is gone stays cached through an app-open show
        m.activityRef = null;
        // The load callback is kept so that a late success and a late failure can be delivered by
        // hand; the failure adds the final E.
        g.d.b.b.a.f0.c rewardedLoad = m.interstitialLoadCallback;
        rewardedLoad.b(new g.d.b.b.e.a.c80(a, "late"));
        m.appOpenAd = new g.d.b.b.a.b0.a();
        m.showAd(a, cb);
        assertNull(m.appOpenAd);
        AdManager.loadAttempts = 1;
        m.showAd(a, cb);
        // The second show with loadAttempts at 1 uses up the rewarded ad cached by the late load.
        assertNull(m.interstitialAd);
        rewardedLoad.a(new g.d.b.b.a.m("no fill"));
        assertEquals("RDLRDLRDRDE", log.toString());
        // Each pair is a measured container width and the adaptive banner height expected for it;
        // the ad view is the first child of the container's first child.
        for (int[] w : new int[][] {{411, 64}, {500, 68}, {640, 81}, {1000, 90}, {300, 50}}) {
            FrameLayout f = new FrameLayout(a);
            f.measure(View.MeasureSpec.makeMeasureSpec(w[0], View.MeasureSpec.EXACTLY), 0);
            m.loadBanner(a, f, BannerSize.BANNER_ADAPTIVE);
            ViewGroup.LayoutParams ad = ((ViewGroup) f.getChildAt(0)).getChildAt(0).getLayoutParams();
            assertEquals(w[0] + "x" + w[1], ad.width + "x" + ad.height);
        }
    }

    boolean query(long lastQuery, String... purchases) throws Exception {
        d_2.PURCHASES.clear();
        for (String p : purchases) d_2.PURCHASES.add(new Purchase(p));
        // Each query starts from a fresh purchase list and a given last-query time, then reports
        // adsFree after connecting.
        BillingManager.responseCode = 2;
        BillingManager.lastQueryTime = lastQuery;
        new BillingManager().connectThenRun(app, null);
        return BillingManager.adsFree;
    }

    @Test
    public void billingQueryGuardProductMatchAndAcknowledge() throws Exception {
        String paid = "{\"productId\":\"free_ads\"}";
        // A query made 1 s after the last one does not turn ads off, while one an hour later finds
        // the purchase.
        assertFalse(query(System.currentTimeMillis() - 1000, paid));
        assertTrue(query(System.currentTimeMillis() - 3600000, paid));
        // Neither a purchase of another product nor a free_ads purchase with purchaseState 4 turns
        // ads off.
        assertFalse(query(0, "{\"productId\":\"other\"}", "{\"productId\":\"free_ads\",\"purchaseState\":4}"));
        BillingManager bm = new BillingManager();
        bm.connectThenRun(app, null);
        Purchase p = new Purchase("{\"productId\":\"free_ads\",\"purchaseToken\":\"t\",\"acknowledged\":false}");
        d_2.PURCHASES.add(p);
        bm.a(new g_2(0), List.of(p));
        // The unacknowledged free_ads purchase ends up acknowledged and turns ads off.
        assertTrue(p.c.getBoolean("acknowledged"));
        assertTrue(BillingManager.adsFree);
    }
}
