/*
 * Wraps one ApplicationInfo and loads its icon, label and first install time from a PackageManager
 * on demand, keeping each in a field so later calls skip the lookup. Each getter falls back when
 * the lookup throws: the default activity icon, the package name, or 0 for the install time.
 * Fallbacks are not stored, so the next call tries the lookup again.
 */
package app.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 应用信息包装，缓存APP标题、APP图标和安装时间
 */
public final class AppInfo {
    /**
     * These fields stay null until the first successful load; the getters below fill them.
     */
    public Drawable icon;
    public Long installTime;
    public CharSequence label;
    public final ApplicationInfo appInfo;
    public AppInfo(ApplicationInfo data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.appInfo = data;
    }

    public final Drawable getIcon(PackageManager pm) {
        Intrinsics.checkNotNullParameter(pm, "pm");
        try {
            if (icon == null) icon = appInfo.loadIcon(pm);
            return icon;
        } catch (Exception e) {
            Drawable defaultIcon = pm.getDefaultActivityIcon();
            Intrinsics.checkNotNullExpressionValue(defaultIcon, "pm.defaultActivityIcon");
            return defaultIcon;
        }
    }

    public final CharSequence getLabel(PackageManager pm) {
        Intrinsics.checkNotNullParameter(pm, "pm");
        try {
            if (label == null) {
                label = appInfo.loadLabel(pm);
            }
            return label;
        } catch (Exception e) {
            e.printStackTrace();
            String str = appInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(str, "data.packageName");
            return str;
        }
    }

    public final long getInstallTime(PackageManager pm) {
        long time;
        Intrinsics.checkNotNullParameter(pm, "pm");
        try {
            // firstInstallTime is in milliseconds since the epoch. A package that is no longer
            // installed makes getPackageInfo throw, and the method then returns 0.
            if (installTime == null) {
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_META_DATA);
                installTime = packageInfo.firstInstallTime;
            }
            Long l = installTime;
            Intrinsics.checkNotNull(l);
            time = l;
        } catch (Exception e) {
            time = 0;
        }
        return time;
    }
}
