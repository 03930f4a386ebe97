/*
 * Blocks its thread for three seconds and then calls finishSplash, so it must run off the UI
 * thread to avoid freezing the app. An interrupt skips finishSplash.
 */
package com.lanlador.flashgameplayer;

final class SplashDelayRunnable implements Runnable {

    private MainActivity activity;

    SplashDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
		try {
			Thread.sleep(3000);
			activity.finishSplash();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
