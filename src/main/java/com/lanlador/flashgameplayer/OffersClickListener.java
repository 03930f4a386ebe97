/*
 * Opens the AppConnect offers screen, using the static MainActivity.context, when a dialog button
 * is clicked. Any exception thrown while doing so is caught and dropped, so a failure shows
 * nothing.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

import cn.waps.AppConnect;

final class OffersClickListener implements DialogInterface.OnClickListener {

    private SupportClickListener host;

    OffersClickListener(SupportClickListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            AppConnect.getInstance(MainActivity.context).showOffers(MainActivity.context);
        } catch (Exception e) {
        }
    }
}
