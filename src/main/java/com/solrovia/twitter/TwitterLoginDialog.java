/*
 * Shows the Twitter authorization page in a full-screen WebView and watches its navigation. When a
 * page load starts at the callback URL, it hands that URL to the listener's onSuccess and closes.
 * Closing with back or the close button, or a load error, calls onDialogClose. Errors on other
 * URLs also pass the WebView's description to onError.
 */
package com.solrovia.twitter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralvavan.familyfeud.R;

public final class TwitterLoginDialog extends Dialog implements android.view.View.OnClickListener{

    private final TwitterAuthListener listener;
    private final String url;
    private WebView webView;
    private ProgressBar progressBar;

    public TwitterLoginDialog(Context context, String url, TwitterAuthListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.listener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_login_layout);
        findViewById(R.id.login_close).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new TwitterWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // All cookies are cleared before loading, so cookies from an earlier sign-in don't carry
        // into this login.
        CookieSyncManager.createInstance(this.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView.loadUrl(url);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        this.dismiss();
        listener.onDialogClose();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_close:
                this.dismiss();
                listener.onDialogClose();
                break;
        }
    }

    private class TwitterWebViewClient extends WebViewClient {
        boolean done = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // onDialogClose fires for every load error before the URL is checked. A failed load of
            // the callback URL is only dismissed, without onError, because that URL is handled in
            // onPageStarted.
            listener.onDialogClose();

            if (failingUrl.contains(TwitterApplication.CALLBACK_URL)) {
                dismiss();
            } else {
                listener.onError(description);
                dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            // The OAuth redirect to the callback carries the verifier; report it only once
            if (url.contains(TwitterApplication.CALLBACK_URL) && !done) {
                listener.onSuccess(url);
                dismiss();
                done = true;
            }
            else progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }
    }
}
