/*
 * Handles page events for MainActivity's main WebView. Link navigation stays inside the view. A
 * load error stops loading and shows a non-cancelable prompt, and any load that hits an SSL
 * certificate error is refused.
 */
package com.lanlador.flashgameplayer;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MainWebViewClient extends WebViewClient {

    private MainActivity activity;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {

	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.stopLoading();
		// The builder uses the static MainActivity.context. That must be an Activity context with
		// a live window for show() to succeed.
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.context);
		// Because the dialog is not cancelable, back does not close it; only the confirm button
		// does.
		dialogBuilder.setCancelable(false)
			.setTitle(R.string.prompt)
			.setNeutralButton(R.string.confirm, new ErrorDialogClickListener(this));
		dialogBuilder.setMessage(R.string.error);
		dialogBuilder.show();
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// cancel() refuses the request, so a page with a certificate error does not load.
		handler.cancel();
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
 		return true;
	}
}
