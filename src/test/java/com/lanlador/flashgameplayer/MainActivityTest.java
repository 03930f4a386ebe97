/*
 * Robolectric tests that run MainActivity and the screens it opens through their lifecycle. They
 * check what the user would see: dialogs, file lists, pages and javascript URLs loaded into the
 * static MainActivity.mWebView, stored preferences and key events sent to the game view. start()
 * records every controller so stopThreads can destroy it after the test, and it idles the paused
 * main looper so work posted during creation has run before any check. The splash ends on a thread
 * in real time, so passSplash sleeps for real while advancing the looper clock; touch and press
 * feed raw MotionEvents to a view.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every MainActivity built by start() in the current test is kept here so stopThreads can
     * destroy each one; tests that start two activities need both destroyed.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // Runs whatever the activity posted to the main looper while starting, so the views and
        // dialogs it posts are in place when the test looks.
        idle();
        return controller.get();
    }

    @After
    public void stopThreads() {
        // Destroying each started activity lets it stop the threads it began, so none of them
        // outlives its test.
        for (ActivityController<MainActivity> controller : started) {
            controller.destroy();
        }
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock forward;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the splash thread (3 s of real time), then lets the fade-out run. */
    private static void passSplash(MainActivity activity) throws InterruptedException {
        // Polls in 100 ms steps for at most 20000 ms, which is 200 rounds. Each sleep lets the
        // real splash thread progress, and each idleFor moves the looper clock 100 ms so delayed
        // fade steps become due. If the view never reaches GONE, the loop simply stops and the
        // caller's assertion fails.
        for (int waited = 0; activity.splashView.getVisibility() != View.GONE && waited < 20000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs anything posted by the last step, such as the dialogs that appear once the splash
        // has gone.
        idle();
    }

    /**
     * Collects the messages of dialogs still showing whose owner is this activity, in the order
     * ShadowDialog recorded them. The owner check keeps a second activity in the same test from
     * seeing the first one's dialogs. Each such dialog is read through the AlertDialog shadow, so
     * it must be an AlertDialog.
     */
    private static List<String> messagesShown(Activity activity) {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        return messages;
    }

    /**
     * Reads the static MainActivity.mWebView, so it reports on whichever WebView was last stored
     * there, not one tied to a given activity.
     */
    private static String lastUrl() {
        return shadowOf(MainActivity.mWebView).getLastLoadedUrl();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is empty; the event goes through
        // dispatchTouchEvent so the view's own listeners handle it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void press(View view) {
        // A down and then an up at (1, 1), inside the view, which the play bar buttons handle as a
        // press.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void startShowsFlashAndPromptDialogsAfterSplashAndRemembersHidingFlashDialog() throws Exception {
        MainActivity activity = start();
        // The splash is up straight after start and goes only after passSplash has let real time
        // pass.
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        passSplash(activity);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        String flash = activity.getString(R.string.flashmissing);
        String prompt = activity.getString(R.string.openprompt);
        // Both messages show, the flash warning first and the open prompt second.
        assertEquals(List.of(flash, prompt), messagesShown(activity));

        // The first dialog owned by this activity is the flash one, since it was shown first.
        // Ticking its checkbox alone, with no button pressed, already writes isFlashdialogHide to
        // AppSettings.
        AlertDialog flashDialog = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getOwnerActivity() == activity).findFirst().get();
        ((CheckBox) shadowOf(flashDialog).getView()).setChecked(true);
        assertTrue(activity.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                .getBoolean("isFlashdialogHide", false));

        // A second activity in the same test reads that stored flag, so only the open prompt is
        // shown.
        MainActivity again = start();
        passSplash(again);
        assertEquals(List.of(prompt), messagesShown(again));
    }

    @Test
    public void openGameBrowsesFoldersAndPlaysChosenSwfWithStoredSettings() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "games");
        folder.mkdirs();
        // Files and folders are sorted together ignoring case (alpha.swf, games, Zeta.txt),
        // although plain char order would put the uppercase Z first.
        new File(root, "Zeta.txt").createNewFile();
        new File(root, "alpha.swf").createNewFile();
        new File(folder, "inner.swf").createNewFile();
        MainActivity activity = start();
        // Player settings live in the default preferences file, named after the package plus
        // _preferences. They are written before the game is chosen and reappear in the generated
        // page at the last checks.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("quality", "low").putString("zoomwidth", "80").putString("zoomheight", "120").commit();

        // Menu item id 1 starts FileBrowser for a result rather than as a plain activity.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        Intent browse = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, browse).setup().get();
        ListView list = browser.findViewById(R.id.list);
        assertEquals(List.of("alpha.swf", "games", "Zeta.txt"), names(list));

        // Position 1 is the games folder, so the click opens it instead of returning a file.
        shadowOf(list).performItemClick(1);
        assertEquals(List.of("inner.swf"), names(list));
        // Back inside a subfolder returns true and goes up one level to the root listing.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("alpha.swf", "games", "Zeta.txt"), names(list));

        // Position 0 is alpha.swf; choosing a file sets a result intent whose data is that file
        // and finishes the browser.
        shadowOf(list).performItemClick(0);
        assertTrue(browser.isFinishing());
        Intent result = shadowOf(browser).getResultIntent();
        // Handing the result back makes MainActivity build the player page and load it with
        // loadDataWithBaseURL, with the chosen file's URI as the embed src.
        shadowOf(activity).receiveResult(browse, Activity.RESULT_OK, result);
        String page = shadowOf(MainActivity.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("function FlashProgress()"));
        assertTrue(page, page.contains("<embed src='" + result.getData() + "'"));
        // The stored settings reach the embed tag as quality='low' width='80%' height='120%'.
        assertTrue(page, page.contains("quality='low' width='80%' height='120%'"));
        // Once a game is loaded, the open prompt is no longer due.
        assertFalse(activity.shouldShowPrompt);
        // The progress poll runs on real time, so the test sleeps 1200 ms and then idles; by then
        // the page has been sent javascript:FlashProgress().
        Thread.sleep(1200);
        idle();
        assertEquals("javascript:FlashProgress()", lastUrl());
    }

    @Test
    public void fileBrowserStopsAtALinkedStorageRootAndCopesWithStorageItCannotList() throws Exception {
        // The real directory holds games and a.swf, and link, a symbolic link to it, becomes the
        // storage root.
        Path real = Files.createDirectory(Environment.getExternalStorageDirectory().toPath().resolve("real"));
        Files.createDirectory(real.resolve("games"));
        Files.createFile(real.resolve("a.swf"));
        Path link = Files.createSymbolicLink(real.resolveSibling("link"), real);
        ShadowEnvironment.setExternalStorageDirectory(link);
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        ListView list = browser.findViewById(R.id.list);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Position 1 is games. The first Back returns to the root, and the second, made at the
        // root, must leave the root listing in place rather than move above the link.
        shadowOf(list).performItemClick(1);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(List.of("a.swf", "games"), names(list));

        // A root that is a plain file lists nothing, leaving an empty adapter.
        ShadowEnvironment.setExternalStorageDirectory(real.resolve("a.swf"));
        browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        assertEquals(0, ((ListView) browser.findViewById(R.id.list)).getAdapter().getCount());

        // With a root that does not exist, the browser still opens and Back is still consumed.
        ShadowEnvironment.setExternalStorageDirectory(real.resolve("absent"));
        browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    /**
     * Each adapter item is a Map, and its fileName value is the name shown in the row.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) ((Map) list.getAdapter().getItem(i)).get("fileName"));
        }
        return names;
    }

    @Test
    public void virtualKeysTurnPadAndButtonTouchesIntoKeyEventsOnTheGame() {
        // Robolectric puts both windows at the top left, so the pad is moved below the buttons.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Written through the application before start so the dialogs find it when they open.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("dirtop", "300").commit();
        MainActivity activity = start();
        // Menu item id 5 opens the pad and button dialogs; activeDialog holds the top one, which
        // receives every touch in this test.
        activity.onOptionsItemSelected(new RoboMenuItem(5));
        idle();
        List<String> keys = new ArrayList<>();
        // Swapped in after the dialogs are open; the recorded list shows the dialogs send to
        // whatever mWebView holds when a key fires. Each event is noted as down or up with its key
        // code, and then consumed.
        MainActivity.mWebView = new WebView(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                keys.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + event.getKeyCode());
                return true;
            }
        };
        // Touches go to this dialog's onTouchEvent in screen coordinates, and it routes them to
        // the pad or a button by position.
        Dialog top = activity.activeDialog;

        int[] pad = new int[2];
        DirKeyDialog.Btn_Dir.getLocationOnScreen(pad);
        // r is half the pad's width and serves as its radius; zero would mean the pad was never
        // laid out.
        int r = DirKeyDialog.Btn_Dir.getWidth() / 2;
        assertTrue(r > 0);
        // Just right of centre and three quarters of r below it, with integer division: for r =
        // 100 this is the centre plus (2, 75), well inside the down zone.
        float x = pad[0] + r + 2, y = pad[1] + r + r * 3 / 4;
        // A tap there sends down and then up of key 20, KeyEvent's pad-down code.
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Sliding down, then left, then into the centre lets go of each direction left behind.
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A quarter of r from the left edge at centre height is in the left zone, so the held 20
        // is let go and 21, the pad-left code, is pressed. Moving to the exact centre lets go of
        // 21, and the final up sends nothing more.
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, pad[0] + r / 4, pad[1] + r + 2, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, pad[0] + r, pad[1] + r, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pad[0] + r, pad[1] + r, 0));

        int[] button = new int[2];
        KeyboardOverlayDialog.btn1.getLocationOnScreen(button);
        // This is the centre of btn1; a tap there sends key 62 down and up, ending the expected
        // list.
        float bx = button[0] + KeyboardOverlayDialog.btn1.getWidth() / 2f;
        float by = button[1] + KeyboardOverlayDialog.btn1.getHeight() / 2f;
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bx, by, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bx, by, 0));
        assertEquals(List.of("down 20", "up 20", "down 20", "up 20", "down 21", "up 21", "down 62", "up 62"), keys);

        // Dismissing the top dialog also closes the pad and clears activeDialog.
        top.dismiss();
        idle();
        assertNull(activity.activeDialog);
        assertFalse(DirKeyDialog.Btn_Dir.isShown());
    }

    @Test
    public void playBarDrivesThePlayerPage() {
        MainActivity activity = start();
        // Menu item id 6 opens the play bar, whose controls each load a javascript: URL into
        // mWebView.
        activity.onOptionsItemSelected(new RoboMenuItem(6));
        idle();
        press(PlayBarDialog.Play);
        assertEquals("javascript:Play()", lastUrl());
        press(PlayBarDialog.Pause);
        assertEquals("javascript:Pause()", lastUrl());
        press(PlayBarDialog.Stop);
        assertEquals("javascript:Stop()", lastUrl());
        // Moving the progress bar seeks at once, without any touch.
        PlayBarDialog.mProgressBar.setProgress(40);
        assertEquals("javascript:Seek(40)", lastUrl());
        // Width and height zoom start at 100 and step by 10. One zoom-in on width gives 110, two
        // on height give 120, and zoom-out on width brings 110 back to 100.
        press(PlayBarDialog.Zoominw);
        assertEquals("javascript:ZoomWidth(110)", lastUrl());
        press(PlayBarDialog.Zoominh);
        press(PlayBarDialog.Zoominh);
        assertEquals("javascript:ZoomHeight(120)", lastUrl());
        press(PlayBarDialog.Zoomoutw);
        assertEquals("javascript:ZoomWidth(100)", lastUrl());
        // The new zoom is kept in the default preferences as a string.
        assertEquals("120", activity.getSharedPreferences(activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString("zoomheight", null));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume button toggles mute on the music stream, so two presses return it to unmuted.
        press(PlayBarDialog.Volume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        press(PlayBarDialog.Volume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // setProgress posts its change, so the idle is needed before the label shows current/total
        // as 5/20.
        activity.setProgress(5, 20);
        idle();
        assertEquals("5/20", PlayBarDialog.PlayTime.getText().toString());
    }

    @Test
    public void supportOverlayCloseButtonOffersOrCancels() {
        // The negative button runs first, each run with a fresh activity. Because the toast check
        // reads the latest toast of the whole test, an Offers toast from the positive run cannot
        // leak into the negative one.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            MainActivity activity = start();
            // The overlay starts with two children. Child 1 is the close button, and clicking it
            // empties the overlay and shows the support dialog.
            assertEquals(2, activity.overlayLayout.getChildCount());
            activity.overlayLayout.getChildAt(1).performClick();
            assertEquals(0, activity.overlayLayout.getChildCount());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.support), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle();
            assertFalse(dialog.isShowing());
            String toast = ShadowToast.getTextOfLatestToast();
            // Only the positive button leads to a toast mentioning Offers.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, toast != null && toast.contains("Offers"));
        }
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed and asks first: the negative button leaves the activity running, and
        // the positive one finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
