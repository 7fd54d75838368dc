// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Ad error. */
public class a {
  public final String b;

  public a(String message) {
    b = message;
  }
}
