/*
 * Handles page events for MainActivity's content WebView. When a page finishes, it runs the base
 * handler and then calls getContentHeight on the activity's contentWebView. Every link navigation
 * is kept inside the view it came from.
 */
package com.lanlador.flashgameplayer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentHeightWebViewClient extends WebViewClient {

    private MainActivity activity;

    ContentHeightWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.contentWebView.getContentHeight();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the navigation in this WebView rather than
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}
}
