/*
 * Shows a web page in a WebView with a progress bar and a back icon. onCreate inflates the layout,
 * and initWebView looks up the views, configures the settings and starts the load.
 * ProgressChromeClient advances the bar until the load completes. onDestroy detaches and destroys
 * the WebView, then clears a static field of an older WebView class through reflection.
 */
package com.evnovo.helo.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import base.BaseActivity;

import com.evnovo.helo.R;

import java.lang.reflect.Field;

public class PrivacyPolicyActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView backButton;

    public final void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run before setBackListener, which uses the backButton this method assigns.
     */
    public final void initWebView() {
        this.backButton = findViewById(R.id.back_finish_iv);
        this.webView = findViewById(R.id.myWebview);
        this.progressBar = findViewById(R.id.progressbar);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = this.webView.getSettings();
        // The page is loaded from the network each time rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        this.webView.setWebChromeClient(new ProgressChromeClient());
        this.webView.loadUrl("https://privacy-policy.example/");
    }

    /**
     * Detaches the WebView from its parent before destroying it, then drops the reference. Because
     * of the null check, a second call does nothing. If any step throws, the exception is printed
     * and the remaining steps are skipped.
     */
    public final void releaseWebView() {
        if (webView != null) {
            try {
                this.webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setTag(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                webView = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears the static BrowserFrame.sConfigCallback field through reflection.
     */
    public final void clearWebViewConfigCallback() {
        // Where the class or field does not exist, forName or getDeclaredField throws, the
        // exception is printed, and nothing changes.
        try {
            Class<?> browserFrame = Class.forName("android.webkit.BrowserFrame");
            Field sConfigCallback = browserFrame.getDeclaredField("sConfigCallback");
            if (sConfigCallback != null) {
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        initWebView();
        setBackListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        clearWebViewConfigCallback();
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar once progress reaches 100. Below that, API 24 and later animate the
            // change through the two-argument setProgress, and older versions set the value
            // directly.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(newProgress, true);
            } else {
                progressBar.setProgress(newProgress);
            }
        }
    }
}
