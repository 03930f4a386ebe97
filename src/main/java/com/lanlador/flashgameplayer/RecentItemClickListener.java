package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the channel at the tapped position and keeps a five-slot history of recently chosen
 * channel names, stored encrypted.
 */
final class RecentItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    RecentItemClickListener(TVPlay tvplay) {
        playActivity = tvplay;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int i, long l) {
        // The list position indexes channelNames directly, so the list must show channels in that
        // array's order.
        String channelname = playActivity.channelNames[i];
        SharedPreferences sharedpreferences = playActivity.getSharedPreferences("History", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        // Missing slots all decrypt from the same default value, so empty slots read alike.
        String recent1 = DesCrypto.decryptBasedDes(sharedpreferences.getString("recent1", "bkIwyX63aCU="));
        String recent2 = DesCrypto.decryptBasedDes(sharedpreferences.getString("recent2", "bkIwyX63aCU="));
        String recent3 = DesCrypto.decryptBasedDes(sharedpreferences.getString("recent3", "bkIwyX63aCU="));
        String recent4 = DesCrypto.decryptBasedDes(sharedpreferences.getString("recent4", "bkIwyX63aCU="));
        String recent5 = DesCrypto.decryptBasedDes(sharedpreferences.getString("recent5", "bkIwyX63aCU="));
        // Only a channel not yet in the history is pushed to the front; the oldest entry drops out
        if(!channelname.equals(recent1) && !channelname.equals(recent2) && !channelname.equals(recent3) && !channelname.equals(recent4) && !channelname.equals(recent5))
        {
            // Every new value comes from the strings read above, so overwriting a slot never loses
            // the name being shifted into the next one.
            editor.putString("recent1", DesCrypto.encryptBasedDes(channelname));
            editor.putString("recent2", DesCrypto.encryptBasedDes(recent1));
            editor.putString("recent3", DesCrypto.encryptBasedDes(recent2));
            editor.putString("recent4", DesCrypto.encryptBasedDes(recent3));
            editor.putString("recent5", DesCrypto.encryptBasedDes(recent4));
            editor.commit();
        }
        MainActivity.playChannel(channelname);
        SharedPreferences sharedpreferences1 = playActivity.getSharedPreferences("onlinetv", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor1 = sharedpreferences1.edit();
        // The flag is committed before finish(), so it is already stored when this activity
        // closes.
        editor1.putBoolean("tvclick", true);
        editor1.commit();
        playActivity.finish();
    }

    private TVPlay playActivity;
}
