/*
 * Handles the positive button of SdKeyboard's rename dialog. It reads the typed name and stops if
 * isNameTaken reports a clash. Otherwise it updates the matching row's title, passes the old name
 * to renameScheme, and refreshes the list through the adapter.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.Map;

/**
 * Renames the scheme named by editName to the typed name, unless that name is taken.
 */
final class EditKeyListener implements DialogInterface.OnClickListener {

    private SdKeyboard keyboard;
    private final EditText nameEditText;

    EditKeyListener(SdKeyboard keyboard, EditText nameEditText) {
        this.keyboard = keyboard;
        this.nameEditText = nameEditText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = nameEditText.getText().toString();
        // When the name is taken, nothing changes, and the dialog closes without any message.
        if (SdKeyboard.isNameTaken(keyboard, newName)) {
            return;
        }
        // Only the first row whose title equals editName is renamed, because of the break.
        for (Object row : keyboard.items) {
            Map item = (Map) row;
            if (item.get("title").equals(keyboard.editName)) {
                item.put("title", newName);
                // editName still holds the old name here and is not updated afterwards.
                SdKeyboard.renameScheme(keyboard, item, keyboard.editName);
                break;
            }
        }
        // The chosen scheme keeps being the chosen one under its new name.
        if (keyboard.editName.equals(keyboard.selectedKey)) {
            keyboard.selectedKey = newName;
            // This is the same preference file and SelfKey entry that SelectKeyListener and
            // SaveSelfKeyListener write.
            SharedPreferences.Editor editor = keyboard.getSharedPreferences(
                    keyboard.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
            editor.putString("SelfKey", newName);
            editor.commit();
            keyboard.keyNameView.setText(newName);
        }
        // The row map was changed in place, so without this call the list keeps showing the old
        // title.
        keyboard.adapter.notifyDataSetChanged();
    }
}
