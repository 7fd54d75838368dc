/*
 * Opens another app from a VIEW link whose URI path names that app's package, then finishes at
 * once. Any other action finishes without showing anything.
 */
package cn.cyvelor.shortcut.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.cyvelor.shortcut.R;

import kotlin.text.StringsKt;

import java.net.URLDecoder;

public final class ProxyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        boolean isView = "android.intent.action.VIEW".equals(intent != null ? intent.getAction() : null);
        if (isView) {
            try {
                Intent viewIntent = this.getIntent();
                Uri data = viewIntent.getData();
                String path;
                // A missing URI or path becomes an empty string, which fails the blank check below
                // and leads to the failure toast.
                if (data == null || (path = data.getPath()) == null) {
                    path = "";
                }
                // The URI path carries the package name of the app to launch
                String decoded = URLDecoder.decode(path, "utf-8");
                // Decoding and then removing every slash turns a path such as /org.sample.app into
                // org.sample.app.
                String packageName = StringsKt.replace(decoded, "/", "", false);
                if (!StringsKt.isBlank(packageName)) {
                    Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        // Clears the package restriction on the launch intent before starting it.
                        launchIntent.setPackage(null);
                        this.startActivity(launchIntent);
                        this.finish();
                        // Returning here skips the failure toast; an exception, or a package with
                        // no launch intent, falls through to the toast.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Toast toast = Toast.makeText(this, R.string.launch_app_failed, Toast.LENGTH_SHORT);
            toast.show();
        }

        this.finish();
    }
}
