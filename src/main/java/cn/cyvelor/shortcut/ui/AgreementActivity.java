/*
 * Shows the bundled user agreement page in a WebView and enables the action bar's up arrow when an
 * action bar exists. onCreate loads the Chinese asset only when the default locale's language code
 * is exactly "zh", and the English asset for every other language.
 */
package cn.cyvelor.shortcut.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import cn.cyvelor.shortcut.R;

import lib.common.base.BaseActivity;

import java.util.Locale;

public final class AgreementActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        View mWebView = findViewById(R.id.webView);
        webView = (WebView) mWebView;

        WebSettings settings = webView.getSettings();
        // Single-column layout fits the page content to the view width, so the text reads without
        // sideways scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Chinese locales get the translated page
        Locale locale = Locale.getDefault();
        String url = "zh".equals(locale.getLanguage()) ? "file:///android_asset/user_agreement_zh.html"
                : "file:///android_asset/user_agreement.html";
        webView.loadUrl(url);
    }
}
