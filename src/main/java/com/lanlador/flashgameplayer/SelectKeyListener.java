/*
 * List-dialog handler in SdKeyboard. The tapped index selects a name from nameList. That name
 * becomes selectedKey, the SelfKey preference and the shown label, and then applyKeyScheme copies
 * the scheme's values.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Makes the tapped scheme the chosen one and writes its values into the settings.
 */
final class SelectKeyListener implements DialogInterface.OnClickListener {

    private SdKeyboard keyboard;
    private final String[] nameList;

    SelectKeyListener(SdKeyboard keyboard, String[] nameList) {
        this.keyboard = keyboard;
        this.nameList = nameList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must lie within nameList, so nameList must be the array the dialog was built from.
        keyboard.selectedKey = nameList[which];
        SharedPreferences.Editor editor = keyboard.getSharedPreferences(
                keyboard.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("SelfKey", keyboard.selectedKey);
        editor.commit();
        keyboard.keyNameView.setText(keyboard.selectedKey);
        SdKeyboard.applyKeyScheme(keyboard);
        dialog.dismiss();
    }
}
