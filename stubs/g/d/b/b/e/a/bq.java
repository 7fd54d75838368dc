// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Built request. */
public class bq {
  public bq(aq builder) {}
}
