/*
 * Shows the channel list of the saved online TV station. onCreate reads the station name and the
 * decrypted channel data from the "onlinetv" preferences. It cuts out the text between each
 * "chNstart" and "chNend" marker for N from 0 to 199, in that order. It then passes these segments
 * to showChannels, which lists only the part before the first ';'. Item clicks go to
 * RecentItemClickListener.
 */
package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: TVPlay.java
 * @Description: 以ListView方式列出当前已设置的节目列表清单。
 */

public class TVPlay extends Activity {
    private ListView channelList; //显示各个节目的列表
    private TextView tvNameView; //显示当前电视台名字
    private String tvListData; //当前从配置文件中读进来的所有电视台节目
    String []channelNames; //当前电视台中有效的电视节目名称
    
    /** 私有方法 ********************************************************* */
    //以ListView的方式显示相应的节目列表
    private void showChannels(String []chList){
    	//建立节目列表的数据
    	List<Map<String, Object>> rows=new ArrayList<Map<String, Object>>();
    	for(int ic=0; ic<chList.length; ic+=1){
    		//建立映射表
    		Map<String, Object> map=new HashMap<String, Object>();
    		//添加图标
    		map.put("icon", R.drawable.icon_video);
    		// An entry without ';' gives one field, so the whole segment becomes the name.
    		String []fields=chList[ic].split(";");
    		//添加节目名称
    		map.put("fileName", fields[0]);
    		rows.add(map); //把当前行添加进列表数据中
    	}
		//分别设置图标的对应内容
		SimpleAdapter adapter=new SimpleAdapter(
			this, rows,
			R.layout.line,
			new String[]{"icon", "fileName" },
			new int []{R.id.icon, R.id.file_name}
		);
		//把对应的ListView和适配器进行绑定
		channelList.setAdapter(adapter);
    }
    /** 覆盖方法 ********************************************************* */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinetv);
		channelList=(ListView)findViewById(R.id.tvlist);
		tvNameView=(TextView)findViewById(R.id.tvname);
		//读取保存的电视台设置
		SharedPreferences settings=getSharedPreferences("onlinetv", MODE_PRIVATE);
		String tvName=settings.getString("tvname", "中央电视台");
		tvNameView.setText(tvName); //显示当前打开电视台名字
		//从配置中取出保存的节目列表并解密
		tvListData=DesCrypto.decryptBasedDes(settings.getString("tvlist", ""));
		String tvList=tvListData;
		String channelMark="", beginFlag, endFlag; //频道标识及其开始、结束标志
		int startStr, endStr; //节目内容在字符串中的起止位置
		String []foundList=new String[200]; //当前允许的电视节目列表
		int channelID=0, foundCount=0;
		// Looks for ch0 to ch199 in order. foundList has exactly 200 slots, enough for one entry
		// per id.
		for(channelID=0; channelID<200; channelID+=1){
			channelMark="ch"+String.valueOf(channelID);
			if(tvList.contains(channelMark+"start")){
				beginFlag=channelMark+"start";
				endFlag=channelMark+"end";
				// Skips past the start marker. Example: for "ch0startNews;urlch0end", startStr
				// points at "N", endStr at the "c" of "ch0end", and the segment is "News;url".
				startStr=tvList.indexOf(beginFlag)+channelMark.length()+"start".length();
				endStr=tvList.indexOf(endFlag);
				foundList[foundCount]=tvList.substring(startStr, endStr);
				foundCount+=1;//下一个电视节目
			}
		}
		// Copies into an array sized exactly to the number found, so showChannels sees no empty
		// slots.
		channelNames=new String[foundCount]; //允许foundCount个频道
		for(int ic=0; ic<foundCount; ic+=1){
			channelNames[ic]=foundList[ic];
		}
		//显示当前的节目列表
		showChannels(channelNames);
		//设置列表项的点击监听
		channelList.setOnItemClickListener(new RecentItemClickListener(this));
	}
}
