// Stand-in for part of Google Mobile Ads, with no network.
package g.d.b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Banner view. A load reports loaded at once and shows a grey "Ad" placeholder of the ad size. */
public class i_2 extends FrameLayout {
  private g_2 size = g_2.i;
  private c listener;

  public i_2(Context context) {
    super(context);
  }

  public void setAdSize(g_2 size) {
    this.size = size;
  }

  public void setAdUnitId(String adUnitId) {}

  public void setAdListener(c listener) {
    this.listener = listener;
  }

  public void a(f_2 request) {
    removeAllViews();
    TextView placeholder = new TextView(getContext());
    placeholder.setText("Ad");
    placeholder.setGravity(Gravity.CENTER);
    placeholder.setBackgroundColor(Color.LTGRAY);
    float density = getResources().getDisplayMetrics().density;
    // A side of 0 (invalid size, or adaptive width before layout) fills or wraps instead.
    int w = size.a > 0 ? Math.round(size.a * density) : LayoutParams.MATCH_PARENT;
    int h = size.b > 0 ? Math.round(size.b * density) : LayoutParams.WRAP_CONTENT;
    addView(placeholder, new LayoutParams(w, h, Gravity.CENTER));
    if (listener != null) {
      listener.e();
    }
  }
}
