// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Purchase flow params. */
public final class f_2 {
    public ArrayList<SkuDetails> a;

    public static final class a {
        public ArrayList<SkuDetails> a;

        public f_2 a() {
            f_2 params = new f_2();
            params.a = this.a;
            return params;
        }
    }
}
