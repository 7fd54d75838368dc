// Stands in for part of a colour-picker library no registry serves: the picker dialog builder.
package g.c.a.g;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class c {
    public AlertDialog.Builder a;
    // The dialog's view: the wheel, then any sliders the caller adds.
    public LinearLayout b;
    public g.c.a.c c;
    public g.c.a.i.c d;
    public g.c.a.i.b_2 e;
    // Whether the lightness (f) and alpha (g) sliders are wanted.
    public boolean f = true;
    public boolean g;
    public Integer[] j = new Integer[5];

    public c(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, 0);
        c = new g.c.a.c(context);
        b.addView(c, new LinearLayout.LayoutParams(-1, -2));
        a.setView(b);
    }

    // Index of the last non-null colour, 0 when there is none.
    public int c(Integer[] colors) {
        int index = 0;
        for (int k = 0; k < colors.length; k++) {
            if (colors[k] != null) {
                index = k;
            }
        }
        return index;
    }

    // The colour at that index, -1 when there is none.
    public int b(Integer[] colors) {
        Integer color = colors[c(colors)];
        return color != null ? color : -1;
    }

    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
