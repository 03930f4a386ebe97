/*
 * On message 1, copies PlayBarDialog.StrTime into the PlayTime label on the handler's thread. This
 * lets other threads update the time display safely.
 */
package com.lanlador.flashgameplayer;

import android.os.Handler;
import android.os.Message;

final class TimeHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                PlayBarDialog.PlayTime.setText(PlayBarDialog.StrTime);
                break;
        }
    }
}
