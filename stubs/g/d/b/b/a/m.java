// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Load error. */
public class m extends a {
  public m(String message) {
    super(message);
  }
}
