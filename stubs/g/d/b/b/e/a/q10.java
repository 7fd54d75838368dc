// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Adapter creator. */
public class q10 {}
