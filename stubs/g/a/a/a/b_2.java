// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

/** Acknowledge listener. */
public interface b_2 {
    void a(g_2 result);
}
