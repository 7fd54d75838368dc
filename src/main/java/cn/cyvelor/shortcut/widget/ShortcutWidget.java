package cn.cyvelor.shortcut.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.util.CommonUtils;

/**
 * The home-screen shortcut widget; each placed widget is redrawn from its saved entry.
 */
public final class ShortcutWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            CommonUtils.updateShortcutWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
