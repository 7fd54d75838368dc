/*
 * Settings screen that binds three switches to AppPrefs and offers update checking, store rating,
 * sharing, developer contact and an ad-removal purchase. The handler methods each take an unused
 * View argument. In onCreate, the billing state decides whether the remove-ads entry is hidden or
 * SKU details are fetched. removeAds can open the purchase dialog only once skuDetails holds a
 * value. Update checking uses requestCode 197, and onActivityResult logs any non-OK result for
 * that code.
 */
package cn.cyvelor.shortcut.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import apk.adapter.SkuDetailsCallback;
import app.util.AppPrefs;
import app.widget.util.CommonUtils;
import popup.BasePopup;
import popup.LoadingDialog;
import store.AppStore;
import store.BillingManager;

import androidx.appcompat.app.ActionBar;

import cn.cyvelor.shortcut.R;

import com.android.billingclient.api.SkuDetails;

import lib.common.base.BaseActivity;

import g.d.b.d.a.a.c;
import g.d.b.d.a.h.o;

import java.util.concurrent.Executor;

public final class SettingsActivity extends BaseActivity {

    public BillingManager billingManager;
    /**
     * Fixed at 197 and shared by checkUpdate, which starts the flow with it, and onActivityResult,
     * which matches on it.
     */
    public final int requestCode;
    public FrameLayout layoutFreeAds;
    public SwitchCompat switchNotify;
    public SwitchCompat switchSysApp;
    public SwitchCompat switchWidgetTitle;
    /**
     * Not assigned in this class; while it is null, removeAds queries the details again instead of
     * opening the purchase dialog.
     */
    public SkuDetails skuDetails;

    public SettingsActivity() {
        super();
        requestCode = 197;
        billingManager = new BillingManager();
    }

    public final void checkUpdate(View v) {
        try {
            // Any exception thrown while this setup runs sends the user to the store listing
            // instead. It tries the market scheme first and then the web page, and ignores a
            // failure of the second attempt.
            g.d.b.d.a.a.b_2 appUpdateManager = g.d.b.c.a.y(this);
            o<g.d.b.d.a.a.a> appUpdateInfoTask = appUpdateManager.a();
            g.d.b.d.a.h.a failureListener = new g.d.b.d.a.h.a() {
                @Override
                public final void b(Exception it) {
                    Toast toast = Toast.makeText(SettingsActivity.this, R.string.latest_version_tips, Toast.LENGTH_SHORT);
                    toast.show();
                }
            };
            Executor executor = g.d.b.d.a.h.d_2.a;
            // The failure and success listeners are passed to c and d with the same executor. Both
            // end with the latest-version toast unless the success path starts the flow.
            appUpdateInfoTask.c(executor, failureListener);
            final g.d.b.d.a.h.b_2 successListener = new g.d.b.d.a.h.b_2() {
                @Override
                public void a(Object result) {
                    g.d.b.d.a.a.a appUpdateInfo = (g.d.b.d.a.a.a) result;
                    boolean updateAvailable = appUpdateInfo.o() == 2;
                    boolean immediateAllowed = appUpdateInfo.b(c.c(1)) != null;
                    // The flow starts, tied to requestCode, only when o() returns 2 and b(c.c(1))
                    // gives a non-null value; if either check fails, the latest-version toast is
                    // shown.
                    if (updateAvailable && immediateAllowed) {
                        appUpdateManager.b(appUpdateInfo, 1, SettingsActivity.this, requestCode);
                    } else {
                        Toast toast = Toast.makeText(SettingsActivity.this, R.string.latest_version_tips, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            };
            appUpdateInfoTask.d(executor, successListener);
        } catch (Exception updateError) {
            // Fall back to the store page
            try {
                Uri uri = Uri.parse("market://details?id=cn.cyvelor.shortcut");
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception marketError) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=cn.cyvelor.shortcut")));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-OK results for this screen's request code are logged; everything else is
        // ignored.
        if (requestCode == this.requestCode && resultCode != Activity.RESULT_OK) {
            Log.e("CheckUpdate", "Update flow failed! Result code: " + resultCode);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        View view = findViewById(R.id.switchNotify);
        switchNotify = (SwitchCompat) view;
        view = findViewById(R.id.swhWigdetTitle);
        switchWidgetTitle = (SwitchCompat) view;
        view = findViewById(R.id.swhSysApp);
        switchSysApp = (SwitchCompat) view;
        view = findViewById(R.id.lltFreeAds);
        layoutFreeAds = (FrameLayout) view;
        tvVersion.setText("V1.0.9");
        SwitchCompat switchCompat = switchNotify;
        AppPrefs prefs = AppPrefs.INSTANCE;
        // Each switch gets its stored value before its listener is attached, because attaching
        // first would make setChecked fire the listener and flip the stored preference.
        switchCompat.setChecked(prefs.isWatchInstall());
        switchCompat = switchNotify;
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        switchCompat = switchSysApp;
        switchCompat.setChecked(prefs.isShowSysApp());
        switchCompat = switchSysApp;
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        switchCompat = switchWidgetTitle;
        switchCompat.setChecked(prefs.isShowWidgetTitle());
        switchCompat = switchWidgetTitle;
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
        boolean billingReady;

        // The entry is hidden only when the response code is 0 and adsFree is set; otherwise SKU
        // details are queried so that removeAds has a price ready.
        billingReady = BillingManager.responseCode == 0;

        // Hide the remove-ads entry once the purchase is confirmed
        if (billingReady && BillingManager.adsFree)
            CommonUtils.hide(layoutFreeAds);
        else {
            billingManager.querySkuDetails(this, new SkuDetailsCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openAgreement(View v) {
        CommonUtils.startActivityOfType(this, AgreementActivity.class);
    }

    public final void openFaq(View v) {
        CommonUtils.startActivityOfType(this, FaqActivity.class);
    }

    public final void rateUs(View v) {
        AppStore appStore = AppStore.INSTANCE;
        try {
            // A failed first attempt is printed and retried once; an exception from the retry
            // propagates to the caller.
            appStore.openStore(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            appStore.openStore(this);
        }
    }

    public final void contactDeveloper(View v) {
        // If no app can take the mailto SENDTO intent, startActivity throws and a toast reports
        // that email could not be opened.
        try {
            Uri desUrl = Uri.parse("mailto:developer@mail.example");
            Intent mIntent = new Intent("android.intent.action.SENDTO", desUrl);
            this.startActivity(mIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast toast = Toast.makeText(this, R.string.failed_to_open_email, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public final void share(View v) {
        // Shares the app name followed by the store link on a new line, through a chooser titled
        // with the share string; a failure is only printed.
        String text = getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=cn.cyvelor.shortcut";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void removeAds(View v) {
        // Without SKU details there is no price to show, so the details are requested again and a
        // toast shows the connect_gp string; a later tap can then succeed.
        if (skuDetails == null) {
            billingManager.querySkuDetails(this, new SkuDetailsCallback(this));
            Toast toast = Toast.makeText(this, R.string.connect_gp, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // The dialog shows the remove_ads layout with the SKU price, and its ok button,
            // labelled remove ads, launches the purchase flow for the current skuDetails.
            BasePopup builder = new LoadingDialog.DialogBuilder(this);
            View contentView = getLayoutInflater().inflate(R.layout.remove_ads, null);
            builder.contentView = contentView;

            View priceView = contentView.findViewById(R.id.tvPrice);
            TextView tvPrice = (TextView) priceView;
            tvPrice.setText(skuDetails != null ? skuDetails.getPrice() : null);
            View.OnClickListener purchaseListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    billingManager.launchPurchaseFlow(SettingsActivity.this, skuDetails);
                }
            };
            builder.okText = builder.activity.getText(R.string.remove_ads);
            builder.okTextRes = R.string.remove_ads;
            builder.clickListener = purchaseListener;
            LoadingDialog dialog = new LoadingDialog(builder.activity, builder);
            dialog.show();
        }
    }

}
