/*
 * Robolectric tests for SdKeyboard, the screen reached by menu item id 3 that lists saved key
 * schemes. saveScheme creates a scheme by having a Setting screen store the current default
 * preferences as a row of the SelfKey table. The chosen scheme's name is kept under SelfKey in the
 * default preferences and shown in keyNameView, with 默认 standing for none. The helpers read the
 * screen through its adapter's row views, through paramList items and straight from the SelfKey
 * table, so each check compares stored rows with what is shown.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdKeyboardTest {

    /**
     * MainActivity controllers started by open(), all destroyed after each test.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void stopMains() {
        for (ActivityController<MainActivity> main : mains) {
            main.destroy(); // ends its splash thread
        }
    }

    /**
     * The SdKeyboard opened by the latest call to open().
     */
    private SdKeyboard kb;

    private static SharedPreferences prefs(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // A null name gives the default preferences file, the package name plus _preferences; mode
        // 0 is MODE_PRIVATE.
        return app.getSharedPreferences(name == null ? app.getPackageName() + "_preferences" : name, 0);
    }

    /** Saves the current settings as a scheme through the settings screen, then clears them. */
    private static void saveScheme(String name) {
        ActivityController<Setting> c = Robolectric.buildActivity(Setting.class).setup();
        // Saving takes its values from the default preferences as they stand. Clearing afterwards
        // means each later scheme starts from empty settings, and SelfKey, which the save sets, is
        // gone again.
        c.get().saveSelfKey(name);
        c.destroy();
        prefs(null).edit().clear().commit();
    }

    private void open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        main.onOptionsItemSelected(new RoboMenuItem(3));
        // The screen is built from the intent MainActivity started, so it opens as it would from
        // the menu.
        kb = Robolectric.buildActivity(SdKeyboard.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private View row(int position) {
        // Builds a new row view on each call, with no view to reuse. State such as a ticked box
        // must therefore live in the adapter for later calls and the delete button to see it.
        return kb.adapter.getView(position, null, kb.paramList);
    }

    private List<String> listTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < kb.paramList.getCount(); i++) titles.add((String) ((Map) kb.paramList.getItemAtPosition(i)).get("title"));
        return titles;
    }

    private List<String> dbTitles() {
        List<String> titles = new ArrayList<>();
        // Ordered by _id, so rows keep their insertion order even after a rename.
        Cursor c = kb.database.query("SelfKey", new String[]{"Title"}, null, null, null, null, "_id");
        while (c.moveToNext()) titles.add(c.getString(0));
        c.close();
        return titles;
    }

    private AlertDialog selectDialog() {
        // The selection dialog lists the default choice at position 0 and the schemes after it in
        // list order.
        kb.findViewById(R.id.KeyLinearLayout).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void rename(int position, String name) {
        // The rename dialog opens prefilled with the row's current title, which is checked before
        // the new name is typed.
        row(position).findViewById(R.id.img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.NameEditText);
        assertEquals(listTitles().get(position), edit.getText().toString());
        edit.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheSavedSchemes() {
        saveScheme("A");
        saveScheme("B");
        open();
        assertEquals(2, kb.paramList.getCount());
        assertEquals("A", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("B", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        assertFalse(((CheckBox) row(1).findViewById(R.id.check)).isChecked());
        // Saving cleared SelfKey, so no scheme is chosen and the default name shows.
        assertEquals("默认", kb.keyNameView.getText().toString());
    }

    @Test
    public void choosingASchemeWritesItsValuesAndHistory() {
        // The values set before saving A become A's contents. saveScheme then clears them, so
        // every value read back below came from choosing A.
        prefs(null).edit().putString("quality", "low").putString("zoomwidth", "80").putBoolean("hidedirkey", true)
                .putBoolean("vibrate", false).putBoolean("hotkey1", true).putString("key11", "29")
                .putString("key16", "34").putString("btn2", "88830").putString("dirtop", "7").commit();
        saveScheme("A");
        open();
        AlertDialog dialog = selectDialog();
        // Nothing is chosen yet, so the default entry is checked; position 1 is A.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        SharedPreferences p = prefs(null);
        assertEquals("A", p.getString("SelfKey", null));
        assertEquals("A", kb.keyNameView.getText().toString());
        assertEquals("low", p.getString("quality", null));
        assertEquals("80", p.getString("zoomwidth", null));
        assertTrue(p.getBoolean("hidedirkey", false));
        assertFalse(p.getBoolean("vibrate", true));
        assertTrue(p.getBoolean("hotkey1", false));
        assertEquals("29", p.getString("key11", null));
        assertEquals("34", p.getString("key16", null));
        assertEquals("88830", p.getString("btn2", null));
        assertEquals("7", p.getString("dirtop", null));
        SharedPreferences history = prefs("History");
        // History follows the buttons: Btn1 becomes hk1 because hotkey1 is on, and Btn2 copies
        // btn2. Btn3, which A never set, gets 88852, the same value reset writes in the settings
        // tests.
        assertEquals("hk1", history.getString("Btn1", null));
        assertEquals("88830", history.getString("Btn2", null));
        assertEquals("88852", history.getString("Btn3", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choosingDefaultWritesTheDefaults() {
        saveScheme("A");
        saveScheme("B");
        prefs(null).edit().putString("SelfKey", "B").putString("quality", "low").putBoolean("hotkey2", true)
                .putString("key21", "29").putString("btn1", "88829").commit();
        prefs("History").edit().putString("Btn1", "88829").putString("Btn2", "hk2").commit();
        open();
        AlertDialog dialog = selectDialog();
        // SelfKey is B, the second scheme, so position 2 is checked; position 0 is the default.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        SharedPreferences p = prefs(null);
        assertEquals("默认", p.getString("SelfKey", null));
        assertEquals("默认", kb.keyNameView.getText().toString());
        // Choosing the default writes default values over the changed ones, in both the settings
        // and the History entries.
        assertEquals("autohigh", p.getString("quality", null));
        assertFalse(p.getBoolean("hotkey2", true));
        assertEquals("0", p.getString("key21", null));
        assertEquals("88862", p.getString("btn1", null));
        assertEquals("88862", prefs("History").getString("Btn1", null));
        assertEquals("88854", prefs("History").getString("Btn2", null));
    }

    @Test
    public void renameIsRefusedForATakenNameOrDefault() {
        saveScheme("A");
        saveScheme("B");
        prefs(null).edit().putString("SelfKey", "A").commit();
        open();
        // A is the chosen scheme, so renaming it also updates SelfKey and the shown name.
        rename(0, "C");
        assertEquals(List.of("C", "B"), dbTitles());
        assertEquals(List.of("C", "B"), listTitles());
        assertEquals("C", prefs(null).getString("SelfKey", null));
        assertEquals("C", kb.keyNameView.getText().toString());
        // C is already taken, so this rename is refused, and the next dialog still shows B, which
        // the rename helper checks. The default name is refused with a toast, and neither the
        // table nor the list changes.
        rename(1, "C");
        rename(1, "默认");
        assertEquals("参数名不允许命名为\"默认\"！", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("C", "B"), dbTitles());
        assertEquals(List.of("C", "B"), listTitles());
    }

    @Test
    public void deleteRemovesTheCheckedSchemesAndTheChosenFallsBackToDefault() {
        saveScheme("A");
        saveScheme("B");
        saveScheme("C");
        prefs(null).edit().putString("SelfKey", "B").commit();
        open();
        ((CheckBox) row(0).findViewById(R.id.check)).setChecked(true);
        ((CheckBox) row(1).findViewById(R.id.check)).setChecked(true);
        // Rows 0 and 1, A and B, are ticked. Deleting them leaves C, and since B was the chosen
        // scheme, the choice falls back to the default.
        kb.findViewById(R.id.DelTextView).performClick();
        assertEquals(List.of("C"), dbTitles());
        assertEquals(List.of("C"), listTitles());
        assertEquals("默认", prefs(null).getString("SelfKey", null));
        assertEquals("默认", kb.keyNameView.getText().toString());
    }

    @Test
    public void deleteWithNothingCheckedToasts() {
        saveScheme("A");
        open();
        // With nothing ticked, the delete button only shows a toast.
        kb.findViewById(R.id.DelTextView).performClick();
        assertEquals(kb.getString(R.string.noselected), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("A"), dbTitles());
        assertEquals(List.of("A"), listTitles());
    }

    @Test
    public void settingsOpenedHereRefreshTheListOnReturn() {
        saveScheme("A");
        open();
        // The set button starts Setting for a result with request code 1.
        kb.findViewById(R.id.SetTextView).performClick();
        ShadowActivity.IntentForResult started = shadowOf(kb).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Setting setting = Robolectric.buildActivity(Setting.class, started.intent).setup().get();
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.NameEditText)).setText("New");
        // Back in Setting offers to save; confirming the typed name saves a scheme and finishes
        // Setting.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        // Setting sets no result, so the screen comes back with RESULT_CANCELED.
        shadowOf(kb).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Any result, even a cancelled one, makes the list reload from the table and shows the
        // scheme just saved as chosen.
        assertEquals(List.of("A", "New"), listTitles());
        assertEquals("New", kb.keyNameView.getText().toString());
    }
}
