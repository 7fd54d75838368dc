// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

/** Billing result. */
public final class g_2 {
    public int a;

    public g_2(int responseCode) {
        this.a = responseCode;
    }
}
