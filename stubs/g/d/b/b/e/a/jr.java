// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.e.a;

/** Flag with a fixed value. */
public class jr<T> {
  public final T a;

  public jr(T value) {
    a = value;
  }
}
