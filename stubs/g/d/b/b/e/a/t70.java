// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Rewarded ad backend; a load answers at once. */
public class t70 {
  public void i4(bq request, h80 callback) {
    callback.e();
  }
}
