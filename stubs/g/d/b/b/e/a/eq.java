// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Initialization status. */
public class eq {
  public eq(fq manager) {}
}
