/*
 * Handles browser-chrome events for MainActivity's WebView. It mirrors page load progress in the
 * activity's progress bar and grants more storage when web databases or the application cache
 * reach their quota.
 */
package com.lanlador.flashgameplayer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class MainChromeClient extends WebChromeClient {

    private MainActivity activity;

    MainChromeClient(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Progress runs from 0 to 100. The bar is hidden at 100 and otherwise shown with the
		// current value, so it reappears at the start of each new load.
		if (progress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(progress);
		}
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public final void onExceededDatabaseQuota(String url,
	                                          String databaseIdentifier,
	                                          long currentQuota,
	                                          long estimatedSize,
	                                          long totalUsedQuota,
	                                          WebStorage.QuotaUpdater quotaUpdater) {
		
		// Grants a fixed 1024 * 1024 * 10 = 10,485,760 bytes, whatever estimatedSize was asked
		// for.
		quotaUpdater.updateQuota(1024 * 1024 * 10);
	}
	
	@Override
	public final void onReachedMaxAppCacheSize(long requiredStorage,
            long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
		// double everything
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
}
