package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBrowser extends Activity{

	private ListView listView;
	private TextView pathView;
	
	File currentDir;
	File[] currentFiles	;
	

	final void showFiles(File[] files)
	{
		// listFiles gives null for a folder that cannot be listed; it is shown as empty.
		if (files == null)
			files = new File[0];
		// sort by name, ignoring case
		for (int i = 0; i < files.length - 1; i++)
			for (int j = i + 1; j < files.length; j++) {
				// Swaps in place, so the caller's array, usually currentFiles, is reordered too.
				if (files[i].getName().toLowerCase().compareTo(files[j].getName().toLowerCase()) > 0) {
					File temp = files[i];
					files[i] = files[j];
					files[j] = temp;
				}
			}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < files.length; i ++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			// An unreadable directory falls through to the extension checks, like a file.
			if (files[i].isDirectory()&&files[i].canRead())
			listItem.put("icon", R.drawable.icon_folder);
			else
			{
				String name = files[i].getName();
				
				// The first matching list wins, and matching is case-sensitive on the raw name,
				// unlike the sort above.
				if (endsWithAny( name ,
						   		 this.getResources().getStringArray(R.array.fileEndingImage) ) )
					listItem.put("icon", R.drawable.icon_image);
				else if(endsWithAny( name ,
						   		 	 this.getResources().getStringArray(R.array.fileEndingVideo) ) ) 
					
					listItem.put("icon",R.drawable.icon_video);
				else if(endsWithAny( name ,
						   	 this.getResources().getStringArray(R.array.fileEndingAudio) ) )
					listItem.put("icon", R.drawable.icon_audio);
				else if(endsWithAny( name , 
						   	 this.getResources().getStringArray(R.array.fileEndingFlv) ) ) 
					listItem.put("icon", R.drawable.flv); 
				else if(endsWithAny( name , 
					   	 this.getResources().getStringArray(R.array.fileEndingWebText) ) ) 
					listItem.put("icon", R.drawable.icon_web); 
				else if(endsWithAny( name , 
					   	 this.getResources().getStringArray(R.array.fileEndingSwf) ) ) 
					listItem.put("icon", R.drawable.swf); 
				else 
				
				listItem.put("icon", R.drawable.icon_default);
					
				
			}
			listItem.put("fileName", files[i].getName());
			data.add(listItem);
		}
		// The key order must line up with the view ids: "icon" fills R.id.icon and "fileName"
		// fills R.id.file_name.
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.line,new String[] { "icon", "fileName"},
				new int[] { R.id.icon, R.id.file_name } );
		listView.setAdapter(adapter);
		try {
			pathView.setText(this.currentDir.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty endings array gives false, and an empty ending matches every name.
	 */
	private static boolean endsWithAny(String string, String[] endings) {
		for (String e : endings)
			if (string.endsWith(e))
				return true;
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filebrowser);
		listView = (ListView)findViewById(R.id.list);
		pathView = (TextView)findViewById(R.id.path);

		File file = Environment.getExternalStorageDirectory();
		// If storage is absent, nothing is listed and currentDir stays null.
		if (file.exists()) {
			currentDir = file;
			currentFiles = currentDir.listFiles();
			showFiles(currentFiles);
		}
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// back key moves up one directory until the storage root is reached
			// Without storage nothing is listed, and back goes straight to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && currentDir != null) {
				// Below the storage root, back moves to the parent and is consumed; at the root it
				// goes to the default handling, which ends the activity. Both sides are canonical,
				// so a storage path through a link still stops at its root.
				if (!this.currentDir.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath())) {
					currentDir = currentDir.getParentFile();
					currentFiles = currentDir.listFiles();
					showFiles(currentFiles);
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
