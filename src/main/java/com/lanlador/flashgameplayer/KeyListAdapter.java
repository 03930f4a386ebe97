/*
 * Binds the keylist layout through SimpleAdapter, then wires each row's CheckBox and edit image to
 * that row's Map from SdKeyboard's items. Checking a box writes into the map. Tapping the image
 * stores the row's title in editName and rebuilds the edit dialog.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of SdKeyboard's scheme list: the title, an edit image that opens the rename dialog, and a
 * CheckBox kept in the row's "checked" value for deleteCheckedSchemes.
 */
final class KeyListAdapter extends SimpleAdapter {

    private final SdKeyboard keyboard;

    KeyListAdapter(Context context, SdKeyboard keyboard, List data, String[] from, int[] to) {
        super(context, data, R.layout.keylist, from, to);
        this.keyboard = keyboard;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final Map item = (Map) getItem(position);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.check);
        // Rows are recycled, so the old listener is removed before setChecked; otherwise restoring
        // this row's state would fire the previous row's listener and write into the wrong map.
        checkBox.setOnCheckedChangeListener(null);
        // Every row map must hold a Boolean under "checked"; a missing value unboxes null and
        // throws NullPointerException.
        checkBox.setChecked((Boolean) item.get("checked"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.put("checked", checked);
            }
        });
        row.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.editName = (String) item.get("title");
                // removeDialog drops the cached dialog, so onCreateDialog builds it again for the
                // editName just set.
                keyboard.removeDialog(keyboard.editDialogId);
                keyboard.showDialog(keyboard.editDialogId);
            }
        });
        return row;
    }
}
