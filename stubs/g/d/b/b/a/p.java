// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

/** Reward listener. */
public interface p {
  void a(g.d.b.b.a.f0.a reward);
}
