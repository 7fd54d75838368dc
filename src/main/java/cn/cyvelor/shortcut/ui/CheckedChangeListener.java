/*
 * Handles the three settings switches and picks the preference by index: 0 for install watching, 1
 * for showing system apps, 2 for widget titles. Each call flips the stored AppPrefs value instead
 * of copying isChecked, then saves it through the AppPrefs editor. Index 0 also clears
 * notifications and index 2 also redraws placed widgets. Because the flip ignores isChecked, each
 * switch must start in step with its stored value, and SettingsActivity ensures this by setting
 * the switch before it attaches the listener.
 */
package cn.cyvelor.shortcut.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.core.app.NotificationManagerCompat;

import app.util.AppPrefs;
import app.widget.util.CommonUtils;

import cn.cyvelor.shortcut.widget.ShortcutWidget;

/**
 * Settings switch listener; index 0 toggles install watching, 1 system apps, 2 widget titles.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    /**
     * Must be a SettingsActivity, because every branch casts it and uses it as the Context.
     */
    public final Object target;

    public CheckedChangeListener(int index, Object target) {
        super();
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int type = index;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    // Any index other than 0, 1 or 2 throws a NullPointerException.
                    throw null;
                }

                AppPrefs prefs = AppPrefs.INSTANCE;
                SettingsActivity activity = (SettingsActivity) target;
                Boolean current = AppPrefs.showWidgetTitle;
                // An unset value counts as true, so the first toggle stores false.
                AppPrefs.showWidgetTitle = !(current != null ? current : true);
                SharedPreferences.Editor editor = prefs.getEditor(activity);
                Boolean updated = AppPrefs.showWidgetTitle;
                editor.putBoolean("ShowWidgetTitle", updated).apply();
                SettingsActivity context = (SettingsActivity) target;

                // Redraw every placed widget with the new title setting
                try {
                    AppWidgetManager awm = AppWidgetManager.getInstance(context);
                    int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(context, ShortcutWidget.class));
                    // With zero placed widgets there is nothing to redraw, and any exception from
                    // the widget manager is swallowed so the toggle itself still succeeds.
                    if (appWidgetIds != null && !(appWidgetIds.length == 0)) {
                        int length = appWidgetIds.length;

                        for (int position = 0; position < length; ++position) {
                            int appWidgetId = appWidgetIds[position];
                            CommonUtils.updateShortcutWidget(context, awm, appWidgetId);
                        }
                    }
                } catch (Exception ignored) {
                }

            } else {
                AppPrefs prefs = AppPrefs.INSTANCE;
                SettingsActivity activity = (SettingsActivity) target;
                Boolean current = AppPrefs.showSysApp;
                // Unlike the other two settings, an unset value here counts as false, so the first
                // toggle stores true.
                AppPrefs.showSysApp = !(current != null ? current : false);
                SharedPreferences.Editor editor = prefs.getEditor(activity);
                Boolean updated = AppPrefs.showSysApp;
                editor.putBoolean("ShowSysApp", updated).apply();
            }
        } else {
            AppPrefs prefs = AppPrefs.INSTANCE;
            SettingsActivity activity = (SettingsActivity) target;
            Boolean current = AppPrefs.watchInstall;
            AppPrefs.watchInstall = !(current != null ? current : true);
            SharedPreferences.Editor editor = prefs.getEditor(activity);
            Boolean updated = AppPrefs.watchInstall;
            editor.putBoolean("WatchInstall", updated).apply();
            // Turning install watching off also clears every notification this app has posted.
            if (!isChecked) {
                NotificationManagerCompat.from((SettingsActivity) target).cancelAll();
            }

        }
    }
}
