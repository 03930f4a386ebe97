/*
 * Positive-button handler of Setting's name dialog. It stores the current settings under the typed
 * title through saveSelfKey. It then records that title as SelfKey in the app's default preference
 * file and finishes Setting.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * Saves the current settings as the key scheme named in the dialog, makes it the chosen scheme
 * and leaves the settings screen.
 */
final class SaveSelfKeyListener implements DialogInterface.OnClickListener {

    private Setting setting;
    private final EditText nameEditText;

    SaveSelfKeyListener(Setting setting, EditText nameEditText) {
        this.setting = setting;
        this.nameEditText = nameEditText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String title = nameEditText.getText().toString();
        // A name saved before is overwritten rather than saved twice.
        if (setting.hasSavedTitle(title)) {
            // Deleting first keeps one SelfKey row per Title; the title is passed as a bound
            // argument, so quotes in it match literally.
            setting.database.delete("SelfKey", "Title=?", new String[]{title});
        }
        setting.saveSelfKey(title);
        // The file name is the package name plus "_preferences", the same file that MainActivity
        // and SdKeyboard read.
        SharedPreferences.Editor editor = setting.getSharedPreferences(
                setting.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("SelfKey", title);
        // commit writes synchronously, so the new name is stored before finish runs.
        editor.commit();
        setting.finish();
    }
}
