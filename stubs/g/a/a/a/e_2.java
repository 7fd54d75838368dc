// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

/** Connection listener. */
public interface e_2 {
    void b(g_2 result);

    void c();
}
