/*
 * Collects installed apps as cached AppInfo wrappers, opens settings screens for shortcut
 * permissions, and saves or masks icon bitmaps. getInstalledApps reads the installed list,
 * optionally filters it, and preloads each wrapper's icon and label so later reads hit the cache.
 * The vendor launcher settings opener falls back to the app details page when its screen cannot be
 * started. saveBitmap writes PNG files and maskBitmap clips a bitmap to a drawable's shape;
 * neither keeps any state.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import app.ads.AdManager;
import app.model.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShortcutHelper {
    public static AdManager helper = new AdManager();
    public static final ShortcutHelper instance = new ShortcutHelper();

    /**
     * 获取已安装的App列表（已完成Icon和标签的获取）
     * @param context 上下文
     * @param filter 是否只获取带桌面图标的App
     */
    public final List<AppInfo> getInstalledApps(Context context, boolean filter) {
        // Wrappers come from AppInfoFactory, so a package keeps one AppInfo across calls. Any
        // exception returns an empty list instead of a partial list.
        Intrinsics.checkNotNullParameter(context, "context");
        List<ApplicationInfo> list;
        try {
            list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(list, "context.packageManager.g…ageManager.GET_META_DATA)");
            if (filter) {
                ArrayList filtered = new ArrayList();
                for (Object obj : list) {
                    ApplicationInfo applicationInfo = (ApplicationInfo) obj;
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "it");
                    boolean launchable = true;
                    // An app is dropped if its icon is 0, it is disabled, or it has no launch
                    // Intent. The launch Intent lookup only runs for enabled apps that have an
                    // icon.
                    if (!(applicationInfo.icon != 0 && applicationInfo.enabled) ||
                            context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName) == null) {
                        launchable = false;
                    }
                    if (launchable) filtered.add(obj);
                }
                list = filtered;
            }
            ArrayList result = new ArrayList(list.size());
            for (ApplicationInfo applicationInfo : list) {
                AppInfoFactory appInfoFactory = AppInfoFactory.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "it");
                AppInfo appInfo = AppInfoFactory.getOrCreate(applicationInfo);
                PackageManager packageManager = context.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "pm");
                // The results are discarded; these calls only fill the wrapper's icon and label
                // caches.
                appInfo.getIcon(packageManager);
                appInfo.getLabel(packageManager);
                result.add(appInfo);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Oppo手机的权限设置入口
     */
    public final void openOppoPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            // This is an explicit component in the launcher package. Any exception from
            // startActivity, including a missing activity, leads to the fallback.
            ComponentName componentName = new ComponentName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity");
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Shortcut", "打开Oppo权限设置失败！");
            openAppSettings(context);
        }
    }

    /**
     * 应用详情页
     */
    public final void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri carrying this app's name selects its details page;
        // FLAG_ACTIVITY_NEW_TASK lets the call work from a non-Activity context.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存Bitmap到文件
     */
    public final void saveBitmap(Bitmap bmp, File outFile) {
        try {
            Intrinsics.checkNotNullParameter(bmp, "bmp");
            Intrinsics.checkNotNullParameter(outFile, "outFile");
            // 要写入的图片文件路径
            try (FileOutputStream fos = new FileOutputStream(outFile)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                // A FileNotFoundException on a missing file creates the file and tries once more;
                // the retry cannot recurse again, because the file then exists. If the file
                // already exists, the failure is dropped silently. An IOException from
                // createNewFile, such as a missing parent folder, escapes through sneakyThrow.
                if (!outFile.exists()) {
                    outFile.createNewFile();
                    saveBitmap(bmp, outFile);
                }
            } catch (Exception ignored) {
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 用形状 Drawable 遮罩 Bitmap
     *
     * @param bmp  源
     * @param mask 形状Drawable
     */
    public final Bitmap maskBitmap(Bitmap bmp, Drawable mask) {
            Intrinsics.checkNotNullParameter(bmp, "bmp");
            Intrinsics.checkNotNullParameter(mask, "mask");
            // The result is a new ARGB_8888 bitmap of the same size. bmp is only read, but mask
            // keeps the bounds set below.
            Bitmap canvasBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBmp);
            mask.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
            mask.draw(canvas);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // SRC_IN keeps each source pixel scaled by the mask's alpha at that spot, so a round
            // mask on a 192 by 192 icon leaves the corners fully transparent. The white paint is
            // opaque, so it adds no extra fading.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, 0f, 0f, paint);
            Intrinsics.checkNotNullExpressionValue(canvasBmp, "canvasBmp");
            return canvasBmp;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown; the return
        // type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
