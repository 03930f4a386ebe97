package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Saves the checkbox state as isFlashdialogHide each time it changes.
 */
final class HideFlashDialogListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    HideFlashDialogListener(MainActivity mainactivity, CheckBox checkbox) {
        activity = mainactivity;
        checkBox = checkbox;
    }

    @Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences
                .edit();
        // This reads the checkbox rather than the flag argument and commits synchronously to the
        // private AppSettings file.
        editor.putBoolean("isFlashdialogHide", checkBox.isChecked());
        editor.commit();
    }

    private MainActivity activity;
    private final CheckBox checkBox;
}
