/*
 * Gives access to the app's private SharedPreferences file and caches three boolean settings in
 * static fields. getPrefs opens the file once and reuses it, and getBoolean reads through the
 * instance returned by App.getInstance(). Each is… getter loads its key on the first call and
 * returns the cached value after that. A later write to that preference is not seen until the
 * field is reset to null.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyvelor.shortcut.App;

public final class AppPrefs {
    public static SharedPreferences prefs;
    public static Boolean showSysApp;
    // 是否显示小部件标题
    public static Boolean showWidgetTitle;
    public static final AppPrefs INSTANCE = new AppPrefs();
    public static Boolean watchInstall;

    /**
     * synchronized makes the null check and the assignment a single step when threads call this
     * concurrently for the first time.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (prefs == null) {
            prefs = context.getSharedPreferences("UmeIconChanger", Context.MODE_PRIVATE);
        }
        SharedPreferences sharedPreferences = prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        return sharedPreferences;
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPrefs(App.getInstance()).getBoolean(key, defValue);
    }

    /**
     * Callers must still call apply or commit on the returned editor to keep their changes.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor edit = getPrefs(context).edit();
        Intrinsics.checkNotNullExpressionValue(edit, "getPrefs(context).edit()");
        return edit;
    }

    public final boolean isWatchInstall() {
        if (watchInstall == null) {
            watchInstall = getBoolean("WatchInstall", true);
        }
        Boolean watch = watchInstall;
        return watch == null ? true : watch.booleanValue();
    }

    public final boolean isShowSysApp() {
        if (showSysApp == null) {
            showSysApp = getBoolean("ShowSysApp", false);
        }
        Boolean sysApp = showSysApp;
        return sysApp == null ? true : sysApp.booleanValue();
    }

    public final boolean isShowWidgetTitle() {
        if (showWidgetTitle == null) {
            showWidgetTitle = getBoolean("ShowWidgetTitle", true);
        }
        Boolean widget = showWidgetTitle;
        return widget == null ? true : widget.booleanValue();
    }
}
