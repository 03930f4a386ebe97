/*
 * Lets the user manage named virtual-key schemes: each scheme is one row of the SelfKey table in
 * the Key.db SQLite database, and the scheme's name is shown in the ListView. onCreate opens the
 * database, creates the table on first run and fills the list through refreshList. The listeners
 * and dialogs call the static helpers with this activity to rename, delete or apply schemes. The
 * chosen scheme's name lives under "SelfKey" in the package's default preferences file.
 * applyKeyScheme copies that scheme's columns into the same file, and copies the button values
 * into the separate "History" file.
 */
package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: SdKeyboard.java
 * @Description: 将自定义的虚拟按键设置通过SQLite进行保存。
 */

public class SdKeyboard extends Activity {
    private TextView setTextView; //设置按钮的TextView
    private TextView delTextView; //删除按钮的TextView
    private LinearLayout keyLayout; //切换预设方案的布局
    TextView keyNameView; //当前键盘方案的名字
    ListView paramList; //管理已经保存的参数方案
    /**
     * This is the same list object handed to the adapter, so removing an entry here and then
     * calling notifyDataSetChanged is how a row leaves the ListView; list positions and indexes
     * into items therefore match.
     */
    List items; //建立一个链表，用于存放键盘的参数
    SQLiteDatabase database = null; //建立数据库引用
    String editName; //提供编辑状态下的方案名引用
    /**
     * Mirrors the "SelfKey" preference; deleteCheckedSchemes resets both to "默认" when the current
     * scheme is deleted.
     */
    String selectedKey; //设置选中的按键预设
    SimpleAdapter adapter; //为ListView提供参数
    private String[] fromKeys; //对应HashMap的KEY
    private int[] toViews; //ListView的ID
    final int editDialogId=2, selectDialogId=3; //对话框的ID
    boolean dirty=false;
    int counter=0;
    boolean busy=false;
    
	//获取布局里ListView的各ListItem
	private void refreshList() { //刷新ListView列表
		// Appends to items without clearing it first, so a caller that reloads must empty items
		// beforehand (onActivityResult does), or every scheme would appear twice.
		String newName; //从SharedPreferences中读取的标题名
	    Cursor cursor; //供读取SQLite查询出来的记录集
	    HashMap listItem; //给链表中添加一个元素
	    String []editKey={ //设置要编辑的键盘方案要使用到的键值对
				"_id", "Title",
        		"quality", "zoomwidth", "zoomheight","vibrate","hidedirkey",
        		"hidebtn1","hidebtn2","hidebtn3","hidebtn4","hidebtn5","hidebtn6",
        		"hotkey1", "hotkey2", "hotkey3", "hotkey4", "hotkey5", "hotkey6",
        		"dirtop", "dirleft", "othertop", "otherright",
        		"up", "down", "left", "right", "btn1", "btn2", "btn3",
        		"btn4", "btn5", "btn6", "key11", "key12", "key13",
        		"key14", "key15", "key16", "key21", "key22", "key23",
        		"key24", "key25", "key26", "key31", "key32", "key33",
        		"key34", "key35", "key36", "key41", "key42", "key43",
        		"key44", "key45", "key46", "key51", "key52", "key53",
        		"key54", "key55", "key56", "key61", "key62", "key63",
        		"key64", "key65", "key66"
	    };	   
	    // The same preferences file is opened by applyKeyScheme and deleteCheckedSchemes, so all
	    // three agree on the "SelfKey" entry.
	    SharedPreferences settings=getSharedPreferences(getPackageName()+"_preferences", MODE_PRIVATE);
	    //取出当前最后选择的那个范本名称
	    newName=settings.getString("SelfKey", "默认");
	    selectedKey=newName; //被选中的按键方案，要和当前方案的名称同步
	    keyNameView.setText(selectedKey); //更新主页面上的方案名称
    	// No selection or ordering is given, so every row is returned and list order follows the
    	// table's row order. Only Title is used here.
    	cursor=database.query(
    		"SelfKey", editKey,
    		null, null,
    		null, null, null
    	); //执行查询
		if (cursor!=null&&cursor.moveToFirst()) { //如果查询得到结果
			do{
				listItem=new HashMap(); //添加一个列表项
				newName=cursor.getString(cursor.getColumnIndex("Title")); //从列表中获取范本名
				listItem.put("img", R.drawable.edit); //添加ImageButton的Drawable
				listItem.put("title", newName); //把当前范本的名字传进去
				// deleteCheckedSchemes casts this value to Boolean, so every item must carry the
				// "checked" key.
				listItem.put("checked", false); //默认未勾选
				items.add(listItem); //把这一行传进链表中
			}while (cursor.moveToNext()); //直到没有查询结果
		}		
		cursor.close();
		//创建ListItem对应的适配器
		adapter=new KeyListAdapter(this, this, items,fromKeys, toViews);
		paramList.setAdapter(adapter); //ListView把ListItem设置好	
	}
	//把当前选中的键盘方案写入设置，“默认”方案写入缺省值
	static void applyKeyScheme(SdKeyboard keyboard) {
		// Static, so it works on whichever activity is passed and uses that activity's open
		// database; it must run before onDestroy closes it.
		SharedPreferences settings=keyboard.getSharedPreferences(keyboard.getPackageName()+"_preferences", MODE_PRIVATE);
		String schemeName=settings.getString("SelfKey", "默认");
		SharedPreferences.Editor editor=settings.edit();
		// The built-in scheme has no database row; its values are written as constants instead.
		if(schemeName.equals("默认")){
			editor.putString("quality", "autohigh");
			editor.putString("zoomwidth", "100");
			editor.putString("zoomheight", "100");
			editor.putBoolean("vibrate", true);
			editor.putBoolean("hidedirkey", false);
			editor.putBoolean("hidebtn1", false);
			editor.putBoolean("hidebtn2", false);
			editor.putBoolean("hidebtn3", false);
			editor.putBoolean("hidebtn4", false);
			editor.putBoolean("hidebtn5", false);
			editor.putBoolean("hidebtn6", false);
			editor.putBoolean("hotkey1", false);
			editor.putBoolean("hotkey2", false);
			editor.putBoolean("hotkey3", false);
			editor.putBoolean("hotkey4", false);
			editor.putBoolean("hotkey5", false);
			editor.putBoolean("hotkey6", false);
			editor.putString("dirtop", "50");
			editor.putString("dirleft", "0");
			editor.putString("othertop", "20");
			editor.putString("otherright", "10");
			editor.putString("up", "19");
			editor.putString("down", "20");
			editor.putString("left", "21");
			editor.putString("right", "22");
			editor.putString("btn1", "88862");
			editor.putString("btn2", "88854");
			editor.putString("btn3", "88852");
			editor.putString("btn4", "88831");
			editor.putString("btn5", "88838");
			editor.putString("btn6", "88839");
			editor.putString("key11", "0");
			editor.putString("key12", "0");
			editor.putString("key13", "0");
			editor.putString("key14", "0");
			editor.putString("key15", "0");
			editor.putString("key16", "0");
			editor.putString("key21", "0");
			editor.putString("key22", "0");
			editor.putString("key23", "0");
			editor.putString("key24", "0");
			editor.putString("key25", "0");
			editor.putString("key26", "0");
			editor.putString("key31", "0");
			editor.putString("key32", "0");
			editor.putString("key33", "0");
			editor.putString("key34", "0");
			editor.putString("key35", "0");
			editor.putString("key36", "0");
			editor.putString("key41", "0");
			editor.putString("key42", "0");
			editor.putString("key43", "0");
			editor.putString("key44", "0");
			editor.putString("key45", "0");
			editor.putString("key46", "0");
			editor.putString("key51", "0");
			editor.putString("key52", "0");
			editor.putString("key53", "0");
			editor.putString("key54", "0");
			editor.putString("key55", "0");
			editor.putString("key56", "0");
			editor.putString("key61", "0");
			editor.putString("key62", "0");
			editor.putString("key63", "0");
			editor.putString("key64", "0");
			editor.putString("key65", "0");
			editor.putString("key66", "0");
			editor.commit();
			// "History" keeps its own Btn1..Btn6 copies of the button values, written after the
			// main file is committed.
			SharedPreferences.Editor historyEditor=keyboard.getSharedPreferences("History", MODE_PRIVATE).edit();
			historyEditor.putString("Btn1", "88862");
			historyEditor.putString("Btn2", "88854");
			historyEditor.putString("Btn3", "88852");
			historyEditor.putString("Btn4", "88831");
			historyEditor.putString("Btn5", "88838");
			historyEditor.putString("Btn6", "88839");
			historyEditor.commit();
		}else{
			String []editKey={ //要读取的键盘方案字段
					"_id", "Title",
	        		"quality", "zoomwidth", "zoomheight","vibrate","hidedirkey",
	        		"hidebtn1","hidebtn2","hidebtn3","hidebtn4","hidebtn5","hidebtn6",
	        		"hotkey1", "hotkey2", "hotkey3", "hotkey4", "hotkey5", "hotkey6",
	        		"dirtop", "dirleft", "othertop", "otherright",
	        		"up", "down", "left", "right", "btn1", "btn2", "btn3",
	        		"btn4", "btn5", "btn6", "key11", "key12", "key13",
	        		"key14", "key15", "key16", "key21", "key22", "key23",
	        		"key24", "key25", "key26", "key31", "key32", "key33",
	        		"key34", "key35", "key36", "key41", "key42", "key43",
	        		"key44", "key45", "key46", "key51", "key52", "key53",
	        		"key54", "key55", "key56", "key61", "key62", "key63",
	        		"key64", "key65", "key66"
			};
			// The whole table is scanned and titles are compared in Java; if two rows share a
			// title, only the first one reached is applied.
			Cursor cursor=keyboard.database.query("SelfKey", editKey, null, null, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()){
				do{
					if(schemeName.equals(cursor.getString(cursor.getColumnIndex("Title")))){
						editor.putString("quality", cursor.getString(cursor.getColumnIndex("quality")));
						editor.putString("zoomwidth", cursor.getString(cursor.getColumnIndex("zoomwidth")));
						editor.putString("zoomheight", cursor.getString(cursor.getColumnIndex("zoomheight")));
						// Boolean.valueOf gives true only for the text "true" in any case; null or
						// any other text gives false, so a missing column value turns the flag
						// off.
						editor.putBoolean("vibrate", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("vibrate"))));
						editor.putBoolean("hidedirkey", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidedirkey"))));
						editor.putBoolean("hidebtn1", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn1"))));
						editor.putBoolean("hidebtn2", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn2"))));
						editor.putBoolean("hidebtn3", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn3"))));
						editor.putBoolean("hidebtn4", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn4"))));
						editor.putBoolean("hidebtn5", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn5"))));
						editor.putBoolean("hidebtn6", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hidebtn6"))));
						editor.putBoolean("hotkey1", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey1"))));
						editor.putBoolean("hotkey2", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey2"))));
						editor.putBoolean("hotkey3", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey3"))));
						editor.putBoolean("hotkey4", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey4"))));
						editor.putBoolean("hotkey5", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey5"))));
						editor.putBoolean("hotkey6", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey6"))));
						editor.putString("dirtop", cursor.getString(cursor.getColumnIndex("dirtop")));
						editor.putString("dirleft", cursor.getString(cursor.getColumnIndex("dirleft")));
						editor.putString("othertop", cursor.getString(cursor.getColumnIndex("othertop")));
						editor.putString("otherright", cursor.getString(cursor.getColumnIndex("otherright")));
						editor.putString("up", cursor.getString(cursor.getColumnIndex("up")));
						editor.putString("down", cursor.getString(cursor.getColumnIndex("down")));
						editor.putString("left", cursor.getString(cursor.getColumnIndex("left")));
						editor.putString("right", cursor.getString(cursor.getColumnIndex("right")));
						editor.putString("btn1", cursor.getString(cursor.getColumnIndex("btn1")));
						editor.putString("btn2", cursor.getString(cursor.getColumnIndex("btn2")));
						editor.putString("btn3", cursor.getString(cursor.getColumnIndex("btn3")));
						editor.putString("btn4", cursor.getString(cursor.getColumnIndex("btn4")));
						editor.putString("btn5", cursor.getString(cursor.getColumnIndex("btn5")));
						editor.putString("btn6", cursor.getString(cursor.getColumnIndex("btn6")));
						editor.putString("key11", cursor.getString(cursor.getColumnIndex("key11")));
						editor.putString("key12", cursor.getString(cursor.getColumnIndex("key12")));
						editor.putString("key13", cursor.getString(cursor.getColumnIndex("key13")));
						editor.putString("key14", cursor.getString(cursor.getColumnIndex("key14")));
						editor.putString("key15", cursor.getString(cursor.getColumnIndex("key15")));
						editor.putString("key16", cursor.getString(cursor.getColumnIndex("key16")));
						editor.putString("key21", cursor.getString(cursor.getColumnIndex("key21")));
						editor.putString("key22", cursor.getString(cursor.getColumnIndex("key22")));
						editor.putString("key23", cursor.getString(cursor.getColumnIndex("key23")));
						editor.putString("key24", cursor.getString(cursor.getColumnIndex("key24")));
						editor.putString("key25", cursor.getString(cursor.getColumnIndex("key25")));
						editor.putString("key26", cursor.getString(cursor.getColumnIndex("key26")));
						editor.putString("key31", cursor.getString(cursor.getColumnIndex("key31")));
						editor.putString("key32", cursor.getString(cursor.getColumnIndex("key32")));
						editor.putString("key33", cursor.getString(cursor.getColumnIndex("key33")));
						editor.putString("key34", cursor.getString(cursor.getColumnIndex("key34")));
						editor.putString("key35", cursor.getString(cursor.getColumnIndex("key35")));
						editor.putString("key36", cursor.getString(cursor.getColumnIndex("key36")));
						editor.putString("key41", cursor.getString(cursor.getColumnIndex("key41")));
						editor.putString("key42", cursor.getString(cursor.getColumnIndex("key42")));
						editor.putString("key43", cursor.getString(cursor.getColumnIndex("key43")));
						editor.putString("key44", cursor.getString(cursor.getColumnIndex("key44")));
						editor.putString("key45", cursor.getString(cursor.getColumnIndex("key45")));
						editor.putString("key46", cursor.getString(cursor.getColumnIndex("key46")));
						editor.putString("key51", cursor.getString(cursor.getColumnIndex("key51")));
						editor.putString("key52", cursor.getString(cursor.getColumnIndex("key52")));
						editor.putString("key53", cursor.getString(cursor.getColumnIndex("key53")));
						editor.putString("key54", cursor.getString(cursor.getColumnIndex("key54")));
						editor.putString("key55", cursor.getString(cursor.getColumnIndex("key55")));
						editor.putString("key56", cursor.getString(cursor.getColumnIndex("key56")));
						editor.putString("key61", cursor.getString(cursor.getColumnIndex("key61")));
						editor.putString("key62", cursor.getString(cursor.getColumnIndex("key62")));
						editor.putString("key63", cursor.getString(cursor.getColumnIndex("key63")));
						editor.putString("key64", cursor.getString(cursor.getColumnIndex("key64")));
						editor.putString("key65", cursor.getString(cursor.getColumnIndex("key65")));
						editor.putString("key66", cursor.getString(cursor.getColumnIndex("key66")));
						// Committed before the History entries, so the main settings are saved
						// even if the steps below fail.
						editor.commit();
						//热键按钮记为hk1~hk6，否则记录按钮的键值
						SharedPreferences.Editor historyEditor=keyboard.getSharedPreferences("History", MODE_PRIVATE).edit();
						// Example: hotkey1 stored as "true" puts "hk1" under Btn1; stored as
						// "false" copies the btn1 column instead. The same rule repeats for
						// buttons 2 to 6.
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey1")))){
							historyEditor.putString("Btn1", "hk1");
						}else{
							historyEditor.putString("Btn1", cursor.getString(cursor.getColumnIndex("btn1")));
						}
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey2")))){
							historyEditor.putString("Btn2", "hk2");
						}else{
							historyEditor.putString("Btn2", cursor.getString(cursor.getColumnIndex("btn2")));
						}
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey3")))){
							historyEditor.putString("Btn3", "hk3");
						}else{
							historyEditor.putString("Btn3", cursor.getString(cursor.getColumnIndex("btn3")));
						}
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey4")))){
							historyEditor.putString("Btn4", "hk4");
						}else{
							historyEditor.putString("Btn4", cursor.getString(cursor.getColumnIndex("btn4")));
						}
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey5")))){
							historyEditor.putString("Btn5", "hk5");
						}else{
							historyEditor.putString("Btn5", cursor.getString(cursor.getColumnIndex("btn5")));
						}
						if(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("hotkey6")))){
							historyEditor.putString("Btn6", "hk6");
						}else{
							historyEditor.putString("Btn6", cursor.getString(cursor.getColumnIndex("btn6")));
						}
						historyEditor.commit();
						// The early return skips the close further down, so the cursor is closed
						// here.
						cursor.close();
						return;
					}
				}while(cursor.moveToNext());
			}
			// Reached only when no row's title matches; nothing is written, so the preferences
			// keep their previous values.
			cursor.close();
		}
	}
	//把方案名从oldTitle改为item中的标题
	static void renameScheme(SdKeyboard keyboard, Map item, String oldTitle) {
		// item must already hold the new name under "title". Every row whose Title equals oldTitle
		// is renamed, and the list entry is not changed here.
		ContentValues values=new ContentValues();
		values.put("Title", (String)item.get("title"));
		keyboard.database.update("SelfKey", values, "Title=?", new String[]{oldTitle});
	}
	//方案名已存在或为“默认”时返回true
	static boolean isNameTaken(SdKeyboard keyboard, String name) {
		// Checks against the adapter's items rather than the database, so the list must be in step
		// with the table.
		int count=keyboard.paramList.getCount();
		for(int position=0; position<count; position+=1){
			if(((Map)keyboard.paramList.getItemAtPosition(position)).get("title").equals(name)){
				return true;
			}
		}
		// "默认" is reserved because applyKeyScheme treats it as the built-in scheme. Only this case
		// shows a toast; a duplicate name just returns true for the caller to handle.
		if(name.equals("默认")){
			Toast.makeText(keyboard, "参数名不允许命名为\"默认\"！", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	//删除列表中所有勾选的方案
	static void deleteCheckedSchemes(SdKeyboard keyboard) {
		int count=keyboard.paramList.getCount();
		boolean noneChecked=true;
		for(int position=0; position<count; position+=1){
			Map perItem=(Map)keyboard.paramList.getItemAtPosition(position);
			// The cast needs a Boolean under "checked"; refreshList always sets one.
			if((Boolean)perItem.get("checked")){
				String title=(String)perItem.get("title");
				// Deletes every row with this title, so duplicate titles all go at once.
				keyboard.database.delete("SelfKey", "Title=?", new String[]{title});
				// If the current scheme is deleted, both the preference and the label fall back to
				// "默认".
				if(perItem.get("title").equals(keyboard.selectedKey)){
					SharedPreferences.Editor editor=keyboard.getSharedPreferences(keyboard.getPackageName()+"_preferences", MODE_PRIVATE).edit();
					editor.putString("SelfKey", "默认");
					editor.commit();
					keyboard.selectedKey="默认";
					keyboard.keyNameView.setText(keyboard.selectedKey);
				}
				// Removing by position relies on items having the same order as the ListView.
				keyboard.items.remove(position);
				keyboard.adapter.notifyDataSetChanged();
				count=keyboard.paramList.getCount();
				// Removing shifts the later items down, so the scan restarts; the loop's increment
				// makes the next check start at 0. Example: [A checked, B checked] deletes A, the
				// list becomes [B], the scan restarts at 0 and deletes B.
				position=-1; //删除后从头重新检查
				noneChecked=false;
			}
		}
		if(noneChecked){
			Toast.makeText(keyboard, R.string.noselected, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only request code 1 is handled; any other result leaves the list as it is.
	    switch(requestCode){
	    	case 1: //返回到初始化界面
	            // The count is re-read after each removal, so the first item is removed until the
	            // list is empty. Then refreshList reloads from the database without duplicating
	            // rows.
	            for (int position=paramList.getCount(); position>0; position=paramList.getCount()){
	                items.remove(0);
	                adapter.notifyDataSetChanged();
	            }
	    		refreshList();
	    		break;
	    }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfkeyboard); //设置XML页面
	    setTextView=(TextView)findViewById(R.id.SetTextView);
	    setTextView.setOnClickListener(new OpenSettingsListener(this));
	    delTextView=(TextView)findViewById(R.id.DelTextView);
	    delTextView.setOnClickListener(new DeleteSchemesListener(this));
	    keyLayout=(LinearLayout)findViewById(R.id.KeyLinearLayout);
	    keyLayout.setOnClickListener(new ShowKeyDialogListener(this));
	    //初始化并获取预设的参数方案名称
	    keyNameView=(TextView)findViewById(R.id.KeyTextView);
	    paramList=(ListView)findViewById(R.id.paramlist); //当前的列表项各组件
	    // fromKeys and toViews pair up by position: "title" goes to R.id.title and "img" goes to
	    // R.id.img.
	    fromKeys=new String[]{"title", "img"}; //范本名称和编辑按钮
	    toViews=new int[]{R.id.title, R.id.img}; //转换为ListView中各ListItem的ID
	    items=new ArrayList(); //存放ListView中的各ListItem	
	    SharedPreferences settings=getSharedPreferences(getPackageName()+"_preferences", MODE_PRIVATE);
	    selectedKey=settings.getString("SelfKey", "默认");
	    //打开数据库
	    database=openOrCreateDatabase("Key.db", MODE_PRIVATE, null);
	    // SQLite rejects CREATE TABLE when the table already exists, so after the first run this
	    // throws. The catch still loads the list, so both paths end in refreshList.
	    try{
	    	//初次创建数据表
	    	database.execSQL("CREATE TABLE SelfKey ("+
                			"_id INTEGER PRIMARY KEY,"+
	                		"Title TEXT,"+
	                		"quality TEXT,"+
	                		"zoomwidth TEXT,"+
	                		"zoomheight TEXT,"+
	                		"vibrate TEXT,"+
	                		"hidedirkey TEXT,"+
	                		"hidebtn1 TEXT,"+
	                		"hidebtn2 TEXT,"+
	                		"hidebtn3 TEXT,"+
	                		"hidebtn4 TEXT,"+
	                		"hidebtn5 TEXT,"+
	                		"hidebtn6 TEXT,"+
	                		"hotkey1 TEXT,"+
	                		"hotkey2 TEXT,"+
	                		"hotkey3 TEXT,"+
	                		"hotkey4 TEXT,"+
	                		"hotkey5 TEXT,"+
	                		"hotkey6 TEXT,"+
	                		"dirtop TEXT,"+
	                		"dirleft TEXT,"+
	                		"othertop TEXT,"+
	                		"otherright TEXT,"+
	                		"up TEXT,"+
	                		"down TEXT,"+
	                		"left TEXT,"+
	                		"right TEXT,"+
	                		"btn1 TEXT,"+
	                		"btn2 TEXT,"+
	                		"btn3 TEXT,"+
	                		"btn4 TEXT,"+
	                		"btn5 TEXT,"+
	                		"btn6 TEXT,"+
	                		"key11 TEXT,"+
	                		"key12 TEXT,"+
	                		"key13 TEXT,"+
	                		"key14 TEXT,"+
	                		"key15 TEXT,"+
	                		"key16 TEXT,"+
	                		"key21 TEXT,"+
	                		"key22 TEXT,"+
	                		"key23 TEXT,"+
	                		"key24 TEXT,"+
	                		"key25 TEXT,"+
	                		"key26 TEXT,"+
	                		"key31 TEXT,"+
	                		"key32 TEXT,"+
	                		"key33 TEXT,"+
	                		"key34 TEXT,"+
	                		"key35 TEXT,"+
	                		"key36 TEXT,"+
	                		"key41 TEXT,"+
	                		"key42 TEXT,"+
	                		"key43 TEXT,"+
	                		"key44 TEXT,"+
	                		"key45 TEXT,"+
	                		"key46 TEXT,"+
	                		"key51 TEXT,"+
	                		"key52 TEXT,"+
	                		"key53 TEXT,"+
	                		"key54 TEXT,"+
	                		"key55 TEXT,"+
	                		"key56 TEXT,"+
	                		"key61 TEXT,"+
	                		"key62 TEXT,"+
	                		"key63 TEXT,"+
	                		"key64 TEXT,"+
	                		"key65 TEXT,"+
	                		"key66 TEXT)");
	    	refreshList(); //初始化第一界面上的ListView
	    }
	    catch (Exception e) { //如果建立数据表不成功
	    	refreshList(); //初始化第一界面上的ListView
	    }
	}
	@Override
	public Dialog onCreateDialog(int id) { //设置对应id的对话框
		AlertDialog aDialog=null; //定义一个空的对话框
		String []nameList; //方案名列表
		int count, selectID;
		//定义布局解析器
		LayoutInflater inflater=LayoutInflater.from(SdKeyboard.this);
		switch(id){
			// editName must be set before this dialog is built, because it fills the text box.
			case editDialogId: //编辑方案名
				View editDialog=inflater.inflate(R.layout.editkeydialog, null);
				EditText nameEditText=(EditText) editDialog.findViewById(R.id.NameEditText);
				nameEditText.setText(editName);
				aDialog=new AlertDialog.Builder(SdKeyboard.this)
				    .setTitle(R.string.edit).setView(editDialog)
					.setPositiveButton( R.string.confirm,
					    new EditKeyListener(this, nameEditText)
					)
					.create();
				break;
			case selectDialogId: //切换键盘方案
				// Index 0 is "默认", so it stays selected when the current name is not in the list.
				selectID=0;
				AlertDialog.Builder builder;
				count=paramList.getCount(); //获取列表中的标题个数
				// One slot more than the list, for "默认" at index 0. Example: list [A, B] with
				// selectedKey B gives nameList [默认, A, B] and selectID 2.
				nameList=new String[count+1];
				nameList[0]="默认";
				for(int qc=0; qc<count; qc+=1){
					//取出当前的Map对象
					Map item=(Map) paramList.getItemAtPosition(qc);
					//取出对应的标题内容
					nameList[qc+1]=(String)item.get("title");
					if(selectedKey.equals(nameList[qc+1])){
						selectID=qc+1;
					}
				}
				builder=new AlertDialog.Builder(SdKeyboard.this);
				builder.setTitle(R.string.selected)
				    .setSingleChoiceItems(nameList, selectID, new SelectKeyListener(this, nameList))
				    .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
				aDialog=builder.create(); //创建AlertDialog对象
				break;
		}
		//返回建立好的对话框
		return aDialog;
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // After this, the static helpers can no longer use database.
	    database.close(); //关闭数据库
	}
}
