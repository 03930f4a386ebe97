package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

/**
 * Same stepping as the zoomheight raise button, and it passes the new value to zoomHeight too.
 */
final class ZoomHeightSetListener implements View.OnTouchListener {

    private PlayBarDialog owner;

    ZoomHeightSetListener(PlayBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.background_down);
            String prefname = owner.getContext().getPackageName()
                    + "_preferences";
            SharedPreferences prefs = owner.getContext()
                    .getSharedPreferences(prefname, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String value = prefs.getString("zoomheight", "100");
            // Values up to 989 step up by 10, so the maximum is 999: 989 becomes 999, while 990
            // stays 990.
            if (Integer.parseInt(value) <= 989) {
                value = Integer.toString(Integer.parseInt(value) + 10);
                editor.putString("zoomheight", value);
                editor.commit();
                MainActivity.zoomHeight(value);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.background_normal);
        }
        // Returning false lets the view handle the event too. ACTION_UP arrives only if the view
        // itself consumes ACTION_DOWN.
        return false;
    }
}
