/*
 * Robolectric test that turns on hotkey 1 with six key codes in the default preferences and opens
 * the virtual keys through menu item 5. It then swaps in a WebView that records key events and
 * taps the first button through activeDialog. It checks that all six key downs come before all six
 * key ups, each in preference order.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HotkeyButtonTest {

    @Test
    public void hotkeyButtonSendsItsSixKeysDownThenUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric places each dialog window at lp.x/lp.y without its gravity, so the pad is
        // moved down out of the buttons' way.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hotkey1", true).putString("key11", "29").putString("key12", "30")
                .putString("key13", "31").putString("key14", "32").putString("key15", "33")
                .putString("key16", "34").putString("dirtop", "300").commit();
        // The static press state of KeyboardOverlayDialog outlives a test, so it is reset before
        // the activity starts.
        KeyboardOverlayDialog.btn1Pressed = false;
        KeyboardOverlayDialog.btn1PointerId = -1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(5));
        // Idling the main looper lets the dialogs show and lay out, so btn1 has a size and a
        // screen position.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView has a do-nothing provider, so its dispatchKeyEvent never reaches an
        // OnKeyListener; a recording WebView takes the keys instead.
        final List<String> keys = new ArrayList<>();
        // The test relies on the button sending its keys to whatever the static
        // MainActivity.mWebView holds at press time.
        MainActivity.mWebView = new WebView(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                keys.add((e.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + e.getKeyCode());
                return true;
            }
        };

        ImageView btn = KeyboardOverlayDialog.btn1;
        assertTrue(btn.getWidth() > 0 && btn.getHeight() > 0);
        int[] loc = new int[2];
        btn.getLocationOnScreen(loc);
        // This is the button's centre in screen coordinates; for example, a 100×60 button at (20,
        // 40) gives (70, 70).
        float x = loc[0] + btn.getWidth() / 2f, y = loc[1] + btn.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and the up go straight to the dialog's onTouchEvent with metaState 0, as a
        // single tap.
        activity.activeDialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.activeDialog.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The expected order is every down, then every up, each following key11 to key16.
        assertEquals(List.of("down 29", "down 30", "down 31", "down 32", "down 33", "down 34",
                "up 29", "up 30", "up 31", "up 32", "up 33", "up 34"), keys);
        // Destroying the activity runs onDestroy, which interrupts the splash thread and cancels
        // any timer.
        controller.destroy();
    }
}
