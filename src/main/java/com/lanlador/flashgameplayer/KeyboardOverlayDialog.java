/*
 * Shows a floating, semi-transparent dialog pinned to the top right corner with six image buttons,
 * and hands every touch it receives to DirKeyDialog.Touch. onCreate inflates the layout, stores
 * the six ImageViews in static fields and then calls applyPreferences. applyPreferences reads
 * position offsets, per-button hide flags and per-button image names from shared preferences. The
 * buttons and their pressed/pointer-id pairs are static, so every instance and every class in the
 * package share them. applyPreferences depends on onCreate having set the button fields first.
 */
package com.lanlador.flashgameplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public final class KeyboardOverlayDialog extends Dialog {
    /**
     * These are static so other classes in the package can reach the buttons; they stay null until
     * onCreate fills them.
     */
    static ImageView btn1, btn2, btn3, btn4, btn5, btn6;

    // per-button touch state
    static boolean btn1Pressed = false;
    /**
     * Starts at -1, a value no MotionEvent pointer id takes, so it cannot match a real pointer
     * before one is stored.
     */
    static int btn1PointerId = -1;
    static boolean btn2Pressed = false;
    static int btn2PointerId = -1;
    static boolean btn3Pressed = false;
    static int btn3PointerId = -1;
    static boolean btn4Pressed = false;
    static int btn4PointerId = -1;
    static boolean btn5Pressed = false;
    static int btn5PointerId = -1;
    static boolean btn6Pressed = false;
    static int btn6PointerId = -1;

    /**
     * Copies of the hidebtn1 to hidebtn6 preferences, re-read on every applyPreferences call.
     */
    private static boolean hideBtn1, hideBtn2, hideBtn3, hideBtn4, hideBtn5, hideBtn6;

    public KeyboardOverlayDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        // requestFeature must run before any content is set, so it happens here and not in
        // onCreate after setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With NOT_TOUCH_MODAL, touches outside the dialog's bounds go to the windows behind it,
        // so the screen underneath stays usable while the overlay is up.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // A value of 0 under the FLAG_DIM_BEHIND mask clears that flag. Together with dimAmount 0,
        // this leaves the screen behind undimmed.
        window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.dimAmount = 0;
        // Draws the whole dialog window, buttons included, at 70% opacity.
        lp.alpha = 0.7f;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel. At density
     * 1.5, 10 dp gives (int)(15 + 0.5) = 15, and 7 dp gives (int)(10.5 + 0.5) = 11.
     */
    private static int toPixels(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    protected final void applyPreferences() {
        // packageName + "_preferences" is the file that PreferenceManager's default shared
        // preferences use, so these values are the app's standard settings.
        final String prefname = getContext().getPackageName() + "_preferences";
        SharedPreferences prefs = getContext().getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        String right = prefs.getString("otherright", "10");
        String top = prefs.getString("othertop", "20");
        // The offsets are stored as strings. parseInt throws NumberFormatException if a stored
        // value is not a plain integer.
        int rightValue = Integer.parseInt(right);
        int topValue = Integer.parseInt(top);
        // application preferences
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With TOP|RIGHT gravity, x is the gap from the right edge and y the gap from the top. The
        // defaults of 10 and 20 dp place the overlay 10 dp in from the right and 20 dp down.
        lp.x = toPixels(getContext(), rightValue);
        lp.y = toPixels(getContext(), topValue);

        hideBtn1 = prefs.getBoolean("hidebtn1", false);
        hideBtn2 = prefs.getBoolean("hidebtn2", false);
        hideBtn3 = prefs.getBoolean("hidebtn3", false);
        hideBtn4 = prefs.getBoolean("hidebtn4", false);
        hideBtn5 = prefs.getBoolean("hidebtn5", false);
        hideBtn6 = prefs.getBoolean("hidebtn6", false);

        Log.v("hidedbtn1", Boolean.toString(hideBtn1));
        // GONE, not INVISIBLE, so a hidden button takes no space in the layout. The else branch
        // brings back a button that was hidden by an earlier call.
        if (hideBtn1 == true) {
            btn1.setVisibility(View.GONE);
        } else {
            btn1.setVisibility(View.VISIBLE);
        }
        if (hideBtn2 == true) {
            btn2.setVisibility(View.GONE);
        } else {
            btn2.setVisibility(View.VISIBLE);
        }
        if (hideBtn3 == true) {
            btn3.setVisibility(View.GONE);
        } else {
            btn3.setVisibility(View.VISIBLE);
        }
        if (hideBtn4 == true) {
            btn4.setVisibility(View.GONE);
        } else {
            btn4.setVisibility(View.VISIBLE);
        }
        if (hideBtn5 == true) {
            btn5.setVisibility(View.GONE);
        } else {
            btn5.setVisibility(View.VISIBLE);
        }
        Log.v("hidedbtn6", Boolean.toString(hideBtn6));
        if (hideBtn6 == true) {
            btn6.setVisibility(View.GONE);
        } else {
            btn6.setVisibility(View.VISIBLE);
        }

        SharedPreferences history = getContext().getSharedPreferences("History",
                Context.MODE_PRIVATE);
        // Each image is the drawable named "key" plus the code stored under Btn1 to Btn6 in the
        // History preferences, with a fixed default per button; Btn1 unset gives the name
        // "key88862". getIdentifier returns 0 when no drawable has that name.
        String key = "key" + history.getString("Btn1", "88862");
        int resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn1.setImageResource(resID);
        key = "key" + history.getString("Btn2", "88854");
        resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn2.setImageResource(resID);
        key = "key" + history.getString("Btn3", "88852");
        resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn3.setImageResource(resID);
        key = "key" + history.getString("Btn4", "88831");
        resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn4.setImageResource(resID);
        key = "key" + history.getString("Btn5", "88838");
        resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn5.setImageResource(resID);
        key = "key" + history.getString("Btn6", "88839");
        resID = getContext().getResources().getIdentifier(key, "drawable",
                getContext().getPackageName());
        btn6.setImageResource(resID);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The findViewById calls must follow setContentView, and applyPreferences must follow
        // them, because it dereferences every button field.
        setContentView(R.layout.otherkeyboard);
        btn1 = ((ImageView) findViewById(R.id.Btn_1));
        btn2 = ((ImageView) findViewById(R.id.Btn_2));
        btn3 = ((ImageView) findViewById(R.id.Btn_3));
        btn4 = ((ImageView) findViewById(R.id.Btn_4));
        btn5 = ((ImageView) findViewById(R.id.Btn_5));
        btn6 = ((ImageView) findViewById(R.id.Btn_6));
        applyPreferences();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
	// Any exception from DirKeyDialog.Touch is caught and printed. True is returned either way, so
	// the dialog consumes every touch that reaches it.
	try {
	    DirKeyDialog.Touch(event);
	} catch (Exception e) {
	    System.out.println(e.getMessage());
	}
        return true;
    }
}
