/*
 * Shows one of two bundled HTML pages, the privacy policy or the terms of use, in a
 * JavaScript-enabled WebView. The page is chosen by the integer extra "switch_webview_select",
 * which also sets the screen title. A shared WebViewClient shows a spinner dialog while a page
 * loads, dismisses it on finish or error, and retries a failed load once from cache. onDestroy
 * detaches and destroys the WebView.
 */
package com.lorrivex.camera.main.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrivex.camera.main.R;
import com.umeng.analytics.MobclickAgent;

public class MiHelpActivity extends AppCompatActivity {

    /**
     * Set only in onCreate. It goes back to null after onDestroy tears it down, so a second
     * teardown does nothing.
     */
    WebView webView = null;
    /**
     * Created on the first onPageStarted while the cache mode is LOAD_DEFAULT, then reused for
     * every later load.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during layout or WebView setup finishes the activity instead of showing a
        // half-built screen.
        try {
            this.setContentView(R.layout.activity_help);
            //noinspection ConstantConditions
            webView = findViewById(R.id.web_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            String url = null;
            // The default 201 matches neither case, so a caller that passes no extra leaves url
            // null and the title unchanged.
            int page = getIntent().getIntExtra("switch_webview_select", 201);
            switch (page) {
                // 205 is the code MiPrivacyActivity sends for its privacy-policy link.
                case 205:
                    setTitle(R.string.privacy_policy);
                    url = "file:///android_asset/x_privacy.html";
                    break;
                // 206 has no break and falls into default, which only breaks, so the result is the
                // same as with a break.
                case 206:
                    setTitle(R.string.terms_of_use);
                    url = "file:///android_asset/x_terms.html";
                default:
                    break;
            }
            webView.loadUrl(url);
            getWindow().setBackgroundDrawable(null);

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * The cache mode works as a one-shot retry flag. The first error switches it from LOAD_DEFAULT
     * to LOAD_CACHE_ELSE_NETWORK and reloads the failing URL. Later errors no longer match, so
     * loads cannot loop.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The reload after the switch does not raise the spinner, because onPageStarted only
            // shows it while the mode is still LOAD_DEFAULT.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
            if (webSettings.getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Built once and reused. setCancelable(true) lets the user dismiss it with back
                // while a page is still loading.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MiHelpActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading…");
                    progressDialog.setCancelable(true);
                }
                // A failure in show is ignored so it cannot interrupt the page load.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Must pair with the MobclickAgent.onPause call in onPause so the analytics session is
        // opened and closed for each visit.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so this exit animation is the one
        // applied when the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.back_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The view is removed from its parent before destroy so the layout no longer holds it.
            // Any exception, such as a null parent, is caught and ignored.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
    }

}
