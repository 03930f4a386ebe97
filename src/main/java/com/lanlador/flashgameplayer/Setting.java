/*
 * Builds a settings screen for game controls and keeps its preferences, summaries and enabled
 * states consistent. The controls are render quality, zoom, an on-screen direction pad and six
 * buttons, each of which can instead fire a combination of six keys. onCreate binds every
 * preference from the XML layout. refreshPreferences then derives each summary and enabled flag
 * from the stored values and registers this activity as change and click listener. Each edit
 * arrives in onPreferenceChange, which writes the value itself, updates the dependent widgets and,
 * for the six buttons, mirrors the choice into a separate "History" preferences file. Pressing
 * back opens a dialog that names the current settings so they can be stored as one row of the
 * SelfKey table in Key.db; the database handle opened in onCreate is shared by saveSelfKey and
 * closed in onDestroy.
 */
package com.lanlador.flashgameplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setting extends PreferenceActivity implements OnSharedPreferenceChangeListener,OnPreferenceChangeListener,OnPreferenceClickListener {
	/**
	 * Numeric text fields. A user edit passes through applyIntegerText, so it is stored only as a
	 * reparsed int, and each summary shows the stored text.
	 */
	private EditTextPreference zoomWidthText,zoomHeightText,dirTopText,dirLeftText,otherTopText,otherRightText;
	/**
	 * List choices whose summary shows the selected entry. In keyNM the first digit is the button
	 * group 1 to 6, matching btnN, hideBtnN and hotkeyN. The second digit is the position within
	 * that group's six-key combination, as the calls to updateHotkeyGroup pair them.
	 */
	private ListPreference qualityList,upKey,downKey,leftKey,rightKey,btn1Choice,btn2Choice,btn3Choice,btn4Choice,btn5Choice,btn6Choice,
						   key11Choice,key12Choice,key13Choice,key14Choice,key15Choice,key16Choice,key21Choice,key22Choice,key23Choice,key24Choice,key25Choice,key26Choice,
						   key31Choice,key32Choice,key33Choice,key34Choice,key35Choice,key36Choice,key41Choice,key42Choice,key43Choice,key44Choice,key45Choice,key46Choice,
						   key51Choice,key52Choice,key53Choice,key54Choice,key55Choice,key56Choice,key61Choice,key62Choice,key63Choice,key64Choice,key65Choice,key66Choice;
	/**
	 * Per-button containers; hiding a button disables its button category and its hotkey category
	 * together.
	 */
	private PreferenceCategory btn1Category,btn2Category,btn3Category,btn4Category,btn5Category,btn6Category,
							   hotkey1Category,hotkey2Category,hotkey3Category,hotkey4Category,hotkey5Category,hotkey6Category;
	/**
	 * vibrateBox is the only box here that never gets this activity as change listener, so its
	 * changes are saved by the framework without passing through onPreferenceChange. The hotkey
	 * boxes get their listener inside updateHotkeyGroup.
	 */
	private CheckBoxPreference vibrateBox,hideDirKeyBox,hideBtn1Box,hideBtn2Box,hideBtn3Box,
							   	hideBtn4Box,hideBtn5Box,hideBtn6Box,
							   	hotkey1Box,hotkey2Box,hotkey3Box,hotkey4Box,hotkey5Box,hotkey6Box;
	/**
	 * dirPositionScreen and otherPositionScreen are enabled or disabled by the hide flags. The
	 * btnN show screens carry a show or hide summary, and a click on resetScreen restores all
	 * defaults.
	 */
	private PreferenceScreen dirPositionScreen,otherPositionScreen,btn1ShowScreen,btn2ShowScreen,btn3ShowScreen,
							 btn4ShowScreen,btn5ShowScreen,btn6ShowScreen,resetScreen;
	/**
	 * Handle to Key.db, opened in onCreate, used by saveSelfKey for inserts and closed in
	 * onDestroy.
	 */
	SQLiteDatabase database=null;
	/**
	 * One map per SelfKey row, holding that row's Title under the key "title". It is filled once
	 * in onCreate and read by hasSavedTitle; saveSelfKey does not append to it, so it reflects the
	 * table as it was when the activity started.
	 */
	List savedTitles=null;
	/**
	 * Id passed to showDialog and removeDialog and matched in onCreateDialog for the save dialog.
	 */
	private final int dialogId=1;
	/**
	 * Stays false until the save dialog has been shown once; onKeyDown uses it to decide whether a
	 * cached dialog must be removed before showing it again.
	 */
	private boolean dialogShown=false;
	/**
	 * Binds every preference, derives their summaries and states, then opens the database and
	 * loads the saved titles. refreshPreferences must come after all the findPreference calls
	 * because it dereferences each field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each findPreference below casts to the type the layout must declare under that key; a
		// different type there raises a ClassCastException at startup.
		addPreferencesFromResource(R.xml.setting);
		qualityList=(ListPreference)findPreference("quality");
		zoomWidthText=(EditTextPreference)findPreference("zoomwidth");
		zoomHeightText=(EditTextPreference)findPreference("zoomheight");
		vibrateBox=(CheckBoxPreference)findPreference("vibrate");
		hideDirKeyBox=(CheckBoxPreference)findPreference("hidedirkey");
		hideBtn1Box=(CheckBoxPreference)findPreference("hidebtn1");
		hideBtn2Box=(CheckBoxPreference)findPreference("hidebtn2");
		hideBtn3Box=(CheckBoxPreference)findPreference("hidebtn3");
		hideBtn4Box=(CheckBoxPreference)findPreference("hidebtn4");
		hideBtn5Box=(CheckBoxPreference)findPreference("hidebtn5");
		hideBtn6Box=(CheckBoxPreference)findPreference("hidebtn6");
		hotkey1Box=(CheckBoxPreference)findPreference("hotkey1");
		hotkey2Box=(CheckBoxPreference)findPreference("hotkey2");
		hotkey3Box=(CheckBoxPreference)findPreference("hotkey3");
		hotkey4Box=(CheckBoxPreference)findPreference("hotkey4");
		hotkey5Box=(CheckBoxPreference)findPreference("hotkey5");
		hotkey6Box=(CheckBoxPreference)findPreference("hotkey6");
		dirPositionScreen=(PreferenceScreen)findPreference("dirposition");
		otherPositionScreen=(PreferenceScreen)findPreference("otherposition");
		btn1ShowScreen=(PreferenceScreen)findPreference("isbtn1show");
		btn2ShowScreen=(PreferenceScreen)findPreference("isbtn2show");
		btn3ShowScreen=(PreferenceScreen)findPreference("isbtn3show");
		btn4ShowScreen=(PreferenceScreen)findPreference("isbtn4show");
		btn5ShowScreen=(PreferenceScreen)findPreference("isbtn5show");
		btn6ShowScreen=(PreferenceScreen)findPreference("isbtn6show");
		resetScreen=(PreferenceScreen)findPreference("reset");
		btn1Category=(PreferenceCategory)findPreference("btn1category");
		btn2Category=(PreferenceCategory)findPreference("btn2category");
		btn3Category=(PreferenceCategory)findPreference("btn3category");
		btn4Category=(PreferenceCategory)findPreference("btn4category");
		btn5Category=(PreferenceCategory)findPreference("btn5category");
		btn6Category=(PreferenceCategory)findPreference("btn6category");
		hotkey1Category=(PreferenceCategory)findPreference("hotkey1category");
		hotkey2Category=(PreferenceCategory)findPreference("hotkey2category");
		hotkey3Category=(PreferenceCategory)findPreference("hotkey3category");
		hotkey4Category=(PreferenceCategory)findPreference("hotkey4category");
		hotkey5Category=(PreferenceCategory)findPreference("hotkey5category");
		hotkey6Category=(PreferenceCategory)findPreference("hotkey6category");
		dirTopText=(EditTextPreference)findPreference("dirtop");
		dirLeftText=(EditTextPreference)findPreference("dirleft");
		otherTopText=(EditTextPreference)findPreference("othertop");
		otherRightText=(EditTextPreference)findPreference("otherright");
		upKey=(ListPreference)findPreference("up");
		downKey=(ListPreference)findPreference("down");
		leftKey=(ListPreference)findPreference("left");
		rightKey=(ListPreference)findPreference("right");
		btn1Choice=(ListPreference)findPreference("btn1");
		btn2Choice=(ListPreference)findPreference("btn2");
		btn3Choice=(ListPreference)findPreference("btn3");
		btn4Choice=(ListPreference)findPreference("btn4");
		btn5Choice=(ListPreference)findPreference("btn5");
		btn6Choice=(ListPreference)findPreference("btn6");
		key11Choice=(ListPreference)findPreference("key11");
		key12Choice=(ListPreference)findPreference("key12");
		key13Choice=(ListPreference)findPreference("key13");
		key14Choice=(ListPreference)findPreference("key14");
		key15Choice=(ListPreference)findPreference("key15");
		key16Choice=(ListPreference)findPreference("key16");
		key21Choice=(ListPreference)findPreference("key21");
		key22Choice=(ListPreference)findPreference("key22");
		key23Choice=(ListPreference)findPreference("key23");
		key24Choice=(ListPreference)findPreference("key24");
		key25Choice=(ListPreference)findPreference("key25");
		key26Choice=(ListPreference)findPreference("key26");
		key31Choice=(ListPreference)findPreference("key31");
		key32Choice=(ListPreference)findPreference("key32");
		key33Choice=(ListPreference)findPreference("key33");
		key34Choice=(ListPreference)findPreference("key34");
		key35Choice=(ListPreference)findPreference("key35");
		key36Choice=(ListPreference)findPreference("key36");
		key41Choice=(ListPreference)findPreference("key41");
		key42Choice=(ListPreference)findPreference("key42");
		key43Choice=(ListPreference)findPreference("key43");
		key44Choice=(ListPreference)findPreference("key44");
		key45Choice=(ListPreference)findPreference("key45");
		key46Choice=(ListPreference)findPreference("key46");
		key51Choice=(ListPreference)findPreference("key51");
		key52Choice=(ListPreference)findPreference("key52");
		key53Choice=(ListPreference)findPreference("key53");
		key54Choice=(ListPreference)findPreference("key54");
		key55Choice=(ListPreference)findPreference("key55");
		key56Choice=(ListPreference)findPreference("key56");
		key61Choice=(ListPreference)findPreference("key61");
		key62Choice=(ListPreference)findPreference("key62");
		key63Choice=(ListPreference)findPreference("key63");
		key64Choice=(ListPreference)findPreference("key64");
		key65Choice=(ListPreference)findPreference("key65");
		key66Choice=(ListPreference)findPreference("key66");
		// Runs before the database is opened, since it touches only the preference widgets.
		refreshPreferences();
		// The handle stays open for the life of the activity rather than per query, so saveSelfKey
		// can insert without reopening.
		database=openOrCreateDatabase("Key.db", SQLiteDatabase.OPEN_READWRITE, null);
		try{
			// The create statement runs on every start. Once the table exists it throws, and the
			// empty catch swallows that, so an existing SelfKey table and its rows are kept.
			// Column names equal the preference keys, so saveSelfKey copies each value under the
			// same name.
			String createSQL="CREATE TABLE SelfKey (_id INTEGER PRIMARY KEY,"+"Title TEXT,quality TEXT,zoomwidth TEXT,zoomheight TEXT,vibrate TEXT,hidedirkey TEXT,hidebtn1 TEXT,hidebtn2 TEXT,hidebtn3 TEXT,hidebtn4 TEXT,hidebtn5 TEXT,hidebtn6 TEXT,hotkey1 TEXT,hotkey2 TEXT,hotkey3 TEXT,hotkey4 TEXT,hotkey5 TEXT,hotkey6 TEXT,dirtop TEXT,dirleft TEXT,othertop TEXT,otherright TEXT,up TEXT,down TEXT,left TEXT,right TEXT,btn1 TEXT,btn2 TEXT,btn3 TEXT,btn4 TEXT,btn5 TEXT,btn6 TEXT,key11 TEXT,key12 TEXT,key13 TEXT,key14 TEXT,key15 TEXT,key16 TEXT,key21 TEXT,key22 TEXT,key23 TEXT,key24 TEXT,key25 TEXT,key26 TEXT,key31 TEXT,key32 TEXT,key33 TEXT,key34 TEXT,key35 TEXT,key36 TEXT,key41 TEXT,key42 TEXT,key43 TEXT,key44 TEXT,key45 TEXT,key46 TEXT,key51 TEXT,key52 TEXT,key53 TEXT,key54 TEXT,key55 TEXT,key56 TEXT,key61 TEXT,key62 TEXT,key63 TEXT,key64 TEXT,key65 TEXT,key66 TEXT)";
			database.execSQL(createSQL);
		}catch(Exception e){
			
		}
		
		// Every column is requested, but only Title is read below.
		String[] columns={"_id","Title","quality","zoomwidth","zoomheight","vibrate","hidedirkey","hidebtn1","hidebtn2","hidebtn3","hidebtn4","hidebtn5","hidebtn6","hotkey1","hotkey2","hotkey3","hotkey4","hotkey5","hotkey6","dirtop","dirleft","othertop","otherright","up","down","left","right","btn1","btn2","btn3","btn4","btn5","btn6","key11","key12","key13","key14","key15","key16","key21","key22","key23","key24","key25","key26","key31","key32","key33","key34","key35","key36","key41","key42","key43","key44","key45","key46","key51","key52","key53","key54","key55","key56","key61","key62","key63","key64","key65","key66"};
		Cursor cursor=database.query("SelfKey", columns, null, null, null, null, null);
		savedTitles=new ArrayList();
		// moveToFirst is false on an empty table, so savedTitles stays an empty list and
		// hasSavedTitle then returns false for any title.
		if(cursor!=null&&cursor.moveToFirst()){
			String pageTitle="";
			do{
				pageTitle=cursor.getString(cursor.getColumnIndex("Title"));
				// Each title is wrapped in its own map under the key "title", which is the shape
				// hasSavedTitle expects when it casts the list.
				Map map=new HashMap();
				map.put("title", pageTitle);
				savedTitles.add(map);
			}while(cursor.moveToNext());
		}
		cursor.close();
	}
	/**
	 * 是否已保存同名的按键方案
	 */
	boolean hasSavedTitle(String title){
		// Linear scan with equals, so a match must be exact and case-sensitive; for example "Game"
		// and "game" count as different titles.
		for(Map map:(List<Map>)savedTitles){
			if(map.get("title").equals(title)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 将当前设置保存为按键方案
	 */
	void saveSelfKey(String title){
		// Reads the default preference file that this preference screen writes to, named from the
		// package plus "_preferences".
		SharedPreferences sharedPreferences=getSharedPreferences(getPackageName()+"_preferences",MODE_PRIVATE);
		// Each column gets the stored value or, when the key was never written, a fallback. The
		// fallbacks are the same values the reset in onPreferenceClick writes, so a fresh install
		// saves the same row as a reset.
		ContentValues values=new ContentValues();
		values.put("Title", title);
		// Title is set from the caller's argument; all other columns come from the preference
		// file.
		values.put("quality", sharedPreferences.getString("quality", "autohigh"));
		values.put("zoomwidth", sharedPreferences.getString("zoomwidth", "100"));
		values.put("zoomheight", sharedPreferences.getString("zoomheight", "100"));
		// Boolean settings are stored as the text "true" or "false", because every column of
		// SelfKey is TEXT.
		values.put("vibrate", String.valueOf(sharedPreferences.getBoolean("vibrate", true)));
		values.put("hidedirkey", String.valueOf(sharedPreferences.getBoolean("hidedirkey", false)));
		values.put("hidebtn1", String.valueOf(sharedPreferences.getBoolean("hidebtn1", false)));
		values.put("hidebtn2", String.valueOf(sharedPreferences.getBoolean("hidebtn2", false)));
		values.put("hidebtn3", String.valueOf(sharedPreferences.getBoolean("hidebtn3", false)));
		values.put("hidebtn4", String.valueOf(sharedPreferences.getBoolean("hidebtn4", false)));
		values.put("hidebtn5", String.valueOf(sharedPreferences.getBoolean("hidebtn5", false)));
		values.put("hidebtn6", String.valueOf(sharedPreferences.getBoolean("hidebtn6", false)));
		values.put("hotkey1", String.valueOf(sharedPreferences.getBoolean("hotkey1", false)));
		values.put("hotkey2", String.valueOf(sharedPreferences.getBoolean("hotkey2", false)));
		values.put("hotkey3", String.valueOf(sharedPreferences.getBoolean("hotkey3", false)));
		values.put("hotkey4", String.valueOf(sharedPreferences.getBoolean("hotkey4", false)));
		values.put("hotkey5", String.valueOf(sharedPreferences.getBoolean("hotkey5", false)));
		values.put("hotkey6", String.valueOf(sharedPreferences.getBoolean("hotkey6", false)));
		values.put("dirtop", sharedPreferences.getString("dirtop", "50"));
		values.put("dirleft", sharedPreferences.getString("dirleft", "0"));
		values.put("othertop", sharedPreferences.getString("othertop", "20"));
		values.put("otherright", sharedPreferences.getString("otherright", "10"));
		// Direction and button keys are stored as the list values, not their display entries.
		values.put("up", sharedPreferences.getString("up", "19"));
		values.put("down", sharedPreferences.getString("down", "20"));
		values.put("left", sharedPreferences.getString("left", "21"));
		values.put("right", sharedPreferences.getString("right", "22"));
		values.put("btn1", sharedPreferences.getString("btn1", "88862"));
		values.put("btn2", sharedPreferences.getString("btn2", "88854"));
		values.put("btn3", sharedPreferences.getString("btn3", "88852"));
		values.put("btn4", sharedPreferences.getString("btn4", "88831"));
		values.put("btn5", sharedPreferences.getString("btn5", "88838"));
		values.put("btn6", sharedPreferences.getString("btn6", "88839"));
		// Combination keys default to "0", the same value the reset writes for every keyNM.
		values.put("key11", sharedPreferences.getString("key11", "0"));
		values.put("key12", sharedPreferences.getString("key12", "0"));
		values.put("key13", sharedPreferences.getString("key13", "0"));
		values.put("key14", sharedPreferences.getString("key14", "0"));
		values.put("key15", sharedPreferences.getString("key15", "0"));
		values.put("key16", sharedPreferences.getString("key16", "0"));
		values.put("key21", sharedPreferences.getString("key21", "0"));
		values.put("key22", sharedPreferences.getString("key22", "0"));
		values.put("key23", sharedPreferences.getString("key23", "0"));
		values.put("key24", sharedPreferences.getString("key24", "0"));
		values.put("key25", sharedPreferences.getString("key25", "0"));
		values.put("key26", sharedPreferences.getString("key26", "0"));
		values.put("key31", sharedPreferences.getString("key31", "0"));
		values.put("key32", sharedPreferences.getString("key32", "0"));
		values.put("key33", sharedPreferences.getString("key33", "0"));
		values.put("key34", sharedPreferences.getString("key34", "0"));
		values.put("key35", sharedPreferences.getString("key35", "0"));
		values.put("key36", sharedPreferences.getString("key36", "0"));
		values.put("key41", sharedPreferences.getString("key41", "0"));
		values.put("key42", sharedPreferences.getString("key42", "0"));
		values.put("key43", sharedPreferences.getString("key43", "0"));
		values.put("key44", sharedPreferences.getString("key44", "0"));
		values.put("key45", sharedPreferences.getString("key45", "0"));
		values.put("key46", sharedPreferences.getString("key46", "0"));
		values.put("key51", sharedPreferences.getString("key51", "0"));
		values.put("key52", sharedPreferences.getString("key52", "0"));
		values.put("key53", sharedPreferences.getString("key53", "0"));
		values.put("key54", sharedPreferences.getString("key54", "0"));
		values.put("key55", sharedPreferences.getString("key55", "0"));
		values.put("key56", sharedPreferences.getString("key56", "0"));
		values.put("key61", sharedPreferences.getString("key61", "0"));
		values.put("key62", sharedPreferences.getString("key62", "0"));
		values.put("key63", sharedPreferences.getString("key63", "0"));
		values.put("key64", sharedPreferences.getString("key64", "0"));
		values.put("key65", sharedPreferences.getString("key65", "0"));
		values.put("key66", sharedPreferences.getString("key66", "0"));
		// Inserts a new row on each call, with _id assigned by SQLite as the INTEGER PRIMARY KEY.
		// No title check happens here, so saving the same title twice gives two rows;
		// hasSavedTitle is the lookup for that.
		database.insert("SelfKey", null, values);
	}
	/**
	 * Builds the save dialog for dialogId; any other id yields null. The name field starts with
	 * the stored "SelfKey" preference name. When that key is absent or equals its fallback, it
	 * starts with the current time in milliseconds instead.
	 */
	@Override
	public Dialog onCreateDialog(int id){
		Dialog dialog=null;
		// The layout is inflated with no parent because the AlertDialog supplies the container
		// through setView.
		LayoutInflater inflater=LayoutInflater.from(this);
		switch(id){
		case dialogId:
			View editTextLayout=inflater.inflate(R.layout.editkeydialog, null);
			final EditText nameEditText=(EditText)editTextLayout.findViewById(R.id.NameEditText);
			// Current time in milliseconds as a decimal string, used as the default name when no
			// scheme name is stored.
			String time=String.valueOf(System.currentTimeMillis());
			SharedPreferences sharedPreferences=getSharedPreferences(getPackageName()+"_preferences",MODE_PRIVATE);
			// The "SelfKey" preference is only read here. Its fallback literal doubles as the
			// default marker, so a missing key and a stored default name both lead to the
			// time-based name.
			String currentKeyName=sharedPreferences.getString("SelfKey", "默认");
			if(currentKeyName.equals("默认")){
				nameEditText.setText(time);
			}else{
				nameEditText.setText(currentKeyName);
			}
			// Both buttons get listener objects built from this activity. The positive one also
			// receives nameEditText, which is the only way the typed name leaves this method.
			dialog=new AlertDialog.Builder(Setting.this).setTitle(R.string.prompt).setMessage(R.string.isPageSave).setView(editTextLayout).setPositiveButton(R.string.confirm1, new SaveSelfKeyListener(this,nameEditText)).setNegativeButton(R.string.cancel1, new CloseSettingListener(this)).create();
			break;
		}
		return dialog;
	}
	/**
	 * Closes the database after the superclass teardown; database stays null only if onCreate did
	 * not reach openOrCreateDatabase.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(database!=null){
			database.close();
		}
	}
	/**
	 * Intercepts only the back key and returns true, so in this method back opens the save dialog
	 * instead of closing the screen. The dialog's buttons decide what happens next, and other keys
	 * go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// First press: showDialog calls onCreateDialog and caches the result under dialogId.
			if(dialogShown==false){
				showDialog(dialogId);
				dialogShown=true;
			}else{
				// On later presses the cached dialog is removed first, so onCreateDialog runs
				// again and refills the name field from the current preferences. Reshowing the
				// cached dialog would keep the earlier text.
				removeDialog(dialogId);
				showDialog(dialogId);
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Receives each change from the preferences this activity registered. Each block compares by
	 * identity, so only the matching preference's block does work, and it writes the value itself
	 * with setValue, setText or setChecked. Returning false tells the framework not to store
	 * newValue again. A new block for a registered preference must therefore save the value
	 * itself, or the edit is lost.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(qualityList==preference){
			applyListValue(qualityList,newValue);
		}
		if(zoomWidthText==preference){
			// Zoom values go through applyIntegerText, so empty or non-numeric input is dropped
			// and the old value stays.
			applyIntegerText(zoomWidthText,newValue);
		}
		if(zoomHeightText==preference){
			applyIntegerText(zoomHeightText,newValue);
		}
		// Hiding the direction pad disables its position screen and all four direction key lists,
		// and showing it re-enables them. This matches what refreshPreferences derives at start.
		if(hideDirKeyBox==preference){
			if((Boolean)newValue==true){
				hideDirKeyBox.setChecked(true);
				dirPositionScreen.setEnabled(false);
				upKey.setEnabled(false);
				downKey.setEnabled(false);
				leftKey.setEnabled(false);
				rightKey.setEnabled(false);
			}else{
				hideDirKeyBox.setChecked(false);
				dirPositionScreen.setEnabled(true);
				upKey.setEnabled(true);
				downKey.setEnabled(true);
				leftKey.setEnabled(true);
				rightKey.setEnabled(true);
			}
		}
		// Direction pad offsets, kept as integers like the zoom fields.
		if(dirTopText==preference){
			applyIntegerText(dirTopText,newValue);
		}
		if(dirLeftText==preference){
			applyIntegerText(dirLeftText,newValue);
		}
		// Direction key lists: the value is stored and the summary switched to its entry.
		if(upKey==preference){
			applyListValue(upKey,newValue);
		}
		if(downKey==preference){
			applyListValue(downKey,newValue);
		}
		if(leftKey==preference){
			applyListValue(leftKey,newValue);
		}
		if(rightKey==preference){
			applyListValue(rightKey,newValue);
		}
		// Hides or shows button 1 with its categories and combination widgets. onContentChanged
		// then lets the list redraw the changed enabled states and summaries.
		if(hideBtn1Box==preference){
			applyButtonVisibility(hideBtn1Box,newValue,btn1ShowScreen,btn1Category,hotkey1Category,hotkey1Box,
								  btn1Choice,key11Choice,key12Choice,key13Choice,
								  key14Choice,key15Choice,key16Choice);
			onContentChanged();
		}
		// Same as button 1 for button 2 and its key2N lists.
		if(hideBtn2Box==preference){
			applyButtonVisibility(hideBtn2Box,newValue,btn2ShowScreen,btn2Category,hotkey2Category,hotkey2Box,
								  btn2Choice,key21Choice,key22Choice,key23Choice,
								  key24Choice,key25Choice,key26Choice);
			onContentChanged();
		}
		// Same as button 1 for button 3 and its key3N lists.
		if(hideBtn3Box==preference){
			applyButtonVisibility(hideBtn3Box,newValue,btn3ShowScreen,btn3Category,hotkey3Category,hotkey3Box,
								  btn3Choice,key31Choice,key32Choice,key33Choice,
								  key34Choice,key35Choice,key36Choice);
			onContentChanged();
		}
		// Same as button 1 for button 4 and its key4N lists.
		if(hideBtn4Box==preference){
			applyButtonVisibility(hideBtn4Box,newValue,btn4ShowScreen,btn4Category,hotkey4Category,hotkey4Box,
								  btn4Choice,key41Choice,key42Choice,key43Choice,
								  key44Choice,key45Choice,key46Choice);
			onContentChanged();
		}
		// Same as button 1 for button 5 and its key5N lists.
		if(hideBtn5Box==preference){
			applyButtonVisibility(hideBtn5Box,newValue,btn5ShowScreen,btn5Category,hotkey5Category,hotkey5Box,
								  btn5Choice,key51Choice,key52Choice,key53Choice,
								  key54Choice,key55Choice,key56Choice);
			onContentChanged();
		}
		// Same as button 1 for button 6 and its key6N lists.
		if(hideBtn6Box==preference){
			applyButtonVisibility(hideBtn6Box,newValue,btn6ShowScreen,btn6Category,hotkey6Category,hotkey6Box,
								  btn6Choice,key61Choice,key62Choice,key63Choice,
								  key64Choice,key65Choice,key66Choice);
			onContentChanged();
		}
		// Offsets of the other buttons' block, kept as integers.
		if(otherTopText==preference){
			applyIntegerText(otherTopText,newValue);
		}
		if(otherRightText==preference){
			applyIntegerText(otherRightText,newValue);
		}
		//更新历史记录中的按键
		SharedPreferences historyPreferences;
		Editor editor;
		// Stores the button 1 choice in the default preferences and also writes the raw value
		// under "Btn1" in the "History" file. commit writes that file synchronously before the
		// method goes on.
		if(btn1Choice==preference){
			this.applyListValue(btn1Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn1", (String)newValue);
			editor.commit();
		}
		// As for button 1, mirrored under "Btn2".
		if(btn2Choice==preference){
			this.applyListValue(btn2Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn2", (String)newValue);
			editor.commit();
		}
		// As for button 1, mirrored under "Btn3".
		if(btn3Choice==preference){
			this.applyListValue(btn3Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn3", (String)newValue);
			editor.commit();
		}
		// As for button 1, mirrored under "Btn4".
		if(btn4Choice==preference){
			this.applyListValue(btn4Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn4", (String)newValue);
			editor.commit();
		}
		// As for button 1, mirrored under "Btn5".
		if(btn5Choice==preference){
			this.applyListValue(btn5Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn5", (String)newValue);
			editor.commit();
		}
		// As for button 1, mirrored under "Btn6".
		if(btn6Choice==preference){
			this.applyListValue(btn6Choice, newValue);
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			editor.putString("Btn6", (String)newValue);
			editor.commit();
		}
		// setChecked must run before updateHotkeyGroup, which reads isChecked to choose between
		// enabling the six combination lists and enabling the single button list.
		if(hotkey1Box==preference){
			hotkey1Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
					          key14Choice,key15Choice,key16Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			// While the combination is active, History "Btn1" holds the marker "hk1"; when it is
			// turned off, it goes back to the current btn1 value. For example, checking writes
			// "hk1", and unchecking while btn1 is "88862" writes "88862".
			if(hotkey1Box.isChecked()==true){
				editor.putString("Btn1", "hk1");
				editor.commit();
			}else{
				editor.putString("Btn1", btn1Choice.getValue());
				editor.commit();
			}
		}
		// Same as hotkey 1 for group 2, with the marker "hk2" under "Btn2".
		if(hotkey2Box==preference){
			hotkey2Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
					          key24Choice,key25Choice,key26Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			if(hotkey2Box.isChecked()==true){
				editor.putString("Btn2", "hk2");
				editor.commit();
			}else{
				editor.putString("Btn2", btn2Choice.getValue());
				editor.commit();
			}
		}
		// Same as hotkey 1 for group 3, with the marker "hk3" under "Btn3".
		if(hotkey3Box==preference){
			hotkey3Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
					          key34Choice,key35Choice,key36Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			if(hotkey3Box.isChecked()==true){
				editor.putString("Btn3", "hk3");
				editor.commit();
			}else{
				editor.putString("Btn3", btn3Choice.getValue());
				editor.commit();
			}
		}
		// Same as hotkey 1 for group 4, with the marker "hk4" under "Btn4".
		if(hotkey4Box==preference){
			hotkey4Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
					          key44Choice,key45Choice,key46Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			if(hotkey4Box.isChecked()==true){
				editor.putString("Btn4", "hk4");
				editor.commit();
			}else{
				editor.putString("Btn4", btn4Choice.getValue());
				editor.commit();
			}
		}
		// Same as hotkey 1 for group 5, with the marker "hk5" under "Btn5".
		if(hotkey5Box==preference){
			hotkey5Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
					          key54Choice,key55Choice,key56Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			if(hotkey5Box.isChecked()==true){
				editor.putString("Btn5", "hk5");
				editor.commit();
			}else{
				editor.putString("Btn5", btn5Choice.getValue());
				editor.commit();
			}
		}
		// Same as hotkey 1 for group 6, with the marker "hk6" under "Btn6".
		if(hotkey6Box==preference){
			hotkey6Box.setChecked((Boolean)newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
					          key64Choice,key65Choice,key66Choice);
			//修改历史文件中按键的对应
			historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			editor=historyPreferences.edit();
			if(hotkey6Box.isChecked()==true){
				editor.putString("Btn6", "hk6");
				editor.commit();
			}else{
				editor.putString("Btn6", btn6Choice.getValue());
				editor.commit();
			}
		}
		// A combination key of group 1. After the value is stored, updateHotkeyGroup rebuilds the
		// hotkey 1 summary so it names the new entry; the History file is not touched by key
		// changes.
		if(key11Choice==preference){
			this.applyListValue(key11Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		if(key12Choice==preference){
			this.applyListValue(key12Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		if(key13Choice==preference){
			this.applyListValue(key13Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		if(key14Choice==preference){
			this.applyListValue(key14Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		if(key15Choice==preference){
			this.applyListValue(key15Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		if(key16Choice==preference){
			this.applyListValue(key16Choice, newValue);
			updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
			          key14Choice,key15Choice,key16Choice);
		}
		// Combination keys of group 2, each refreshing the hotkey 2 summary.
		if(key21Choice==preference){
			this.applyListValue(key21Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		if(key22Choice==preference){
			this.applyListValue(key22Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		if(key23Choice==preference){
			this.applyListValue(key23Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		if(key24Choice==preference){
			this.applyListValue(key24Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		if(key25Choice==preference){
			this.applyListValue(key25Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		if(key26Choice==preference){
			this.applyListValue(key26Choice, newValue);
			updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
			          key24Choice,key25Choice,key26Choice);
		}
		// Combination keys of group 3, each refreshing the hotkey 3 summary.
		if(key31Choice==preference){
			this.applyListValue(key31Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		if(key32Choice==preference){
			this.applyListValue(key32Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		if(key33Choice==preference){
			this.applyListValue(key33Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		if(key34Choice==preference){
			this.applyListValue(key34Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		if(key35Choice==preference){
			this.applyListValue(key35Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		if(key36Choice==preference){
			this.applyListValue(key36Choice, newValue);
			updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
			          key34Choice,key35Choice,key36Choice);
		}
		// Combination keys of group 4, each refreshing the hotkey 4 summary.
		if(key41Choice==preference){
			this.applyListValue(key41Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		if(key42Choice==preference){
			this.applyListValue(key42Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		if(key43Choice==preference){
			this.applyListValue(key43Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		if(key44Choice==preference){
			this.applyListValue(key44Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		if(key45Choice==preference){
			this.applyListValue(key45Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		if(key46Choice==preference){
			this.applyListValue(key46Choice, newValue);
			updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
			          key44Choice,key45Choice,key46Choice);
		}
		// Combination keys of group 5, each refreshing the hotkey 5 summary.
		if(key51Choice==preference){
			this.applyListValue(key51Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		if(key52Choice==preference){
			this.applyListValue(key52Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		if(key53Choice==preference){
			this.applyListValue(key53Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		if(key54Choice==preference){
			this.applyListValue(key54Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		if(key55Choice==preference){
			this.applyListValue(key55Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		if(key56Choice==preference){
			this.applyListValue(key56Choice, newValue);
			updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
			          key54Choice,key55Choice,key56Choice);
		}
		// Combination keys of group 6, each refreshing the hotkey 6 summary.
		if(key61Choice==preference){
			this.applyListValue(key61Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		if(key62Choice==preference){
			this.applyListValue(key62Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		if(key63Choice==preference){
			this.applyListValue(key63Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		if(key64Choice==preference){
			this.applyListValue(key64Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		if(key65Choice==preference){
			this.applyListValue(key65Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		if(key66Choice==preference){
			this.applyListValue(key66Choice, newValue);
			updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
			          key64Choice,key65Choice,key66Choice);
		}
		return false;
	}
	/**
	 * Handles clicks on the reset screen and the six btnN show screens. Returning false leaves the
	 * click to the framework, so a clicked PreferenceScreen still opens its sub-screen after the
	 * enabled flags set here.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(resetScreen==preference){
			// Restores every setting. setValue, setText and setChecked save directly without
			// calling onPreferenceChange, so summaries and enabled states are not updated here;
			// refreshPreferences below re-derives them from the new values.
			qualityList.setValue("autohigh");
			zoomWidthText.setText("100");
			zoomHeightText.setText("100");
			vibrateBox.setChecked(true);
			hideDirKeyBox.setChecked(false);
			dirTopText.setText("50");
			dirLeftText.setText("0");
			upKey.setValue("19");
			downKey.setValue("20");
			leftKey.setValue("21");
			rightKey.setValue("22");
			otherTopText.setText("20");
			otherRightText.setText("10");
			
			// Each button goes back to shown, its default key, no combination, and "0" for all six
			// combination keys.
			hideBtn1Box.setChecked(false);
			btn1Choice.setValue("88862");//btn1
			hotkey1Box.setChecked(false);
			key11Choice.setValue("0");//key1
			key12Choice.setValue("0");//key2
			key13Choice.setValue("0");//key3
			key14Choice.setValue("0");//key4
			key15Choice.setValue("0");//key5
			key16Choice.setValue("0");//key6
			hideBtn2Box.setChecked(false);
			btn2Choice.setValue("88854");//btn2
			hotkey2Box.setChecked(false);
			key21Choice.setValue("0");//key1
			key22Choice.setValue("0");//key2
			key23Choice.setValue("0");//key3
			key24Choice.setValue("0");//key4
			key25Choice.setValue("0");//key5
			key26Choice.setValue("0");//key6
			hideBtn3Box.setChecked(false);
			btn3Choice.setValue("88852");//btn3
			hotkey3Box.setChecked(false);
			key31Choice.setValue("0");//key1
			key32Choice.setValue("0");//key2
			key33Choice.setValue("0");//key3
			key34Choice.setValue("0");//key4
			key35Choice.setValue("0");//key5
			key36Choice.setValue("0");//key6
			hideBtn4Box.setChecked(false);
			btn4Choice.setValue("88831");//btn4
			hotkey4Box.setChecked(false);
			key41Choice.setValue("0");//key1
			key42Choice.setValue("0");//key2
			key43Choice.setValue("0");//key3
			key44Choice.setValue("0");//key4
			key45Choice.setValue("0");//key5
			key46Choice.setValue("0");//key6
			hideBtn5Box.setChecked(false);
			btn5Choice.setValue("88838");//btn5
			hotkey5Box.setChecked(false);
			key51Choice.setValue("0");//key1
			key52Choice.setValue("0");//key2
			key53Choice.setValue("0");//key3
			key54Choice.setValue("0");//key4
			key55Choice.setValue("0");//key5
			key56Choice.setValue("0");//key6
			hideBtn6Box.setChecked(false);
			btn6Choice.setValue("88839");//btn6
			hotkey6Box.setChecked(false);
			key61Choice.setValue("0");//key1
			key62Choice.setValue("0");//key2
			key63Choice.setValue("0");//key3
			key64Choice.setValue("0");//key4
			key65Choice.setValue("0");//key5
			key66Choice.setValue("0");//key6
			// Must follow all the setters above, since it reads the values they just wrote.
			refreshPreferences();
			// History is reset to the default button values, so no "hkN" marker remains now that
			// every hotkey box is cleared.
			SharedPreferences historyPreferences=getSharedPreferences("History",MODE_PRIVATE);
			Editor editor=historyPreferences.edit();
			editor.putString("Btn1", "88862");
			editor.putString("Btn2", "88854");
			editor.putString("Btn3", "88852");
			editor.putString("Btn4", "88831");
			editor.putString("Btn5", "88838");
			editor.putString("Btn6", "88839");
			editor.commit();
		}
		// When button 1 is hidden, a click on its screen disables both of its categories again
		// before the sub-screen opens. Nothing is enabled here; that happens in
		// applyButtonVisibility when the button is shown.
		if(btn1ShowScreen==preference){
			if(hideBtn1Box.isChecked()==true){
				btn1Category.setEnabled(false);
				hotkey1Category.setEnabled(false);
			}
		}
		// Same check for button 2.
		if(btn2ShowScreen==preference){
			if(hideBtn2Box.isChecked()==true){
				btn2Category.setEnabled(false);
				hotkey2Category.setEnabled(false);
			}
		}
		// Same check for button 3.
		if(btn3ShowScreen==preference){
			if(hideBtn3Box.isChecked()==true){
				btn3Category.setEnabled(false);
				hotkey3Category.setEnabled(false);
			}
		}
		// Same check for button 4.
		if(btn4ShowScreen==preference){
			if(hideBtn4Box.isChecked()==true){
				btn4Category.setEnabled(false);
				hotkey4Category.setEnabled(false);
			}
		}
		// Same check for button 5.
		if(btn5ShowScreen==preference){
			if(hideBtn5Box.isChecked()==true){
				btn5Category.setEnabled(false);
				hotkey5Category.setEnabled(false);
			}
		}
		// Same check for button 6.
		if(btn6ShowScreen==preference){
			if(hideBtn6Box.isChecked()==true){
				btn6Category.setEnabled(false);
				hotkey6Category.setEnabled(false);
			}
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Only writes a log line; no setting depends on it.
	 */
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		Log.v("onSharedPreferenceChanged", "onSharedPreferenceChanged");
		
	}
	/**
	 * Derives the display from the stored values: list summaries show the selected entry, text
	 * summaries show the text, and enabled flags follow the hide and hotkey boxes. It also
	 * registers this activity as change listener on each preference it handles, and as click
	 * listener on the reset and show screens. It is called from onCreate and after a reset, and it
	 * assumes every field was bound by findPreference.
	 */
	private void refreshPreferences() {
		qualityList.setSummary(qualityList.getEntry());
		qualityList.setOnPreferenceChangeListener(this);
		zoomWidthText.setSummary(zoomWidthText.getText());
		zoomWidthText.setOnPreferenceChangeListener(this);
		zoomHeightText.setSummary(zoomHeightText.getText());
		zoomHeightText.setOnPreferenceChangeListener(this);
		// The direction widgets are enabled only while the direction pad is shown.
		if(hideDirKeyBox.isChecked()==true){
			dirPositionScreen.setEnabled(false);
			upKey.setEnabled(false);
			downKey.setEnabled(false);
			leftKey.setEnabled(false);
			rightKey.setEnabled(false);
		}else{
			dirPositionScreen.setEnabled(true);
			upKey.setEnabled(true);
			downKey.setEnabled(true);
			leftKey.setEnabled(true);
			rightKey.setEnabled(true);
		}
		hideDirKeyBox.setOnPreferenceChangeListener(this);
		dirTopText.setSummary(dirTopText.getText());
		dirTopText.setOnPreferenceChangeListener(this);
		dirLeftText.setSummary(dirLeftText.getText());
		dirLeftText.setOnPreferenceChangeListener(this);
		upKey.setSummary(upKey.getEntry());
		upKey.setOnPreferenceChangeListener(this);
		downKey.setSummary(downKey.getEntry());
		downKey.setOnPreferenceChangeListener(this);
		leftKey.setSummary(leftKey.getEntry());
		leftKey.setOnPreferenceChangeListener(this);
		rightKey.setSummary(rightKey.getEntry());
		rightKey.setOnPreferenceChangeListener(this);
		// otherPositionScreen is disabled only when all six buttons are hidden; with buttons 1 to
		// 5 hidden and 6 shown, it stays enabled.
		if(hideBtn1Box.isChecked()==true&&hideBtn2Box.isChecked()==true&&hideBtn3Box.isChecked()==true&&
		   hideBtn4Box.isChecked()==true&&hideBtn5Box.isChecked()==true&&hideBtn6Box.isChecked()==true){
			otherPositionScreen.setEnabled(false);
		}else{
			otherPositionScreen.setEnabled(true);
		}
		// A hidden button shows the hide summary and has both its button and hotkey categories
		// disabled; a shown one gets the reverse.
		if(hideBtn1Box.isChecked()==true){
			btn1ShowScreen.setSummary(R.string.hide);
			btn1Category.setEnabled(false);
			hotkey1Category.setEnabled(false);
		}else{
			btn1ShowScreen.setSummary(R.string.show);
			btn1Category.setEnabled(true);
			hotkey1Category.setEnabled(true);
		}
		hideBtn1Box.setOnPreferenceChangeListener(this);
		if(hideBtn2Box.isChecked()==true){
			btn2ShowScreen.setSummary(R.string.hide);
			btn2Category.setEnabled(false);
			hotkey2Category.setEnabled(false);
		}else{
			btn2ShowScreen.setSummary(R.string.show);
			btn2Category.setEnabled(true);
			hotkey2Category.setEnabled(true);
		}
		hideBtn2Box.setOnPreferenceChangeListener(this);
		if(hideBtn3Box.isChecked()==true){
			btn3ShowScreen.setSummary(R.string.hide);
			btn3Category.setEnabled(false);
			hotkey3Category.setEnabled(false);
		}else{
			btn3ShowScreen.setSummary(R.string.show);
			btn3Category.setEnabled(true);
			hotkey3Category.setEnabled(true);
		}
		hideBtn3Box.setOnPreferenceChangeListener(this);
		if(hideBtn4Box.isChecked()==true){
			btn4ShowScreen.setSummary(R.string.hide);
			btn4Category.setEnabled(false);
			hotkey4Category.setEnabled(false);
		}else{
			btn4ShowScreen.setSummary(R.string.show);
			btn4Category.setEnabled(true);
			hotkey4Category.setEnabled(true);
		}
		hideBtn4Box.setOnPreferenceChangeListener(this);
		if(hideBtn5Box.isChecked()==true){
			btn5ShowScreen.setSummary(R.string.hide);
			btn5Category.setEnabled(false);
			hotkey5Category.setEnabled(false);
		}else{
			btn5ShowScreen.setSummary(R.string.show);
			btn5Category.setEnabled(true);
			hotkey5Category.setEnabled(true);
		}
		hideBtn5Box.setOnPreferenceChangeListener(this);
		if(hideBtn6Box.isChecked()==true){
			btn6ShowScreen.setSummary(R.string.hide);
			btn6Category.setEnabled(false);
			hotkey6Category.setEnabled(false);
		}else{
			btn6ShowScreen.setSummary(R.string.show);
			btn6Category.setEnabled(true);
			hotkey6Category.setEnabled(true);
		}
		hideBtn6Box.setOnPreferenceChangeListener(this);
		otherTopText.setSummary(otherTopText.getText());
		otherTopText.setOnPreferenceChangeListener(this);
		otherRightText.setSummary(otherRightText.getText());
		otherRightText.setOnPreferenceChangeListener(this);
		// Summaries of the button lists and all 36 combination lists show their current entries.
		btn1Choice.setSummary(btn1Choice.getEntry());
		btn1Choice.setOnPreferenceChangeListener(this);
		btn2Choice.setSummary(btn2Choice.getEntry());
		btn2Choice.setOnPreferenceChangeListener(this);
		btn3Choice.setSummary(btn3Choice.getEntry());
		btn3Choice.setOnPreferenceChangeListener(this);
		btn4Choice.setSummary(btn4Choice.getEntry());
		btn4Choice.setOnPreferenceChangeListener(this);
		btn5Choice.setSummary(btn5Choice.getEntry());
		btn5Choice.setOnPreferenceChangeListener(this);
		btn6Choice.setSummary(btn6Choice.getEntry());
		btn6Choice.setOnPreferenceChangeListener(this);
		key11Choice.setSummary(key11Choice.getEntry());
		key11Choice.setOnPreferenceChangeListener(this);
		key12Choice.setSummary(key12Choice.getEntry());
		key12Choice.setOnPreferenceChangeListener(this);
		key13Choice.setSummary(key13Choice.getEntry());
		key13Choice.setOnPreferenceChangeListener(this);
		key14Choice.setSummary(key14Choice.getEntry());
		key14Choice.setOnPreferenceChangeListener(this);
		key15Choice.setSummary(key15Choice.getEntry());
		key15Choice.setOnPreferenceChangeListener(this);
		key16Choice.setSummary(key16Choice.getEntry());
		key16Choice.setOnPreferenceChangeListener(this);
		key21Choice.setSummary(key21Choice.getEntry());
		key21Choice.setOnPreferenceChangeListener(this);
		key22Choice.setSummary(key22Choice.getEntry());
		key22Choice.setOnPreferenceChangeListener(this);
		key23Choice.setSummary(key23Choice.getEntry());
		key23Choice.setOnPreferenceChangeListener(this);
		key24Choice.setSummary(key24Choice.getEntry());
		key24Choice.setOnPreferenceChangeListener(this);
		key25Choice.setSummary(key25Choice.getEntry());
		key25Choice.setOnPreferenceChangeListener(this);
		key26Choice.setSummary(key26Choice.getEntry());
		key26Choice.setOnPreferenceChangeListener(this);
		key31Choice.setSummary(key31Choice.getEntry());
		key31Choice.setOnPreferenceChangeListener(this);
		key32Choice.setSummary(key32Choice.getEntry());
		key32Choice.setOnPreferenceChangeListener(this);
		key33Choice.setSummary(key33Choice.getEntry());
		key33Choice.setOnPreferenceChangeListener(this);
		key34Choice.setSummary(key34Choice.getEntry());
		key34Choice.setOnPreferenceChangeListener(this);
		key35Choice.setSummary(key35Choice.getEntry());
		key35Choice.setOnPreferenceChangeListener(this);
		key36Choice.setSummary(key36Choice.getEntry());
		key36Choice.setOnPreferenceChangeListener(this);
		key41Choice.setSummary(key41Choice.getEntry());
		key41Choice.setOnPreferenceChangeListener(this);
		key42Choice.setSummary(key42Choice.getEntry());
		key42Choice.setOnPreferenceChangeListener(this);
		key43Choice.setSummary(key43Choice.getEntry());
		key43Choice.setOnPreferenceChangeListener(this);
		key44Choice.setSummary(key44Choice.getEntry());
		key44Choice.setOnPreferenceChangeListener(this);
		key45Choice.setSummary(key45Choice.getEntry());
		key45Choice.setOnPreferenceChangeListener(this);
		key46Choice.setSummary(key46Choice.getEntry());
		key46Choice.setOnPreferenceChangeListener(this);
		key51Choice.setSummary(key51Choice.getEntry());
		key51Choice.setOnPreferenceChangeListener(this);
		key52Choice.setSummary(key52Choice.getEntry());
		key52Choice.setOnPreferenceChangeListener(this);
		key53Choice.setSummary(key53Choice.getEntry());
		key53Choice.setOnPreferenceChangeListener(this);
		key54Choice.setSummary(key54Choice.getEntry());
		key54Choice.setOnPreferenceChangeListener(this);
		key55Choice.setSummary(key55Choice.getEntry());
		key55Choice.setOnPreferenceChangeListener(this);
		key56Choice.setSummary(key56Choice.getEntry());
		key56Choice.setOnPreferenceChangeListener(this);
		key61Choice.setSummary(key61Choice.getEntry());
		key61Choice.setOnPreferenceChangeListener(this);
		key62Choice.setSummary(key62Choice.getEntry());
		key62Choice.setOnPreferenceChangeListener(this);
		key63Choice.setSummary(key63Choice.getEntry());
		key63Choice.setOnPreferenceChangeListener(this);
		key64Choice.setSummary(key64Choice.getEntry());
		key64Choice.setOnPreferenceChangeListener(this);
		key65Choice.setSummary(key65Choice.getEntry());
		key65Choice.setOnPreferenceChangeListener(this);
		key66Choice.setSummary(key66Choice.getEntry());
		key66Choice.setOnPreferenceChangeListener(this);
		// For each group, sets which of the button list and the six key lists is usable, and
		// builds the hotkey summary.
		updateHotkeyGroup(hotkey1Box,btn1Choice,key11Choice,key12Choice,key13Choice,
		          key14Choice,key15Choice,key16Choice);
		updateHotkeyGroup(hotkey2Box,btn2Choice,key21Choice,key22Choice,key23Choice,
		          key24Choice,key25Choice,key26Choice);
		updateHotkeyGroup(hotkey3Box,btn3Choice,key31Choice,key32Choice,key33Choice,
		          key34Choice,key35Choice,key36Choice);
		updateHotkeyGroup(hotkey4Box,btn4Choice,key41Choice,key42Choice,key43Choice,
		          key44Choice,key45Choice,key46Choice);
		updateHotkeyGroup(hotkey5Box,btn5Choice,key51Choice,key52Choice,key53Choice,
		          key54Choice,key55Choice,key56Choice);
		updateHotkeyGroup(hotkey6Box,btn6Choice,key61Choice,key62Choice,key63Choice,
		          key64Choice,key65Choice,key66Choice);
		// Click listeners go only on these seven screens; onPreferenceClick handles nothing else.
		resetScreen.setOnPreferenceClickListener(this);
		btn1ShowScreen.setOnPreferenceClickListener(this);
		btn2ShowScreen.setOnPreferenceClickListener(this);
		btn3ShowScreen.setOnPreferenceClickListener(this);
		btn4ShowScreen.setOnPreferenceClickListener(this);
		btn5ShowScreen.setOnPreferenceClickListener(this);
		btn6ShowScreen.setOnPreferenceClickListener(this);
		// Rebinds the list so the changed enabled states and summaries are drawn.
		this.onContentChanged();
	}
	/**
	 * 更新快捷键组合
	 */
	private void updateHotkeyGroup(CheckBoxPreference hotkeyCheckbox,ListPreference btnWidget,ListPreference key1Widget,ListPreference key2Widget,ListPreference key3Widget,
							   ListPreference key4Widget,ListPreference key5Widget,ListPreference key6Widget){
		// Switches a button between a single key and a six-key combination: checked enables the
		// six key lists and disables the button list, unchecked does the reverse. When checked,
		// summaryOn names each key's entry, so entries A to F give
		// "=KEY1(A)+KEY2(B)+KEY3(C)+KEY4(D)+KEY5(E)+KEY6(F)"; unchecked, summaryOff is a fixed
		// pattern.
		if(hotkeyCheckbox.isChecked()==true){
			String summaryOff="";
			summaryOff+="=KEY1";
			summaryOff+="("+key1Widget.getEntry()+")";
			summaryOff+="+KEY2";
			summaryOff+="("+key2Widget.getEntry()+")";
			summaryOff+="+KEY3";
			summaryOff+="("+key3Widget.getEntry()+")";
			summaryOff+="+KEY4";
			summaryOff+="("+key4Widget.getEntry()+")";
			summaryOff+="+KEY5";
			summaryOff+="("+key5Widget.getEntry()+")";
			summaryOff+="+KEY6";
			summaryOff+="("+key6Widget.getEntry()+")";
			hotkeyCheckbox.setSummaryOn(summaryOff);
			btnWidget.setEnabled(false);
			key1Widget.setEnabled(true);
			key2Widget.setEnabled(true);
			key3Widget.setEnabled(true);
			key4Widget.setEnabled(true);
			key5Widget.setEnabled(true);
			key6Widget.setEnabled(true);
		}else{
			hotkeyCheckbox.setSummaryOff("=KEY1+KEY2+KEY3+KEY4+KEY5+KEY6");
			btnWidget.setEnabled(true);
			key1Widget.setEnabled(false);
			key2Widget.setEnabled(false);
			key3Widget.setEnabled(false);
			key4Widget.setEnabled(false);
			key5Widget.setEnabled(false);
			key6Widget.setEnabled(false);
		}
		// This is where each hotkey box gets this activity as its change listener;
		// refreshPreferences does not register them elsewhere.
		hotkeyCheckbox.setOnPreferenceChangeListener(this);
	}
	/**
	 * 应用按钮的可见
	 */
	private void applyButtonVisibility(CheckBoxPreference hideBtnChoice,Object newValue,PreferenceScreen screen,PreferenceCategory btnCategory,PreferenceCategory hotkeyCategory,CheckBoxPreference hotkeyChoiceBox,ListPreference btnWidget,
									   ListPreference key1Widget,ListPreference key2Widget,ListPreference key3Widget,
									   ListPreference key4Widget,ListPreference key5Widget,ListPreference key6Widget){
		// Applies a hide flag to one button. Hiding checks the box, sets the hide summary and
		// disables both categories; otherPositionScreen goes off only if all six boxes are now
		// checked, which is why setChecked comes first. Showing one button always re-enables
		// otherPositionScreen, since at least one button is then visible. updateHotkeyGroup then
		// sets which of the button list and key lists is usable.
		if((Boolean)newValue==true){
			hideBtnChoice.setChecked(true);
			screen.setSummary(R.string.hide);
			btnCategory.setEnabled(false);
			hotkeyCategory.setEnabled(false);
			if(hideBtn1Box.isChecked()==true&&hideBtn2Box.isChecked()==true&&hideBtn3Box.isChecked()==true&&
			   hideBtn4Box.isChecked()==true&&hideBtn5Box.isChecked()==true&&hideBtn6Box.isChecked()==true){
				otherPositionScreen.setEnabled(false);
			}
		}else{
			hideBtnChoice.setChecked(false);
			screen.setSummary(R.string.show);
			otherPositionScreen.setEnabled(true);
			btnCategory.setEnabled(true);
			hotkeyCategory.setEnabled(true);
			updateHotkeyGroup(hotkeyChoiceBox,btnWidget,key1Widget,key2Widget,key3Widget,
			          key4Widget,key5Widget,key6Widget);
		}
	}
	/**
	 * 应用按键
	 */
	private static void applyListValue(ListPreference preference,Object newValue){
		// The value must be set first, because getEntry looks up the label for the current value;
		// the summary then shows the label, not the stored value.
		preference.setValue((String)newValue);
		preference.setSummary(preference.getEntry());
	}
	/**
	 * 应用数字文本
	 */
	private static void applyIntegerText(EditTextPreference preference,Object newValue){
		// Empty text is ignored, so clearing a field keeps the previous value and summary.
		if(!((String)newValue).equals("")){
			// Only a decimal int is stored, in its reparsed form; for example "0050" is stored and
			// shown as "50". Any other text, or a number beyond int, changes nothing either.
			try{
				String number=String.valueOf(Integer.parseInt((String)newValue));
				preference.setText(number);
				preference.setSummary(number);
			}catch(NumberFormatException e){
			}
		}
	}
}
