/*
 * Lists apps in a four-column grid for the user to pick from, and serves both as a normal screen
 * and as the configuration screen of a home-screen widget. parseIntent decides the mode from the
 * intent, first in onCreate and again in onNewIntent. onActivityResult then either saves the
 * picked app for the widget and reports success to the host, or passes the result data straight
 * back to the caller. onResume reloads the list when the show-system-apps setting changed while
 * the activity was away.
 */
package cn.cyvelor.shortcut.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apk.adapter.ApkAdapter;
import apk.adapter.HistorySpanLookup;
import apk.adapter.RefreshListener;
import ads.platform.api.InterstitialAd;
import app.model.AdUnitIdProvider;
import app.util.AppPrefs;
import app.util.ShortcutHelper;
import app.widget.util.CommonUtils;
import store.BillingManager;

import cn.cyvelor.shortcut.R;

import kotlin.text.StringsKt;

import lib.common.base.BaseActivity;

public final class MainActivity extends BaseActivity {
    public ApkAdapter adapter;
    /**
     * Id of the widget being configured; it stays 0 when the intent has no extras, and a value of
     * 0 blocks saving in onActivityResult.
     */
    public int widgetId;
    public InterstitialAd adHelper = ShortcutHelper.helper;
    public boolean isWidgetConfig;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Setting value seen at the last load, which onResume compares against to detect a change.
     */
    public boolean showSysApp;

    // Detects whether the activity was started to configure a widget
    public final void parseIntent() {
        Intent intent = getIntent();
        if ("android.appwidget.action.APPWIDGET_CONFIGURE".equals(intent.getAction())) {
            // The cancelled result is set first, so leaving without picking an app reports a
            // cancelled configuration to the widget host.
            setResult(Activity.RESULT_CANCELED);
            isWidgetConfig = true;
            Intent intent2 = getIntent();
            Bundle extras = intent2.getExtras();
            if (extras != null) {
                widgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        } else {
            isWidgetConfig = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request 194 that carry data are handled; any other result leaves the
        // activity open.
        if (requestCode == 194 && resultCode == Activity.RESULT_OK && data != null) {
            if (isWidgetConfig) {
                String packageName = data.getStringExtra("WidgetPackage");
                String appName = data.getStringExtra("WidgetTitle");
                String iconPath = data.getStringExtra("WidgetIconPath");
                boolean hasPackage = packageName != null && !StringsKt.isBlank(packageName);
                boolean hasIcon = iconPath != null && !StringsKt.isBlank(iconPath);

                // Saving needs a non-blank package, a non-blank icon path and a non-zero widget
                // id; otherwise the earlier cancelled result stands.
                if (hasPackage && hasIcon && widgetId != 0) {
                    Context context = this;
                    // The value is stored as package;iconPath;title under the key appwidget_<id>.
                    // For example, package org.sample, icon /x/i.png and title Notes for widget 12
                    // give key appwidget_12 and value org.sample;/x/i.png;Notes. A null title is
                    // written as the text null.
                    String str = packageName + ";" + iconPath + ";" + appName;
                    SharedPreferences.Editor edit = context.getSharedPreferences("ShortcutWidget", MODE_PRIVATE).edit();
                    edit.putString("appwidget_" + widgetId, str);
                    edit.apply();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    CommonUtils.updateShortcutWidget(this, appWidgetManager, widgetId);
                    Intent intent = new Intent();
                    intent.putExtra("appWidgetId", widgetId);
                    setResult(Activity.RESULT_OK, intent);

                }

                isWidgetConfig = false;
                // Clearing the mode means a later pick in this instance is not treated as widget
                // setup, and the task goes to the back instead of returning to the list.
                moveTaskToBack(false);
            } else {
                // Outside widget setup, the picked data is passed through unchanged as this
                // activity's result.
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setElevation(4.0f);
        }

        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(R.string.choose_an_app);
        }
        // Remembered here so that onResume can detect a change made in settings.
        showSysApp = AppPrefs.INSTANCE.isShowSysApp();
        adHelper.initialize(this, new AdUnitIdProvider());
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ApkAdapter(this);

        GridLayoutManager spanLayoutManager = new GridLayoutManager(this, 4);
        spanLayoutManager.setSpanSizeLookup(new HistorySpanLookup(adapter));
        recyclerView.setLayoutManager(spanLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        (new BillingManager()).connectThenRun(this, null);
        parseIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The new intent is stored before parsing because parseIntent reads getIntent rather
            // than its argument.
            this.setIntent(intent);
            this.parseIntent();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            CommonUtils.startActivityOfType(this, SettingsActivity.class);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isShow = AppPrefs.INSTANCE.isShowSysApp();
        // The list reloads only when the setting changed, which avoids a reload on every resume.
        if (isShow != showSysApp) {
            adapter.refreshData();
            showSysApp = isShow;
        }

    }
}
