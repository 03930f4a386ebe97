/*
 * Hosts the player. mWebView shows a generated page that embeds the movie and exposes this
 * activity to its script as "player". A second WebView shows the bundled support page under an
 * overlay, and a splash view covers the start. The page's FlashProgress calls setProgress, which
 * stores the frames and sends message 1 to MainHandler; updateState turns them into
 * PlayBarDialog's text. The menu opens the file browser, whose result returns through
 * onActivityResult to openFile, and also opens other screens, the virtual keys and the play bar.
 */
package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Start screen: the game view, the support overlay, the splash and the dialogs and screens the
 * menu opens.
 */
public class MainActivity extends Activity {

    /**
     * Static so that listeners, dialogs and the static play controls can reach the player view
     * without a reference to the activity; every onCreate replaces it.
     */
    static WebView mWebView;
    /**
     * Holds the most recently created MainActivity; playChannel casts it back to reach showPage.
     */
    static Context context;
    /**
     * Written by setProgress on the page's thread and read by updateState.
     */
    private static int currentFrame, totalFrames;

    /**
     * The player page. The movie is the page's first embed; FlashProgress hands its current and
     * total frame to setProgress.
     */
    private static final String PAGE_HEAD = "<html><head><meta charset='utf-8'>"
            + "<style>html,body{height:100%;margin:0;background:#000}</style><script>"
            + "function movie(){return document.embeds[0];}"
            + "function FlashProgress(){try{player.setProgress(movie().CurrentFrame(),movie().TotalFrames());}catch(e){}}"
            + "function Play(){movie().Play();}"
            + "function Pause(){movie().StopPlay();}"
            + "function Stop(){movie().StopPlay();movie().Rewind();}"
            + "function Seek(p){movie().GotoFrame(Math.floor(movie().TotalFrames()*p/100));}"
            + "function ZoomWidth(p){movie().style.width=p+'%';}"
            + "function ZoomHeight(p){movie().style.height=p+'%';}"
            + "</script></head><body>";

    WebView contentWebView;
    FrameLayout overlayLayout;
    ProgressBar progressBar;
    View splashView;
    MainHandler handler;
    boolean flashInstalled;
    /**
     * Starts true and becomes false once pageLoaded runs for any page.
     */
    boolean shouldShowPrompt = true;
    /**
     * Points at the virtual buttons' dialog while the virtual keys are shown, and is null
     * otherwise; onDialogClosed clears it.
     */
    Dialog activeDialog;
    private DirKeyDialog dirKeyDialog;
    private KeyboardOverlayDialog keyboardDialog;
    private PlayBarDialog playBarDialog;
    /**
     * Created once by pageLoaded and cancelled in onDestroy.
     */
    private Timer progressTimer;
    private Thread splashThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that static helpers such as playChannel can reach this instance.
        context = this;
        setContentView(R.layout.main);
        mWebView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        overlayLayout = (FrameLayout) findViewById(R.id.overlay);
        contentWebView = (WebView) findViewById(R.id.content);
        splashView = findViewById(R.id.splash);
        handler = new MainHandler(this);
        // getPackageInfo throws NameNotFoundException when the named player package is absent, and
        // that exception alone sets flashInstalled to false.
        try {
            getPackageManager().getPackageInfo("com.adobe.flashplayer", 0);
            flashInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            flashInstalled = false;
        }
        // Every control, such as Play, Seek or a zoom, runs as a javascript: URL in the page, so
        // script must be enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MainWebViewClient(this));
        mWebView.setWebChromeClient(new MainChromeClient(this));
        mWebView.setOnTouchListener(new MoveTouchListener(this));
        // Exposes this activity as the script object player that FlashProgress calls; on API 17
        // and above, only @JavascriptInterface methods such as setProgress are reachable from
        // script.
        mWebView.addJavascriptInterface(this, "player");
        contentWebView.setWebViewClient(new ContentHeightWebViewClient(this));
        contentWebView.setWebChromeClient(new ProgressChromeClient(this));
        contentWebView.loadUrl("file:///android_asset/support.html");
        // post defers the runnable until the UI thread finishes the current work, after the layout
        // has been inflated.
        overlayLayout.post(new AddCloseButtonRunnable(this));
        // The splash delay runs on its own thread so it does not block the UI; onDestroy
        // interrupts it.
        splashThread = new Thread(new SplashDelayRunnable(this));
        splashThread.start();
    }

    /**
     * Callable from any thread: runOnUiThread queues the fade when called off the UI thread and
     * runs it at once when called on it.
     */
    void finishSplash() {
        runOnUiThread(new AnimatedPanel(this, splashView));
    }

    /**
     * Called by the player page's FlashProgress on the page's thread.
     */
    @JavascriptInterface
    public void setProgress(int current, int total) {
        currentFrame = current;
        totalFrames = total;
        // Message 1 hands the update to the handler created in onCreate, so PlayBarDialog is not
        // touched from the page's thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds text such as "120/300" for frame 120 of 300. UpdateText runs only once
     * PlayBarDialog.PlayTime exists; until then, StrTime keeps the text.
     */
    static void updateState() {
        PlayBarDialog.StrTime = currentFrame + "/" + totalFrames;
        if (PlayBarDialog.PlayTime != null) {
            PlayBarDialog.UpdateText();
        }
    }

    /**
     * Each control calls a function from PAGE_HEAD's script through a javascript: URL on the
     * static player view.
     */
    static void playMovie() {
        mWebView.loadUrl("javascript:Play()");
    }

    static void pauseMovie() {
        mWebView.loadUrl("javascript:Pause()");
    }

    static void stopMovie() {
        mWebView.loadUrl("javascript:Stop()");
    }

    /**
     * The page maps percent to frame floor(total*percent/100); for example, 50 on a 300-frame
     * movie goes to frame 150.
     */
    static void seekTo(int percent) {
        mWebView.loadUrl("javascript:Seek(" + percent + ")");
    }

    /**
     * percent is inserted unquoted, so it must be numeric text; for example, "80" sets the embed's
     * width to 80%.
     */
    static void zoomWidth(String percent) {
        mWebView.loadUrl("javascript:ZoomWidth(" + percent + ")");
    }

    static void zoomHeight(String percent) {
        mWebView.loadUrl("javascript:ZoomHeight(" + percent + ")");
    }

    /**
     * A channel is "name;player markup;type"; the markup plays in the player page.
     */
    static void playChannel(String channel) {
        ((MainActivity) context).showPage(channel.split(";")[1]);
    }

    private void showPage(String body) {
        mWebView.loadDataWithBaseURL("file:///", PAGE_HEAD + body + "</body></html>", "text/html", "utf-8", null);
        pageLoaded();
    }

    /**
     * After the first page, a daemon timer sends message 4 every second, starting one second
     * later; the null check keeps later pages from starting a second timer.
     */
    private void pageLoaded() {
        shouldShowPrompt = false;
        if (progressTimer == null) {
            progressTimer = new Timer(true);
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(4);
                }
            }, 1000, 1000);
        }
    }

    /**
     * A Flash movie is embedded in the player page with the quality and zoom settings; any other
     * file is loaded as it is.
     */
    void openFile(Uri uri) {
        // The endings come from a string array resource, and the first one that the uri's path
        // ends with selects the embed route.
        for (String ending : getResources().getStringArray(R.array.fileEndingSwf)) {
            if (uri.getPath().endsWith(ending)) {
                // Quality and zoom default to autohigh and 100; for example, a fresh install gets
                // width='100%' and height='100%'.
                SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
                showPage("<embed src='" + uri + "' type='application/x-shockwave-flash' quality='"
                        + prefs.getString("quality", "autohigh") + "' width='" + prefs.getString("zoomwidth", "100")
                        + "%' height='" + prefs.getString("zoomheight", "100") + "%'></embed>");
                return;
            }
        }
        // Any other file is loaded by its full URI.
        mWebView.loadUrl(uri.toString());
        pageLoaded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file browser; a cancelled browse gives another result code, so
        // data is read only on RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            openFile(data.getData());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Dialog 1 reports that the player package is missing and offers download, continue or
            // exit; HideFlashDialogListener handles its checkbox.
            case 1:
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(R.string.nomoreshow);
                checkBox.setOnCheckedChangeListener(new HideFlashDialogListener(this, checkBox));
                return new AlertDialog.Builder(this).setTitle(R.string.prompt)
                        .setMessage(R.string.flashmissing).setView(checkBox)
                        .setPositiveButton(R.string.download, new OpenFlashUrlClickListener(this))
                        .setNeutralButton(R.string.goon, new NeutralClickListener(this))
                        .setNegativeButton(R.string.exit, new FinishClickListener(this)).create();
            // Dialog 2 prompts the user to open the menu.
            case 2:
                return new AlertDialog.Builder(this).setTitle(R.string.prompt)
                        .setMessage(R.string.openprompt)
                        .setPositiveButton(R.string.openmenu, new OpenMenuClickListener(this))
                        .setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
        }
        // For any other id, showDialog shows nothing.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only asks for confirmation; the dialog's exit button decides
        // whether the activity ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.exitprompt)
                    .setPositiveButton(R.string.exit, new ExitClickListener(this))
                    .setNegativeButton(R.string.cancel, new KeepOpenClickListener(this)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 7 are the cases of onOptionsItemSelected, so renumbering one means
        // changing both.
        menu.add(0, 1, 0, R.string.menu_open);
        menu.add(0, 2, 0, R.string.menu_tv);
        menu.add(0, 3, 0, R.string.menu_keys);
        menu.add(0, 4, 0, R.string.menu_setting);
        menu.add(0, 5, 0, R.string.menu_dirkey);
        menu.add(0, 6, 0, R.string.menu_playbar);
        menu.add(0, 7, 0, R.string.menu_exit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, FileBrowser.class), 1);
                break;
            case 2:
                startActivity(new Intent(this, OnlineTV.class));
                break;
            case 3:
                startActivity(new Intent(this, SdKeyboard.class));
                break;
            case 4:
                startActivity(new Intent(this, Setting.class));
                break;
            case 5:
                showVirtualKeys();
                break;
            case 6:
                // The play bar is built once and reused, so it keeps its state between showings.
                if (playBarDialog == null) {
                    playBarDialog = new PlayBarDialog(this);
                    playBarDialog.setOnKeyListener(new MenuKeyListener(this));
                }
                playBarDialog.show();
                break;
            case 7:
                finish();
                break;
        }
        return true;
    }

    /**
     * The direction pad and the buttons, each in its own dialog; the buttons' dialog is on top.
     */
    private void showVirtualKeys() {
        // Both dialogs are created again on every call; keyboardDialog's dismiss listener is given
        // this activity, and BackKeyListener handles its keys.
        dirKeyDialog = new DirKeyDialog(this, android.R.style.Theme_Panel);
        keyboardDialog = new KeyboardOverlayDialog(this, android.R.style.Theme_Panel);
        keyboardDialog.setOnKeyListener(new BackKeyListener(this));
        keyboardDialog.setOnDismissListener(new MainActivityDismissListener(this));
        dirKeyDialog.show();
        keyboardDialog.show();
        // The hotkey test feeds touches to the buttons through this field.
        activeDialog = keyboardDialog;
    }

    /**
     * Precondition: showVirtualKeys must have run, because both dialog fields start null.
     */
    void onDialogClosed() {
        activeDialog = null;
        dirKeyDialog.dismiss();
        keyboardDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An interrupted splash thread skips finishSplash.
        splashThread.interrupt();
        // The timer exists only after a page has loaded.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }
}
