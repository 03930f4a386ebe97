/*
 * A chrome client bound to MainActivity whose progress callback only runs WebChromeClient's
 * default. It also has a shouldOverrideUrlLoading method that loads the URL into the given view
 * and returns false.
 */
package com.lanlador.flashgameplayer;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

    private MainActivity activity;

    ProgressChromeClient(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
