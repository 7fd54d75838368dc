/*
 * Lets the user type text on a colored card, choose background and text colors and a typeface, and
 * save the card as a PNG whose path is returned to the caller. onCreate restores the two colors
 * from preferences and applies them to the card, the text and the button tints. It wires the three
 * buttons through TextPicClickListener with indices 0 to 2 and the edit field through
 * TextPicWatcher. A typeface result is applied in onActivityResult only when it carries
 * selectTypeCode, and showColorPicker builds the color dialog whose ColorSelectListener gets the
 * clicked view's id. The OK menu item draws the card into a bitmap, writes it to the external
 * cache and returns its path.
 */
package cn.cyvelor.shortcut.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import ads.platform.api.BannerSize;
import app.ads.AdManager;
import apk.adapter.ColorSelectListener;
import apk.adapter.NoOpClickListener;
import apk.adapter.TextPicWatcher;
import app.model.AdUnitIdProvider;
import app.util.AppPrefs;
import app.util.ShortcutHelper;
import app.widget.util.CommonUtils;
import store.BillingManager;

import cn.cyvelor.shortcut.App;
import cn.cyvelor.shortcut.R;

import g.c.a.g.c;

import lib.color.wheel.options.WheelType;
import lib.color.wheel.renderer.WheelRenderer;
import lib.common.base.BaseActivity;

import unnamed.TextPicClickListener;

import java.io.File;

public final class TextPicActivity extends BaseActivity {
  /**
   * ARGB color of the card, read from KEY_FONT_BG at creation, with black as the default; it also
   * tints btnFontBg.
   */
  public int backgroundColor;
  public ImageView btnFontBg;
  public ImageView btnFontColor;
  public ImageView btnFontType;
  public CardView cardView;
  public EditText etContent;
  /**
   * ARGB text color, read from KEY_FONT_FORE, with white as the default; it also tints
   * btnFontColor.
   */
  public int foregroundColor;
  public TextView tvContent;

  public FrameLayout bottomAdContainer;
  /**
   * Request code 210, compared in onActivityResult so that only results for this code change the
   * typeface.
   */
  public final int selectTypeCode;

public TextPicActivity() {
      int requestCode = 210;
      selectTypeCode = requestCode;
    }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A resultCode of -1 is Activity.RESULT_OK. A canceled result, a different request code or a
    // missing intent leaves the typeface unchanged.
    if (requestCode == selectTypeCode && resultCode == -1 && intent != null) {
      // TF_TYPE 0 gives bold, 1 serif and 2 monospace, and any other value loads a font file from
      // FilePath. A missing extra reads as 0, so the text turns bold.
      int intExtra = intent.getIntExtra("TF_TYPE", 0);
      if (intExtra != 0) {
        if (intExtra == 1) {
          TextView textView = this.tvContent;
          textView.setTypeface(Typeface.SERIF);
        } else if (intExtra != 2) {
          String stringExtra = intent.getStringExtra("FilePath");
          // If creating the typeface throws, the stack trace is printed and the text keeps its
          // current typeface.
          try {
            Typeface createFromFile = Typeface.createFromFile(stringExtra);
            TextView textView2 = this.tvContent;
            textView2.setTypeface(createFromFile);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          TextView textView3 = this.tvContent;
          textView3.setTypeface(Typeface.MONOSPACE);
        }
      } else {
        TextView textView4 = this.tvContent;
        textView4.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_text_pic);
    View findViewById = findViewById(R.id.btnFontBg);
    this.btnFontBg = (ImageView) findViewById;
    View findViewById2 = findViewById(R.id.btnFontColor);
    this.btnFontColor = (ImageView) findViewById2;
    View findViewById3 = findViewById(R.id.cardView);
    this.cardView = (CardView) findViewById3;
    View findViewById4 = findViewById(R.id.tvContent);
    this.tvContent = (TextView) findViewById4;
    View findViewById5 = findViewById(R.id.etContent);
    this.etContent = (EditText) findViewById5;
    View findViewById6 = findViewById(R.id.btnFontType);
    this.btnFontType = (ImageView) findViewById6;
    View findViewById7 = findViewById(R.id.bottomAdContainer);
    this.bottomAdContainer = (FrameLayout) findViewById7;
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    ImageView imageView = this.btnFontBg;
    imageView.setOnClickListener(new TextPicClickListener(0, this));
    ImageView imageView2 = this.btnFontColor;
    imageView2.setOnClickListener(new TextPicClickListener(1, this));
    AppPrefs appPrefs = AppPrefs.INSTANCE;
    int defaultBackground = getResources().getColor(R.color.black);
    // Saved colors replace the black and white defaults, and the preferences are taken from the
    // application instance rather than this activity.
    this.backgroundColor = appPrefs.getPrefs(App.getInstance()).getInt("KEY_FONT_BG", defaultBackground);
    int defaultForeground = getResources().getColor(R.color.white);
    this.foregroundColor = appPrefs.getPrefs(App.getInstance()).getInt("KEY_FONT_FORE", defaultForeground);
    CardView cardView2 = this.cardView;
    cardView2.setCardBackgroundColor(this.backgroundColor);
    TextView textView = this.tvContent;
    textView.setTextColor(this.foregroundColor);
    ImageView imageView3 = this.btnFontBg;
    // Each button is tinted with the color it stands for, so it shows the current value at a
    // glance.
    imageView3.setImageTintList(ColorStateList.valueOf(this.backgroundColor));
    ImageView imageView4 = this.btnFontColor;
    imageView4.setImageTintList(ColorStateList.valueOf(this.foregroundColor));
    EditText editText = this.etContent;
    editText.addTextChangedListener(new TextPicWatcher(this));
    EditText editText2 = this.etContent;
    // Puts the cursor after any text already in the field when the screen opens.
    editText2.setSelection(editText2.getText().length());
    ImageView imageView5 = this.btnFontType;
    imageView5.setOnClickListener(new TextPicClickListener(2, this));
    boolean adsDisabled = false;
    // Same rule as the success screen: ads are off only for a responseCode of 0 together with
    // adsFree.
    if ((BillingManager.responseCode == 0) && BillingManager.adsFree) {
      adsDisabled = true;
    }
    if (!adsDisabled) {
      ShortcutHelper shortcutHelper = ShortcutHelper.instance;
      AdManager adManager = ShortcutHelper.helper;
      adManager.initialize(this, new AdUnitIdProvider());
      FrameLayout frameLayout = this.bottomAdContainer;
      adManager.loadBanner(this, frameLayout, BannerSize.BANNER_MEDIUM);
    }
  }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // menu_ok comes from R.menu.save, inflated in onCreateOptionsMenu.
    if (menuItem.getItemId() == R.id.menu_ok) {
      CardView cardView2 = this.cardView;
      // ARGB_8888 keeps an alpha channel, so the rounded corners and pixels the card leaves
      // unpainted stay transparent in the saved PNG.
      Bitmap.Config config = Bitmap.Config.ARGB_8888;
      // An unlaid-out card has zero width and height, which createBitmap cannot accept, so such a
      // card throws IllegalStateException before any drawing happens.
      if (cardView2.isLaidOut()) {
        Bitmap createBitmap = Bitmap.createBitmap(cardView2.getWidth(), cardView2.getHeight(), config);
        Canvas canvas = new Canvas(createBitmap);
        // View.draw renders in scrolled coordinates, so shifting by the negative scroll offset
        // puts the card's visible content at the bitmap origin.
        canvas.translate(-((float) cardView2.getScrollX()), -((float) cardView2.getScrollY()));
        cardView2.draw(canvas);
        // The millisecond timestamp gives each save its own name, of the form temp-<millis>.png,
        // inside the external cache directory.
        File file = new File(getExternalCacheDir(), "temp-" + System.currentTimeMillis() + ".png");
        // The file is written before the result is set, so the caller receives the path of a file
        // that has already been saved.
        ShortcutHelper.instance.saveBitmap(createBitmap, file);
        Intent intent = new Intent();
        intent.putExtra("FilePath", file.getAbsolutePath());
        // The result is RESULT_OK with the absolute PNG path under FilePath, and the activity then
        // closes.
        setResult(-1, intent);
        finish();
        return true;
      } else {
        throw new IllegalStateException("View needs to be laid out before calling drawToBitmap()");
      }
    }
    // Every other item, including the home-as-up arrow, goes to the default handling.
    return super.onOptionsItemSelected(menuItem);
  }

  // Builds and shows the color picker dialog for the clicked button, starting from the given color.
  public static final void showColorPicker(TextPicActivity activity, View view, int i) {
    // The clicked view's id is handed to ColorSelectListener so the chosen color can be tied to
    // the button that opened the dialog.
    int id = view.getId();
    c builder = new c(activity);
    builder.a.setTitle(R.string.choose_color);
    // The starting color goes into the first slot of the builder's initial color array, which
    // later sets the picker and the slider.
    builder.j[0] = i;
    // Setting f to true makes the branch below add the lightness slider, and g set to false skips
    // the alpha slider branch.
    builder.f = true;
    builder.g = false;
    WheelRenderer renderer = CommonUtils.createWheel(WheelType.FLOWER);
    builder.c.setRenderer(renderer);
    builder.c.setDensity(12);
    ColorSelectListener colorSelectListener = new ColorSelectListener(activity, id);
    AlertDialog.Builder positiveBuilder = builder.a;
    g.c.a.g.b_2 positiveListener = new g.c.a.g.b_2(builder, colorSelectListener);
    positiveBuilder.setPositiveButton(R.string.ok, positiveListener);
    NoOpClickListener noOpClickListener = NoOpClickListener.INSTANCE;
    AlertDialog.Builder negativeBuilder = builder.a;
    negativeBuilder.setNegativeButton(R.string.cancel, noOpClickListener);
    Context context = builder.a.getContext();
    g.c.a.c picker = builder.c;
    Integer[] initialColors = builder.j;
    // The start index is computed from the initial color array, and both are stored on the picker.
    // The color at that index is applied at once, or -1 when that slot is null.
    int startIndex = builder.c(initialColors);
    picker.v = initialColors;
    picker.w = startIndex;
    Integer num = initialColors[startIndex];
    picker.c(num != null ? num : -1, true);
    builder.c.setShowBorder(true);
    if (builder.f) {
      // A width of -1 is LinearLayout's MATCH_PARENT, and the height comes from the
      // default_slider_height dimension.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, c.a(context, R.dimen.default_slider_height));
      builder.d = new g.c.a.i.c(context);
      builder.d.setLayoutParams(layoutParams);
      // The slider is added to the builder's layout and attached to the picker before its color is
      // set from the initial colors.
      builder.b.addView(builder.d);
      builder.c.setLightnessSlider(builder.d);
      builder.d.setColor(builder.b(builder.j));
      builder.d.setShowBorder(true);
    }
    if (builder.g) {
      LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, c.a(context, R.dimen.default_slider_height));
      builder.e = new g.c.a.i.b_2(context);
      builder.e.setLayoutParams(layoutParams2);
      builder.b.addView(builder.e);
      builder.c.setAlphaSlider(builder.e);
      builder.e.setColor(builder.b(builder.j));
      builder.e.setShowBorder(true);
    }
    // Nothing is returned here. The picked color reaches the activity only through the positive
    // button listener that wraps ColorSelectListener, while cancel uses a listener that does
    // nothing.
    AlertDialog dialog = builder.a.create();
    dialog.show();
  }
}
