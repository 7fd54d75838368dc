// Stands in for part of Google Play Billing, with no store.
package g.a.a.a;

/** Acknowledge params. */
public final class a {
    public String a;
}
