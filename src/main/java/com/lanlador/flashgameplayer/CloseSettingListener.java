/*
 * Finishes the Setting activity whichever button of its dialog is pressed, so the which argument
 * plays no part.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;

/**
 * Leaves the settings screen without saving a key scheme.
 */
final class CloseSettingListener implements DialogInterface.OnClickListener {

    private Setting setting;

    CloseSettingListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        setting.finish();
    }
}
