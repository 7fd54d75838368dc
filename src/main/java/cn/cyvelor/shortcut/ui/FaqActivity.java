/*
 * Shows the bundled FAQ page in a WebView, set up the same way as the agreement screen. It loads
 * the Chinese asset only when the default locale's language is "zh" and the English one otherwise.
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

public final class FaqActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the agreement layout, so that layout must keep a WebView with the id webView or
        // the cast below fails.
        setContentView(R.layout.activity_agreement);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        View mWebView = findViewById(R.id.webView);
        webView = (WebView) mWebView;
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Chinese locales get the translated page
        Locale locale = Locale.getDefault();
        String url = "zh".equals(locale.getLanguage()) ? "file:///android_asset/faq_zh.html"
                : "file:///android_asset/faq.html";
        webView.loadUrl(url);
    }
}
