// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.a;

/** Update options. */
public final class c {
    public static c c(int type) {
        return new c();
    }
}
