/*
 * Runs MainActivity's posted messages on the handler's thread, dispatching on the what code. Code
 * 1 calls updateState, codes 2 and 3 show dialogs 2 and 1 when their conditions hold, and code 4
 * calls the page's FlashProgress JavaScript function.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    private MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {	
		case 1:
			MainActivity.updateState();
			break;
		case 2:
			if (activity.shouldShowPrompt) {
				activity.showDialog(2);
			}
			break;
		case 3:
			// Dialog 1 appears only when flashInstalled is false and isFlashdialogHide in
			// AppSettings is false or unset. Codes not listed fall through with no action.
			if (!activity.flashInstalled && !activity.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean("isFlashdialogHide", false)) {
				activity.showDialog(1);
			}
			break;
		case 4:// update player progress
			MainActivity.mWebView.loadUrl("javascript:FlashProgress()");
			break;
		}
	}
}
