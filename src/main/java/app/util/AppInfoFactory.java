/*
 * Keeps one AppInfo per package name in a static map, so cached icons and labels survive across
 * list reloads.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.pm.ApplicationInfo;

import app.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 按包名缓存 AppInfo
 */
public final class AppInfoFactory {
    public static final AppInfoFactory INSTANCE = null;
    public static HashMap<String, AppInfo> apps = new HashMap<>();

    public static final AppInfo getOrCreate(ApplicationInfo app) {
        Intrinsics.checkNotNullParameter(app, "app");
        AppInfo appInfo = apps.get(app.packageName);
        if (appInfo == null) {
            appInfo = new AppInfo(app);
        }
        Intrinsics.checkNotNullExpressionValue(appInfo, "apps[app.packageName] ?: AppInfoWrapper(app)");
        Map<String, AppInfo> map = apps;
        String str = app.packageName;
        Intrinsics.checkNotNullExpressionValue(str, "app.packageName");
        // The entry is written back even when it already existed. A new ApplicationInfo for a
        // known package keeps the old wrapper, its old ApplicationInfo and its cached values.
        map.put(str, appInfo);
        return appInfo;
    }
}
