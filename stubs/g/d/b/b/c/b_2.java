// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.c;

/** Object wrapper. */
public class b_2<T> {
  public final T a;

  public b_2(T value) {
    a = value;
  }
}
