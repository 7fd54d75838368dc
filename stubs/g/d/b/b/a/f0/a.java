// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a.f0;

/** Reward item. */
public class a {}
