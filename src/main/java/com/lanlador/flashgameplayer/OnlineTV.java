/*
 * Shows a preference-based menu of TV channel groups and, when a group is tapped, builds a text
 * channel list for it and starts TVPlay. onCreate binds each group PreferenceScreen from R.xml.tv
 * to this activity as click listener. onPreferenceClick either shows the rights dialog or hands
 * the tapped item to handleChannelClick once per group screen, and only the matching call does
 * work. That call reads SRC1 (JSON channel records) and SRC2 (marked text segments) from the
 * "onlinetv" preferences, decodes them with DesCrypto, and has buildChannelList merge them by
 * sec-type codes and always-listed names into numbered ch entries, each carrying embed markup from
 * buildEmbedCode. The result is stored encoded under "tvlist" with "tvname" and "tvclick" set to
 * false before TVPlay starts; onResume closes this activity when it finds "tvclick" true.
 */
package com.lanlador.flashgameplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, but onCreate registers it only as the click listener of
 * each screen, so onPreferenceClick is the entry point for user actions.
 */
public class OnlineTV extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
	/**
	 * One field per group screen in R.xml.tv, each filled in onCreate by key and later compared by
	 * reference in onPreferenceClick and handleChannelClick.
	 */
	private PreferenceScreen cctvScreen;

	private PreferenceScreen beijingTvScreen;

	private PreferenceScreen shanghaiTvScreen;

	private PreferenceScreen tianjinTvScreen;

	private PreferenceScreen chongqingTvScreen;

	private PreferenceScreen anhuiTvScreen;

	private PreferenceScreen fujianTvScreen;

	private PreferenceScreen gansuTvScreen;

	private PreferenceScreen guangdongTvScreen;

	private PreferenceScreen guangxiTvScreen;

	private PreferenceScreen guizhouTvScreen;

	private PreferenceScreen hainanTvScreen;

	private PreferenceScreen hebeiTvScreen;

	private PreferenceScreen henanTvScreen;

	private PreferenceScreen heilongjiangTvScreen;

	private PreferenceScreen hubeiTvScreen;

	private PreferenceScreen hunanTvScreen;

	private PreferenceScreen jilinTvScreen;

	private PreferenceScreen jiangsuTvScreen;

	private PreferenceScreen jiangxiTvScreen;

	private PreferenceScreen liaoningTvScreen;

	private PreferenceScreen neimengguTvScreen;

	private PreferenceScreen ningxiaTvScreen;

	private PreferenceScreen qinghaiTvScreen;

	private PreferenceScreen shandongTvScreen;

	private PreferenceScreen shanxiTvScreen;

	private PreferenceScreen shanxi2TvScreen;

	private PreferenceScreen sichuanTvScreen;

	private PreferenceScreen xizangTvScreen;

	private PreferenceScreen xinjiangTvScreen;

	private PreferenceScreen yunnanTvScreen;

	private PreferenceScreen zhejiangTvScreen;

	private PreferenceScreen xianggangTvScreen;

	private PreferenceScreen aomenTvScreen;

	private PreferenceScreen taiwanTvScreen;

	private PreferenceScreen japanTvScreen;

	private PreferenceScreen koreaTvScreen;

	private PreferenceScreen attvScreen;

	private PreferenceScreen sportsChannelScreen;

	private PreferenceScreen gameChannelScreen;

	private PreferenceScreen scienceChannelScreen;
	
    /**
     * Not a channel group: clicking it opens the rights dialog instead of building a channel list.
     */
    private PreferenceScreen rightsScreen;
    
    /**
     * Boxed copy of the "tvclick" flag, written and read only in onResume.
     */
    private Boolean tvClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, which search the hierarchy this
		// inflates.
		addPreferencesFromResource(R.xml.tv);
		
		// Each key must exist in R.xml.tv and name a PreferenceScreen: a missing key gives null
		// here and the matching setOnPreferenceClickListener call then throws
		// NullPointerException.
		cctvScreen = (PreferenceScreen)findPreference("cctv");
		
		beijingTvScreen = (PreferenceScreen)findPreference("beijingtv");
		
		shanghaiTvScreen = (PreferenceScreen)findPreference("shanghaitv");
		
		tianjinTvScreen = (PreferenceScreen)findPreference("tianjintv");
		
		chongqingTvScreen = (PreferenceScreen)findPreference("chongqingtv");
		
		anhuiTvScreen = (PreferenceScreen)findPreference("anhuitv");
		
		fujianTvScreen = (PreferenceScreen)findPreference("fujiantv");
		
		gansuTvScreen = (PreferenceScreen)findPreference("gansutv");
		
		guangdongTvScreen = (PreferenceScreen)findPreference("guangdongtv");
		
		guangxiTvScreen = (PreferenceScreen)findPreference("guangxitv");
		
		guizhouTvScreen = (PreferenceScreen)findPreference("guizhoutv");
		
		hainanTvScreen = (PreferenceScreen)findPreference("hainantv");
		
		hebeiTvScreen = (PreferenceScreen)findPreference("hebeitv");
		
		henanTvScreen = (PreferenceScreen)findPreference("henantv");
		
		heilongjiangTvScreen = (PreferenceScreen)findPreference("heilongjiangtv");
		
		hubeiTvScreen = (PreferenceScreen)findPreference("hubeitv");
		
		hunanTvScreen = (PreferenceScreen)findPreference("hunantv");
		
		jilinTvScreen = (PreferenceScreen)findPreference("jilintv");
		
		jiangsuTvScreen = (PreferenceScreen)findPreference("jiangsutv");
		
		jiangxiTvScreen = (PreferenceScreen)findPreference("jiangxitv");
		
		liaoningTvScreen = (PreferenceScreen)findPreference("liaoningtv");
		
		neimengguTvScreen = (PreferenceScreen)findPreference("neimenggutv");
		
		ningxiaTvScreen = (PreferenceScreen)findPreference("ningxiatv");
		
		qinghaiTvScreen = (PreferenceScreen)findPreference("qinghaitv");
		
		shandongTvScreen = (PreferenceScreen)findPreference("shandongtv");
		
		shanxiTvScreen = (PreferenceScreen)findPreference("shanxitv");
		
		shanxi2TvScreen = (PreferenceScreen)findPreference("shanxi2tv");
		
		sichuanTvScreen = (PreferenceScreen)findPreference("sichuantv");
		
		xizangTvScreen = (PreferenceScreen)findPreference("xizangtv");
		
		xinjiangTvScreen = (PreferenceScreen)findPreference("xinjiangtv");
		
		yunnanTvScreen = (PreferenceScreen)findPreference("yunnantv");
		
		zhejiangTvScreen = (PreferenceScreen)findPreference("zhejiangtv");	
		
		xianggangTvScreen = (PreferenceScreen)findPreference("xianggangtv");	
		
		aomenTvScreen = (PreferenceScreen)findPreference("aomentv");	
		
		taiwanTvScreen = (PreferenceScreen)findPreference("taiwantv");	
		
		japanTvScreen = (PreferenceScreen)findPreference("japantv");	
		
		koreaTvScreen = (PreferenceScreen)findPreference("koreatv");	
		
		attvScreen = (PreferenceScreen)findPreference("attv");
		
		sportsChannelScreen = (PreferenceScreen)findPreference("sportschannel");	
		
		gameChannelScreen = (PreferenceScreen)findPreference("gamechannel");
		
		scienceChannelScreen = (PreferenceScreen)findPreference("sciencechannel");
		
		rightsScreen = (PreferenceScreen)findPreference("rights");	
		
		// Registering this activity on every screen sends all clicks to onPreferenceClick, which
		// tells them apart by object identity.
		cctvScreen.setOnPreferenceClickListener(this);
		
		beijingTvScreen.setOnPreferenceClickListener(this);
		
		shanghaiTvScreen.setOnPreferenceClickListener(this);
		
		tianjinTvScreen.setOnPreferenceClickListener(this);
		
		chongqingTvScreen.setOnPreferenceClickListener(this);
		
		anhuiTvScreen.setOnPreferenceClickListener(this);
		
		fujianTvScreen.setOnPreferenceClickListener(this);
		
		gansuTvScreen.setOnPreferenceClickListener(this);
		
		guangdongTvScreen.setOnPreferenceClickListener(this);
		
		guangxiTvScreen.setOnPreferenceClickListener(this);
		
		guizhouTvScreen.setOnPreferenceClickListener(this);
		
		hainanTvScreen.setOnPreferenceClickListener(this);
		
		hebeiTvScreen.setOnPreferenceClickListener(this);
		
		henanTvScreen.setOnPreferenceClickListener(this);
		
		heilongjiangTvScreen.setOnPreferenceClickListener(this);
		
		hubeiTvScreen.setOnPreferenceClickListener(this);
		
		hunanTvScreen.setOnPreferenceClickListener(this);
		
		jilinTvScreen.setOnPreferenceClickListener(this);
		
		jiangsuTvScreen.setOnPreferenceClickListener(this);
		
		jiangxiTvScreen.setOnPreferenceClickListener(this);
		
		liaoningTvScreen.setOnPreferenceClickListener(this);
		
		neimengguTvScreen.setOnPreferenceClickListener(this);
		
		ningxiaTvScreen.setOnPreferenceClickListener(this);
		
		qinghaiTvScreen.setOnPreferenceClickListener(this);
		
		shandongTvScreen.setOnPreferenceClickListener(this);
		
		shanxiTvScreen.setOnPreferenceClickListener(this);
		
		shanxi2TvScreen.setOnPreferenceClickListener(this);
		
		sichuanTvScreen.setOnPreferenceClickListener(this);
		
		xizangTvScreen.setOnPreferenceClickListener(this);
		
		xinjiangTvScreen.setOnPreferenceClickListener(this);
		
		yunnanTvScreen.setOnPreferenceClickListener(this);
		
		zhejiangTvScreen.setOnPreferenceClickListener(this);		
		
		xianggangTvScreen.setOnPreferenceClickListener(this);	
		
		aomenTvScreen.setOnPreferenceClickListener(this);	
		
		taiwanTvScreen.setOnPreferenceClickListener(this);	
		
		japanTvScreen.setOnPreferenceClickListener(this);	
		
		koreaTvScreen.setOnPreferenceClickListener(this);	
		
		attvScreen.setOnPreferenceClickListener(this);	
		
		sportsChannelScreen.setOnPreferenceClickListener(this);	
		
		gameChannelScreen.setOnPreferenceClickListener(this);	
		
		scienceChannelScreen.setOnPreferenceClickListener(this);	
		
		rightsScreen.setOnPreferenceClickListener(this);	
	}	
	
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		// Returning false tells the framework to reject the new value.
		return false;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		
	}
	
	//生成播放器的embed代码
	private static String buildEmbedCode(String playerCode)
	{
		// Decodes the fixed opening of the embed tag on every call; the result is that opening,
		// then playerCode, then the attribute literal, then a decoded tail and "</embed>".
		String embedStart = DesCrypto.decryptBasedDes("Avp8YKLV4davW3J4KFUG9FxXBhwl/23Nx8eE/gy115NF5qOLo5T3NmrX29KdHv8+/JQUZsMrWbffhruPDD1VxIyEpDWX5PpyAB6ZaEwhnRNK5g2HGCPFXYuliumQCwsMo+i0N5nvqPBpYDYMfsiOA4azv80K1cZjt/tdzmTeQFjV1O0K/AFB8DVQ1pYe9flw");
		// playerCode is inserted as is between the decoded opening and this literal, which starts
		// with a single quote and turns off full screen; an empty playerCode still yields a
		// complete tag.
		StringBuilder embed = new StringBuilder(embedStart).append(playerCode)
				.append("' allowFullScreenInteractive='false' allowfullscreen='false' allowscriptaccess='always' quality='autohigh' cachebusting='true' wmode='window' bgcolor='#000000'");
		// The decoded tail sits after the attributes and before the explicit closing tag, so each
		// call returns one closed embed element.
		return embed.append(DesCrypto.decryptBasedDes("06YhfFvq2cP8+tI7s1di9MJ8tCsX1cXi1D34gTiv9+aTFt9bCj7cHFnwYhZNsCbkEkMDmuRE8s3g6tZFRqSSZvjhnfMN0bfjAnAkcnNuM2KQuTPDjpDyE9HpSaUH7T7QOjA8nZrLELhM0GHyVT2gOw=="))
				.append("</embed>").toString();
	}
	
	//由JSON数据和分区配置生成频道列表，频道按顺序重新编号
	private static String buildChannelList(String SRC1, String SRC2, String SECTION, String sectiontype1, String sectiontype2, String sectiontype3, String alwaysListed1, String alwaysListed2, String alwaysListed3)
	{
		 // The output starts with SECTION+"start" and then holds entries shaped
		 // ch<n>start…ch<n>end, n counting up from 1: first the entries copied from SRC2's
		 // section, then matching good records from SRC1. No closing SECTION+"end" is appended.
		 StringBuilder CHSRC = new StringBuilder();
		 CHSRC.append(SECTION+"start");
		 String SRC_START = "[{";
		 final String SRC_END = "}]";
		 // When SRC1 lacks "[{" or "}]", it is replaced by one record whose status is "bad", so it
		 // parses but contributes no channel.
		 if (!(SRC1.contains(SRC_START)&&SRC1.contains(SRC_END))) SRC1 = "[{ \"name\" : \"\" , \"type\" : 3 , \"sec-type\" : 888 , \"playerCode\" : \"\" , \"status\" : \"bad\"}]";
		 else {
			// Otherwise SRC1 is cut to the text from its first "[{" through its first "}]"; for
			// example "x[{a}]y" becomes "[{a}]". Text after the first "}]" is dropped.
			SRC_START = SRC_START + substringBetween(SRC1,SRC_START,SRC_END) + "}]";
			SRC1 = SRC_START;
		 }			
		 JSONArray JSON_SRC = new JSONArray();
		 try {
			// If parsing fails, the stack trace is printed and JSON_SRC stays the empty array made
			// above, so the record loop below runs zero times.
			JSON_SRC = new JSONArray(SRC1);			  
		 } catch (JSONException e) {			
							e.printStackTrace();
		 }
		 // chIndex is shared by both sources, so SRC2 entries take the lowest numbers and SRC1
		 // records continue after them.
		 int chIndex = 1;
		 String CH_MARK = "ch";
		 String START_MARK = "start";
		 String END_MARK = "end";
		 // The SRC2 pass runs only when both section markers are present; otherwise the list holds
		 // SRC1 records only.
		 if (SRC2.contains(SECTION+"start")&&SRC2.contains(SECTION+"end"))
		 {
			 SRC_START = SECTION + "start";
			 final String SRC_END2 = SECTION + "end";
			 // SEG is the text between the first SECTION+"start" and the first SECTION+"end".
			 String SEG = substringBetween(SRC2,SRC_START,SRC_END2);
			 // Slots 0 to 199 are probed in order, so SRC2 entries numbered ch200 or higher are
			 // never copied.
			 String[] SRC_VAL = new String[200];
			 for (int i = 0;i < SRC_VAL.length;i++)
			 {
				 SRC_START = CH_MARK + String.valueOf(i);
				 // contains("ch1start") does not match "ch11start", since the digit must be
				 // followed directly by "start".
				 if (SEG.contains(SRC_START + START_MARK))
				 {
					 int start = SEG.indexOf(SRC_START + START_MARK);
					 int end = SEG.indexOf(SRC_START + END_MARK);
					 // Takes the text between the first ch<i>start and the first ch<i>end; the end
					 // marker has to follow the start marker for substring to succeed.
					 SRC_VAL[i] = SEG.substring(start+SRC_START.length()+START_MARK.length(),end);
					 // Renumbers by position: with ch0 and ch5 in SEG they become ch1 and ch2, and
					 // the first listed SRC1 record becomes ch3.
					 CHSRC.append(CH_MARK + chIndex + START_MARK + SRC_VAL[i] + CH_MARK + chIndex + END_MARK);
					 chIndex++;
				 }
			}
			 
		}
		// Records are visited in array order, so list order follows SRC1 order after the SRC2
		// entries.
		for (int i = 0;i < JSON_SRC.length();i++)
		{
			JSONObject channel = null;
			try {
				channel = JSON_SRC.getJSONObject(i);
			} catch (JSONException e1) {				
				e1.printStackTrace();
			}
			try {
				// Only records whose status is exactly "good" are listed; the placeholder record
				// built above has "bad".
				if (channel.getString("status").equals("good")) 
				{
					// A name matching one of the three alwaysListed arguments is listed whatever
					// its sec-type. This check runs before the sec-type check, so such an entry
					// is added at most once per call.
					if (channel.getString("name").equals(alwaysListed1) ||
						channel.getString("name").equals(alwaysListed2) || 
						channel.getString("name").equals(alwaysListed3)
					  )
					{
						 // Entry body is the name with a fixed suffix, a semicolon, the embed
						 // markup, then ";.onlinetv"; the sec-type branch builds the same shape.
						 CHSRC.append(CH_MARK+chIndex+START_MARK+channel.getString("name")+"(风云直播);"+buildEmbedCode(channel.getString("playerCode"))+";.onlinetv"+CH_MARK+chIndex+END_MARK);
						 chIndex++;
					}
					else
					{
						// sec-type is compared as a string against all three codes; callers pass
						// "" for unused codes, which matches only a record whose sec-type string
						// is empty.
						if (channel.getString("sec-type").equals(sectiontype1)||
								channel.getString("sec-type").equals(sectiontype2)||channel.getString("sec-type").equals(sectiontype3))
						{						
							 String CHNAME = channel.getString("name");
							 String CHCODE = channel.getString("playerCode");		
							 // With sectiontype1 "320" (the sichuantv call) the record named 重庆科教
							 // is skipped without using a number; the chongqingtv call lists it
							 // through its alwaysListed names instead.
							 if (sectiontype1.equals("320")&&CHNAME.equals("重庆科教")) continue;
							 else {
								 CHSRC.append(CH_MARK+chIndex+START_MARK+CHNAME+"(风云直播);"+buildEmbedCode(CHCODE)+";.onlinetv"+CH_MARK+chIndex+END_MARK);
								 chIndex++;
							 }
						}
					}
				}
			} catch (JSONException e) {				
				// All getString calls in an entry finish before append, so a record missing a
				// field throws here, adds nothing and uses no number; the loop goes on with the
				// next record.
				e.printStackTrace();
			}
		}
		
		return CHSRC.toString();
	}
	
	/**
	 * Returns the text between the first open and the first close.
	 */
	private static String substringBetween(String str, String open, String close)
	{
		// If either marker is absent, or close starts before the end of the first open, substring
		// throws StringIndexOutOfBoundsException; both call sites check contains first.
		return str.substring(str.indexOf(open)+open.length(),str.indexOf(close));
	}
	
	
	
	//处理事件
	private void handleChannelClick(Preference preference, PreferenceScreen channelScreen)
	{
		// onPreferenceClick calls this once per group screen; only the call whose channelScreen is
		// the clicked object, by reference, does anything.
		if (preference == channelScreen)
		{
			String tvList = "";
			String chSrc1 = "";
			String chSrc2 = "";
			String tvName = "";
			String tvListKey = channelScreen.getKey();
			// The cast assumes the title is a String; another CharSequence type would throw
			// ClassCastException.
			tvName = (String)channelScreen.getTitle();		
			SharedPreferences prefs = getSharedPreferences("onlinetv",MODE_PRIVATE);
			// Both sources are read from the private "onlinetv" file, each with the same encoded
			// default, and decoded before use.
			chSrc1 = prefs.getString("SRC1","bkIwyX63aCU=");
			chSrc1 = DesCrypto.decryptBasedDes(chSrc1);
			chSrc2 = prefs.getString("SRC2","bkIwyX63aCU=");
			chSrc2 = DesCrypto.decryptBasedDes(chSrc2);
			// The key picks the section name (equal to the key), up to three sec-type codes and up
			// to three always-listed names; a key matching no branch leaves tvList as "".
			if (tvListKey.equals("cctv")) 
			{					
				final String SRC = "302";
				final String EXC1 = "中央卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "cctv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("beijingtv")) 
			{					
				final String SRC = "303";
				final String EXC1 = "北京卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "beijingtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("shanghaitv")) 
			{					
				final String SRC = "304";
				final String EXC1 = "东方卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "shanghaitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("tianjintv")) 
			{					
				final String SRC = "305";
				final String EXC1 = "天津卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "tianjintv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("chongqingtv")) 
			{					
				// Lists 重庆科教 by name, the record the sichuantv call excludes.
				final String SRC = "336";
				final String EXC1 = "重庆卫视";
				final String EXC2 = "重庆科教";
				final String EXC3 = "";
				final String SECT = "chongqingtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("anhuitv")) 
			{					
				final String SRC = "319";
				final String EXC1 = "安徽卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "anhuitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("fujiantv")) 
			{					
				final String SRC = "346";
				final String EXC1 = "东南卫视";
				final String EXC2 = "厦门卫视";
				final String EXC3 = "海峡卫视";
				final String SECT = "fujiantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("gansutv")) 
			{					
				final String SRC = "331";
				final String EXC1 = "甘肃卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "gansutv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("guangdongtv")) 
			{					
				final String SRC = "315";
				// Records with sec-type 315 or 324 are both listed here.
				final String SRC2 = "324";
				final String EXC1 = "广东卫视";
				final String EXC2 = "南方卫视";
				final String EXC3 = "深圳卫视";
				final String SECT = "guangdongtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, SRC2, "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("guangxitv")) 
			{					
				final String SRC = "335";
				final String EXC1 = "广西卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "guangxitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("guizhoutv")) 
			{					
				// Only a record whose sec-type equals "xxxxx" passes the code test; the name in
				// EXC1 is still listed through the always-listed check.
				final String SRC = "xxxxx";
				final String EXC1 = "贵州卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "guizhoutv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("hainantv")) 
			{					
				final String SRC = "327";
				final String EXC1 = "旅游卫视";
				final String EXC2 = "三沙卫视";
				final String EXC3 = "";
				final String SECT = "hainantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("hebeitv")) 
			{					
				final String SRC = "321";
				final String EXC1 = "河北卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "hebeitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("henantv")) 
			{					
				final String SRC = "334";
				final String EXC1 = "河南卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "henantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("heilongjiangtv")) 
			{					
				final String SRC = "316";
				final String EXC1 = "黑龙江卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "heilongjiangtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("hubeitv")) 
			{					
				final String SRC = "326";
				final String EXC1 = "湖北卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "hubeitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("hunantv")) 
			{					
				final String SRC = "311";
				final String EXC1 = "湖南卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "hunantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("jilintv")) 
			{					
				final String SRC = "317";
				final String EXC1 = "吉林卫视";
				final String EXC2 = "延边卫视";
				final String EXC3 = "";
				final String SECT = "jilintv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("jiangsutv")) 
			{					
				final String SRC = "312";
				final String EXC1 = "江苏卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "jiangsutv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("jiangxitv")) 
			{					
				final String SRC = "325";
				final String EXC1 = "江西卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "jiangxitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("liaoningtv")) 
			{					
				final String SRC = "318";
				final String EXC1 = "辽宁卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "liaoningtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("neimenggutv")) 
			{					
				final String SRC = "xxxxx";
				final String EXC1 = "内蒙古卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "neimenggutv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("ningxiatv")) 
			{					
				final String SRC = "337";
				final String EXC1 = "宁夏卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "ningxiatv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("qinghaitv")) 
			{					
				final String SRC = "332";
				final String EXC1 = "青海卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "qinghaitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("shandongtv")) 
			{					
				final String SRC = "351";
				final String EXC1 = "山东卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "shandongtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("shanxitv")) 
			{					
				final String SRC = "314";
				final String EXC1 = "山西卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "shanxitv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("shanxi2tv")) 
			{					
				final String SRC = "330";
				final String EXC1 = "陕西卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "shanxi2tv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("sichuantv")) 
			{					
				final String SRC = "320";
				final String EXC1 = "四川卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "sichuantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("xizangtv")) 
			{					
				final String SRC = "xxxxx";
				final String EXC1 = "西藏卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "xizangtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("xinjiangtv")) 
			{					
				final String SRC = "333";
				final String EXC1 = "新疆卫视";
				final String EXC2 = "兵团卫视";
				final String EXC3 = "";
				final String SECT = "xinjiangtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("yunnantv")) 
			{					
				final String SRC = "329";
				final String EXC1 = "云南卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "yunnantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("zhejiangtv")) 
			{					
				final String SRC = "313";
				final String EXC1 = "浙江卫视";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "zhejiangtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);			
			}
			if (tvListKey.equals("xianggangtv")) 
			{					
				final String SRC = "306";
				final String EXC1 = "TVB翡翠台";
				final String EXC2 = "星空卫视";
				final String EXC3 = "华娱卫视";
				final String SECT = "xianggangtv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("aomentv")) 
			{					
				final String SRC = "340";
				// All always-listed names are "", so a good record with an empty name would be
				// listed here along with sec-type 340 records.
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "aomentv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("taiwantv")) 
			{					
				final String SRC = "308";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "taiwantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("japantv")) 
			{					
				final String SRC = "307";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "japantv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("koreatv")) 
			{					
				final String SRC = "310";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "koreatv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("attv")) 
			{					
				final String SRC = "323";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "attv";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}		
			if (tvListKey.equals("sportschannel")) 
			{					
				// The only branch that fills all three sec-type slots.
				final String SRC = "101";
				final String SRC2 = "341";
				final String SRC3 = "442";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "sportschannel";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, SRC2, SRC3, EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("gamechannel")) 
			{					
				final String SRC = "201";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "gamechannel";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			if (tvListKey.equals("sciencechannel")) 
			{					
				final String SRC = "309";
				final String EXC1 = "";
				final String EXC2 = "";
				final String EXC3 = "";
				final String SECT = "sciencechannel";
				tvList = buildChannelList(chSrc1, chSrc2, SECT, SRC, "", "", EXC1, EXC2, EXC3);											
			}
			//检查是否联网
	        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        // getActiveNetworkInfo returns null when no network is active, which counts as not
	        // connected.
	        NetworkInfo mWifi = conMan.getActiveNetworkInfo();
	        boolean isConnected = (mWifi != null && mWifi.isConnected());
	        // A missing connection only shows a toast; the list is still saved and TVPlay still
	        // started.
	        if (!isConnected) 	  
			{
				Toast badnet = Toast.makeText(OnlineTV.this, R.string.badnet, Toast.LENGTH_LONG);
				badnet.show();
			}
			SharedPreferences.Editor editor = prefs.edit();	
			editor.putString("tvname", tvName);		
			// tvlist is stored encoded with DesCrypto, like SRC1 and SRC2, so it has to be decoded
			// the same way before use.
			editor.putString("tvlist", DesCrypto.encryptBasedDes(tvList));
			// Reset to false before launching, so onResume closes this screen only if the flag is
			// set true after this point.
			editor.putBoolean("tvclick", false);				
			// commit writes synchronously, so the values are stored before startActivity runs.
			editor.commit();
			Intent intnt = new Intent();
			intnt.setClass(OnlineTV.this, TVPlay.class);
			startActivity(intnt);				
		}	
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		 // Identity comparison with the rights screen; every other click goes through the channel
		 // chain below.
		 if (rightsScreen == preference)
         {
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 // Not cancelable, so the dialog closes only through the neutral confirm button,
				 // whose clicks go to OnlineTvDialogListener.
				 builder.setCancelable(false).setTitle(R.string.rights).setNeutralButton(R.string.confirm, new OnlineTvDialogListener(this));
				 builder.setMessage(R.string.rights_detail);
				 builder.show();
         }
		 else {
			 // Each call compares the clicked item with one screen, so at most one does work.
			 // Adding a group needs a field, a lookup and registration in onCreate, a branch in
			 // handleChannelClick and a call here.
			 handleChannelClick(preference,cctvScreen);
			 handleChannelClick(preference,beijingTvScreen);
			 handleChannelClick(preference,shanghaiTvScreen);
			 handleChannelClick(preference,tianjinTvScreen);
			 handleChannelClick(preference,chongqingTvScreen);
			 handleChannelClick(preference,anhuiTvScreen);
			 handleChannelClick(preference,fujianTvScreen);
			 handleChannelClick(preference,gansuTvScreen);
			 handleChannelClick(preference,guangdongTvScreen);
			 handleChannelClick(preference,guangxiTvScreen);
			 handleChannelClick(preference,guizhouTvScreen);
			 handleChannelClick(preference,hainanTvScreen);
			 handleChannelClick(preference,hebeiTvScreen);
			 handleChannelClick(preference,henanTvScreen);
			 handleChannelClick(preference,heilongjiangTvScreen);
			 handleChannelClick(preference,hubeiTvScreen);
			 handleChannelClick(preference,hunanTvScreen);
			 handleChannelClick(preference,jilinTvScreen);
			 handleChannelClick(preference,jiangsuTvScreen);
			 handleChannelClick(preference,jiangxiTvScreen);
			 handleChannelClick(preference,liaoningTvScreen);
			 handleChannelClick(preference,neimengguTvScreen);
			 handleChannelClick(preference,ningxiaTvScreen);
			 handleChannelClick(preference,qinghaiTvScreen);
			 handleChannelClick(preference,shandongTvScreen);
			 handleChannelClick(preference,shanxiTvScreen);
			 handleChannelClick(preference,shanxi2TvScreen);
			 handleChannelClick(preference,sichuanTvScreen);
			 handleChannelClick(preference,xizangTvScreen);
			 handleChannelClick(preference,xinjiangTvScreen);
			 handleChannelClick(preference,yunnanTvScreen);
			 handleChannelClick(preference,zhejiangTvScreen);
			 handleChannelClick(preference,xianggangTvScreen);
			 handleChannelClick(preference,aomenTvScreen);
			 handleChannelClick(preference,taiwanTvScreen);
			 handleChannelClick(preference,japanTvScreen);
			 handleChannelClick(preference,koreaTvScreen);
			 handleChannelClick(preference,attvScreen);
			 handleChannelClick(preference,sportsChannelScreen);
			 handleChannelClick(preference,gameChannelScreen);
			 handleChannelClick(preference,scienceChannelScreen);
		}		
		// Returning false leaves the framework's default click handling in place after this
		// listener.
		return false;
	}
	
	@Override
    protected void onResume()
    {
    		super.onResume();   		
    		SharedPreferences prefs = getSharedPreferences("onlinetv",MODE_PRIVATE);
    		// Read each time the activity comes to the foreground, including right after onCreate.
    		tvClicked = prefs.getBoolean("tvclick",false);
    		if (tvClicked == true) 
    		{
    			SharedPreferences.Editor editor = prefs.edit();
    			// Clearing the flag before finish keeps a later launch of this screen from closing
    			// itself at once.
    			editor.putBoolean("tvclick", false);
    			editor.commit();
    			OnlineTV.this.finish();
    		}
    }
}
