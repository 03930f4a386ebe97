/*
 * Saves a checkbox's state as the isFlashdialogHide flag in the private AppSettings preferences
 * each time the box is toggled, so the latest choice survives restarts.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class HideFlashDialogListener implements CompoundButton.OnCheckedChangeListener {

    HideFlashDialogListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The preferences are reopened on every change; the file name and key must match wherever
        // the flag is read back.
        SharedPreferences prefs = activity.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This reads the checkbox rather than the isChecked argument and commits synchronously to
        // the private AppSettings file.
        editor.putBoolean("isFlashdialogHide", checkBox.isChecked());
        editor.commit();
    }

    private MainActivity activity;
    /**
     * The box whose state is saved, fixed at construction.
     */
    private final CheckBox checkBox;
}
