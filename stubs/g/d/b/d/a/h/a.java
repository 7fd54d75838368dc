// Stands in for part of Play In-App Updates; reports no update.
package g.d.b.d.a.h;

/** Failure listener. */
public interface a {
    void b(Exception e);
}
