// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

/** Billing client. */
public abstract class c {
    public abstract void a(a params, b_2 listener);

    public abstract boolean b();

    public abstract g_2 c(Activity activity, f_2 params);

    public abstract Purchase.a d(String type);

    public abstract void e(i_2 params, j_2 listener);

    public abstract void f(e_2 listener);
}
