/*
 * Builds the fake device state that the Robolectric tests run against. install registers one
 * package with Robolectric's shadow package manager, optionally with a main activity that answers
 * the launcher intent. installSamples adds four fixed packages. reset first returns the app's
 * static fields to fixed start values and then installs the samples, so each test that calls it
 * from its setup starts with the same app list and no preferences, purchases or ad flags left over
 * from an earlier test.
 */
package cn.cyvelor.shortcut;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.ads.AdManager;
import app.util.AppInfoFactory;
import app.util.AppPrefs;
import app.util.ShortcutHelper;
import cn.cyvelor.ads.AppOpenManager;
import store.BillingManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Registers installed apps with Robolectric's package manager, as a device would list them. */
public final class SampleApps {

    /**
     * The package name is also used as the process name, the label is stored as a non-localized
     * label, and installTime becomes firstInstallTime, so each sample can carry a distinct value.
     */
    public static void install(String packageName, String label, long installTime, boolean launchable) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.processName = packageName;
        app.nonLocalizedLabel = label;
        app.icon = android.R.drawable.sym_def_app_icon;
        app.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.firstInstallTime = installTime;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // Only launchable packages get an activity named packageName + ".Main" with a
        // MAIN/LAUNCHER filter; for "com.example.mail" that is "com.example.mail.Main", the
        // component the proxy tests expect to be started.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** Three launchable apps and one system service without a launcher entry. */
    public static void installSamples() {
        // The install times all differ, and the service has no launcher filter, so the package
        // manager holds four packages but only three answer the launcher intent.
        install("com.example.mail", "Mail", 3000L, true);
        install("com.example.camera", "Camera", 1000L, true);
        install("com.example.notes", "Notes", 2000L, true);
        install("com.example.service", "Sync Service", 500L, false);
    }

    /** Clears the app's static state, as a new process starts, and registers the samples. */
    public static void reset() {
        // Static fields outlive a single test in the same class loader, so the cached flags, the
        // prefs handle and the app cache are emptied here and read anew by the next test.
        AppPrefs.showSysApp = AppPrefs.watchInstall = AppPrefs.showWidgetTitle = null;
        AppPrefs.prefs = null;
        AppInfoFactory.apps.clear();
        // Billing and ad fields are set to fixed values; the settings tests rely on adsFree being
        // false so the remove-ads row shows.
        BillingManager.responseCode = 2;
        BillingManager.adsFree = false;
        BillingManager.lastQueryTime = 0;
        AdManager.loadAttempts = 5;
        AdManager.initialized = false;
        ShortcutHelper.helper = new AdManager();
        AppOpenManager.isShowingAd = false;
        // Purchases added by paidHidesRemoveAds are dropped here; the samples are installed only
        // after all state is cleared.
        g.a.a.a.d_2.PURCHASES.clear();
        installSamples();
    }
}
