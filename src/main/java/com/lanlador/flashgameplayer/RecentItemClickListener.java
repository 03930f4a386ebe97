/*
 * Handles a tap in TVPlay's channel list. It takes the tapped channel name and updates a five-slot
 * recent-channel history in the private History preferences. Those slots are read through
 * DesCrypto.decryptBasedDes and written through DesCrypto.encryptBasedDes. It then starts playback
 * through MainActivity.playChannel, sets the tvclick flag in the onlinetv preferences and closes
 * TVPlay.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {

    RecentItemClickListener(TVPlay playActivity) {
        this.playActivity = playActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes channelNames directly, so the list must show its items in the same
        // order as that array.
        String channelName = playActivity.channelNames[position];
        SharedPreferences history = playActivity.getSharedPreferences("History", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        // A slot that was never written falls back to the same stored default before decoding, so
        // unfilled slots hold equal values.
        String recent1 = DesCrypto.decryptBasedDes(history.getString("recent1", "bkIwyX63aCU="));
        String recent2 = DesCrypto.decryptBasedDes(history.getString("recent2", "bkIwyX63aCU="));
        String recent3 = DesCrypto.decryptBasedDes(history.getString("recent3", "bkIwyX63aCU="));
        String recent4 = DesCrypto.decryptBasedDes(history.getString("recent4", "bkIwyX63aCU="));
        String recent5 = DesCrypto.decryptBasedDes(history.getString("recent5", "bkIwyX63aCU="));
        // Only a channel not yet in the history is pushed to the front; the oldest entry drops out
        if(!channelName.equals(recent1) && !channelName.equals(recent2) && !channelName.equals(recent3) && !channelName.equals(recent4) && !channelName.equals(recent5))
        {
            // Each slot moves down one place and recent5's old value is dropped. Example: with
            // history A,B,C,D,E, a tap on F gives F,A,B,C,D, while a tap on C leaves the order as
            // it was.
            editor.putString("recent1", DesCrypto.encryptBasedDes(channelName));
            editor.putString("recent2", DesCrypto.encryptBasedDes(recent1));
            editor.putString("recent3", DesCrypto.encryptBasedDes(recent2));
            editor.putString("recent4", DesCrypto.encryptBasedDes(recent3));
            editor.putString("recent5", DesCrypto.encryptBasedDes(recent4));
            editor.commit();
        }
        // Playback starts whether or not the history changed.
        MainActivity.playChannel(channelName);
        SharedPreferences onlineTv = playActivity.getSharedPreferences("onlinetv", Context.MODE_PRIVATE);
        SharedPreferences.Editor onlineTvEditor = onlineTv.edit();
        // commit writes synchronously, so the flag is already stored when finish is called.
        onlineTvEditor.putBoolean("tvclick", true);
        onlineTvEditor.commit();
        playActivity.finish();
    }

    private TVPlay playActivity;
}
