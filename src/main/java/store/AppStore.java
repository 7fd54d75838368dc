/*
 * Opens this app's own store listing, first through a market-scheme link and then, if that launch
 * throws, through the store's web page; if the second launch also throws, the error is ignored.
 */
package store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppStore {
    public static final AppStore INSTANCE = new AppStore();

    public AppStore() {
    }

    public final void openStore(Context context) {
        try {
            // The package name comes from the Context passed in, so any Context of this app opens
            // the same listing.
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationInfo().packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            try {
                String uri = "https://play.google.com/store/apps/details?id=" + context.getApplicationInfo().packageName;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception e1) {
            }
        }
    }

}
