// Stands in for part of a colour-picker library no registry serves: the alpha slider.
package g.c.a.i;

import android.content.Context;
import android.graphics.Color;

public class b_2 extends c {
    public b_2(Context context) {
        super(context);
    }

    @Override
    protected float value(int color) {
        return Color.alpha(color) / 255f;
    }

    // From fully transparent to fully opaque.
    @Override
    protected int[] ends(int color) {
        return new int[]{color & 0xFFFFFF, color | 0xFF000000};
    }
}
