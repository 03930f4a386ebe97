/*
 * On press, switches the button to its pressed background and lowers the stored zoomwidth
 * preference by 10, then applies it through MainActivity.zoomWidth. On release, it restores the
 * normal background.
 */
package com.lanlador.flashgameplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

final class ZoomWidthDownListener implements View.OnTouchListener {

    private PlayBarDialog owner;

    ZoomWidthDownListener(PlayBarDialog owner) {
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
            String value = prefs.getString("zoomwidth", "100");
            // Only values of 10 or more are lowered, so the result never drops below 0: 100
            // becomes 90, while 5 stays 5. parseInt throws if the stored string is not an integer.
            if (Integer.parseInt(value) >= 10) {
                value = Integer.toString(Integer.parseInt(value) - 10);
                editor.putString("zoomwidth", value);
                // commit writes synchronously before zoomWidth runs, so the next press reads the
                // updated value.
                editor.commit();
                MainActivity.zoomWidth(value);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(R.drawable.background_normal);
        }
        // Returning false leaves the event to the view's own handling, so click listeners still
        // fire.
        return false;
    }
}
