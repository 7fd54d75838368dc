/*
 * Shows an app's current icon and label beside a new title and icon passed in the launching
 * intent, with two buttons to leave and an optional banner ad. onCreate binds every view, reads
 * the intent extras and fills both sides. It then wires each button to ActionClickListener with
 * its index and loads the banner unless the billing state marks ads as removed. When the
 * ApplicationInfo extra is absent, the activity closes before anything is shown.
 */
package cn.cyvelor.shortcut.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import ads.platform.api.BannerSize;
import app.ads.AdManager;
import app.model.AdUnitIdProvider;
import app.model.AppInfo;
import app.util.AppInfoFactory;
import app.util.ShortcutHelper;
import store.BillingManager;

import cn.cyvelor.shortcut.R;

import kotlin.text.StringsKt;

import lib.common.base.BaseActivity;

public final class SuccessActivity extends BaseActivity {

    public ImageView iconNew;
    public ImageView iconOld;
    public TextView tvNameNew;
    public TextView tvNameOld;
    public TextView btnDone;
    public TextView btnMore;
    public FrameLayout bottomAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        View findViewById = findViewById(R.id.iconOld);
        this.iconOld = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.iconNew);
        this.iconNew = (ImageView) findViewById2;
        View findViewById3 = findViewById(R.id.tvNameOld);
        this.tvNameOld = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.tvNameNew);
        this.tvNameNew = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.btnDone);
        this.btnDone = (TextView) findViewById5;
        View findViewById5_btnMore = findViewById(R.id.btnMore);
        this.btnMore = (TextView) findViewById5_btnMore;
        View findViewById6 = findViewById(R.id.bottomAdContainer);
        this.bottomAdContainer = (FrameLayout) findViewById6;

        // Title and path may each be null. The title is only used when an icon decodes, and a null
        // path leaves the new side unset.
        String newTitle = getIntent().getStringExtra("NewTitle");
        String iconPath = getIntent().getStringExtra("IconPath");
        ApplicationInfo applicationInfo = getIntent().getParcelableExtra("AppInfo");
        // The old side cannot be drawn without the ApplicationInfo, so the activity finishes right
        // after binding the views, and no listener or ad is set up.
        if (applicationInfo == null) {
            finish();
            return;
        }

        AppInfoFactory appInfoFactory = AppInfoFactory.INSTANCE;
        // The icon and label of this AppInfo are loaded through the PackageManager further down.
        AppInfo appInfo = AppInfoFactory.getOrCreate(applicationInfo);
        // A null or blank path skips decoding; for example, a path of spaces gives no bitmap.
        // BitmapFactory.decodeFile also returns null for a file it cannot decode, which likewise
        // leaves the new name and icon empty.
        Bitmap decodeFile = (iconPath == null || StringsKt.isBlank(iconPath)) ? null : BitmapFactory.decodeFile(iconPath);

        // Only the new name and icon wait for the new icon to decode; the old side, both buttons
        // and the banner are set up in any case.
        if (decodeFile != null) {
            TextView textView = this.tvNameNew;
            textView.setText(newTitle);
            ImageView imageView = this.iconNew;
            imageView.setImageBitmap(decodeFile);
        }
        
        ImageView imageView2 = this.iconOld;
        PackageManager packageManager = getPackageManager();
        imageView2.setImageDrawable(appInfo.getIcon(packageManager));
        
        TextView textView2 = this.tvNameOld;
        PackageManager packageManager2 = getPackageManager();
        textView2.setText(appInfo.getLabel(packageManager2));
        
        TextView textView3 = this.btnDone;
        // The index picks the branch in ActionClickListener, and passing this lets that listener
        // finish the activity.
        textView3.setOnClickListener(new ActionClickListener(0, this));
        
        TextView textView4 = this.btnMore;
        textView4.setOnClickListener(new ActionClickListener(1, this));
        
        // Ads are hidden only when responseCode is 0 and adsFree is set; any other response code
        // shows the banner even if adsFree is true.
        boolean adsDisabled = (BillingManager.responseCode == 0) && BillingManager.adsFree;
        if (!adsDisabled) {
            ShortcutHelper shortcutHelper = ShortcutHelper.instance;
            // The AdManager comes from ShortcutHelper's static field. It is initialized with an
            // AdUnitIdProvider before the medium banner is loaded into the bottom container, and
            // this happens on each onCreate.
            AdManager adManager = ShortcutHelper.helper;
            adManager.initialize(this, new AdUnitIdProvider());
            FrameLayout frameLayout = this.bottomAdContainer;
            adManager.loadBanner(this, frameLayout, BannerSize.BANNER_MEDIUM);
        }
    }
}
