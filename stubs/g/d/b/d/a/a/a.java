// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.a;

/** Update info. */
public final class a {
    /** UPDATE_NOT_AVAILABLE. */
    public int o() {
        return 1;
    }

    /** No update flow is allowed. */
    public Object b(c options) {
        return null;
    }
}
