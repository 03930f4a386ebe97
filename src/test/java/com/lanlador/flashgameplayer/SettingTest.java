/*
 * Robolectric tests for Setting, the preference screen at menu item id 4. change() calls a
 * preference's change listener as a user edit would and demands false back, so every stored value
 * below was written by the listener itself rather than by the framework. back() presses Back,
 * reads the name the save dialog offers, optionally replaces it and presses a button; rows() then
 * reads the SelfKey table. Checks cover stored values, summaries, enabled states and the History
 * entries kept beside the settings.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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

    private Setting setting;

    private static SharedPreferences prefs(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // A null name means the default preferences file, and mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences(name == null ? app.getPackageName() + "_preferences" : name, 0);
    }

    private void open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        main.onOptionsItemSelected(new RoboMenuItem(4));
        setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Preference pref(String key) {
        return setting.findPreference(key);
    }

    /** Changes a preference as the user does: the screen's own listener stores the value. */
    private void change(String key, Object value) {
        Preference p = pref(key);
        // A false return stops the framework from persisting the new value. That leaves the
        // listener free to normalise it, as with 0050, or drop it, as with an empty or non-numeric
        // string.
        assertFalse(p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
    }

    /** Back, then the save dialog's button; returns the name the dialog offered. */
    private String back(String name, int button) {
        // Back is consumed and shows the save dialog, whose NameEditText comes prefilled; passing
        // a null name keeps that offer.
        assertTrue(setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.NameEditText);
        String offered = edit.getText().toString();
        if (name != null) edit.setText(name);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return offered;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Joins four columns with colons in _id order, so a row reads like Mine:low:true:30.
        Cursor c = setting.database.query("SelfKey", new String[]{"Title", "quality", "hidebtn2", "key11"},
                null, null, null, null, "_id");
        while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2) + ":" + c.getString(3));
        c.close();
        return rows;
    }

    @Test
    public void changedValueIsStoredAndSummarised() {
        open();
        change("quality", "low");
        assertEquals("low", prefs(null).getString("quality", null));
        assertEquals("低", pref("quality").getSummary());
        // Leading zeros are dropped, turning 0050 into 50 in both the stored value and the
        // summary.
        change("zoomwidth", "0050");
        assertEquals("50", prefs(null).getString("zoomwidth", null));
        assertEquals("50", pref("zoomwidth").getSummary());
        // An empty value and 5o are both refused, and the previous 50 stays.
        change("zoomwidth", "");
        change("zoomwidth", "5o");
        assertEquals("50", prefs(null).getString("zoomwidth", null));
        // The button's value is copied to History as Btn1, and its summary shows it as A.
        change("btn1", "88829");
        assertEquals("88829", prefs(null).getString("btn1", null));
        assertEquals("A", pref("btn1").getSummary());
        assertEquals("88829", prefs("History").getString("Btn1", null));
    }

    @Test
    public void hotkeyBoxSwitchesButtonAndKeysAndHistory() {
        open();
        change("key11", "29");
        // With hotkey1 on, History Btn1 becomes hk1, btn1 is disabled and the hotkey's own keys
        // are enabled. The summary shows key11's 29 as A and the unset second key as 无.
        change("hotkey1", true);
        assertTrue(prefs(null).getBoolean("hotkey1", false));
        assertEquals("hk1", prefs("History").getString("Btn1", null));
        assertFalse(pref("btn1").isEnabled());
        assertTrue(pref("key16").isEnabled());
        assertTrue(((android.preference.CheckBoxPreference) pref("hotkey1")).getSummaryOn().toString()
                .startsWith("=KEY1(A)+KEY2(无)"));
        // Turning it off reverses all of that. btn1 was never changed here, so Btn1 returns to its
        // default 88862.
        change("hotkey1", false);
        assertEquals("88862", prefs("History").getString("Btn1", null));
        assertTrue(pref("btn1").isEnabled());
        assertFalse(pref("key16").isEnabled());
    }

    @Test
    public void hidingButtonsDisablesTheirCategoriesAndAllSixTheOtherPosition() {
        open();
        // Hiding button 1 marks it hidden and disables its members, while button 2's members stay
        // enabled.
        change("hidebtn1", true);
        assertTrue(prefs(null).getBoolean("hidebtn1", false));
        assertEquals("已隐藏", pref("isbtn1show").getSummary());
        // A category always reports itself disabled; its state shows in its members.
        assertFalse(pref("btn1").isEnabled());
        assertFalse(pref("hotkey1").isEnabled());
        assertTrue(pref("btn2").isEnabled());
        assertTrue(pref("hotkey2").isEnabled());
        // otherposition stays enabled while any button is shown and is disabled only once all six
        // are hidden; showing button 3 again re-enables it.
        for (int i = 2; i <= 5; i++) change("hidebtn" + i, true);
        assertTrue(pref("otherposition").isEnabled());
        change("hidebtn6", true);
        assertFalse(pref("otherposition").isEnabled());
        change("hidebtn3", false);
        assertTrue(pref("otherposition").isEnabled());
        assertEquals("已显示", pref("isbtn3show").getSummary());
        // Button 3's members come back, except key31, which still needs hotkey3 on.
        assertTrue(pref("hotkey3").isEnabled());
        assertTrue(pref("btn3").isEnabled());
        assertFalse(pref("key31").isEnabled());
    }

    @Test
    public void resetBringsBackDefaultsAndHistory() {
        open();
        change("quality", "low");
        change("dirtop", "7");
        change("hidebtn2", true);
        change("btn1", "88829");
        change("hotkey3", true);
        Preference reset = pref("reset");
        // Reset puts back every default value, the summaries and enabled states that go with them,
        // and the six History defaults listed below.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        SharedPreferences p = prefs(null);
        assertEquals("autohigh", p.getString("quality", null));
        assertEquals("50", p.getString("dirtop", null));
        assertFalse(p.getBoolean("hidebtn2", true));
        assertEquals("88862", p.getString("btn1", null));
        assertFalse(p.getBoolean("hotkey3", true));
        assertEquals("自动高", pref("quality").getSummary());
        assertEquals("50", pref("dirtop").getSummary());
        assertTrue(pref("hotkey2").isEnabled());
        assertTrue(pref("btn3").isEnabled());
        String[] defaults = {"88862", "88854", "88852", "88831", "88838", "88839"};
        for (int i = 0; i < 6; i++) assertEquals(defaults[i], prefs("History").getString("Btn" + (i + 1), null));
    }

    @Test
    public void backThenConfirmSavesTheCurrentValuesAsTheNamedScheme() {
        open();
        change("quality", "low");
        change("hidebtn2", true);
        change("key11", "30");
        // The offered name is at least ten digits. Saving stores the current values under the
        // typed name, makes that name SelfKey and finishes the screen.
        String offered = back("Mine", AlertDialog.BUTTON_POSITIVE);
        assertTrue(offered.matches("\\d{10,}"));
        assertEquals(List.of("Mine:low:true:30"), rows());
        assertEquals("Mine", prefs(null).getString("SelfKey", null));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void savingUnderATakenNameKeepsOneRow() {
        open();
        back("Mine", AlertDialog.BUTTON_POSITIVE);
        open();
        change("quality", "high");
        // On a second visit, the dialog offers the chosen name, and saving under it replaces the
        // row instead of adding one. hidebtn2 and key11 still hold the defaults stored by the
        // first save.
        assertEquals("Mine", back(null, AlertDialog.BUTTON_POSITIVE));
        assertEquals(List.of("Mine:high:false:0"), rows());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutARow() {
        open();
        change("quality", "low");
        // The negative button leaves without saving a row or setting SelfKey, yet the screen still
        // finishes.
        back("Mine", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(), rows());
        assertFalse(prefs(null).contains("SelfKey"));
        assertTrue(setting.isFinishing());
    }
}
