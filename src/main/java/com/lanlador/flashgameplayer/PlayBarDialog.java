/*
 * Bottom-anchored, untitled, slightly translucent playback control dialog. The constructor sets up
 * the window, and onCreate inflates the playbar layout. onCreate also stores each control in a
 * static field, gives every button its own touch listener and unmutes the music stream. Every
 * change of the seek bar is forwarded to MainActivity.seekTo. The static UpdateText lets other
 * code ask the shared TimeHandler to refresh the time display without holding a dialog reference.
 */
package com.lanlador.flashgameplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public final class PlayBarDialog extends Dialog
    implements SeekBar.OnSeekBarChangeListener
{

    public PlayBarDialog(Context context)
    {
        super(context);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Window features must be requested before content is set, which happens later in onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Clearing FLAG_DIM_BEHIND and setting dimAmount to 0 leave the content behind the dialog
        // undimmed.
        window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Gravity BOTTOM places the bar along the bottom edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.0F;
        // An alpha of 0.9 makes the whole dialog window 90 percent opaque, so the content behind
        // shows through slightly.
        layoutParams.alpha = 0.9F;
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /**
     * Sends a message with what set to 1 to the static TimeHandler; what that code means is
     * decided in TimeHandler.
     */
    public static void UpdateText()
    {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // findViewById only finds views after setContentView, so every lookup below must stay
        // after this call.
        setContentView(R.layout.playbar);
        // Each onCreate overwrites these static fields, so they point at the controls of the most
        // recently created dialog.
        Play = (ImageButton)findViewById(R.id.play);
        Pause = (ImageButton)findViewById(R.id.pause);
        Stop = (ImageButton)findViewById(R.id.stop);
        Zoominh = (ImageButton)findViewById(R.id.zoominheight);
        Zoominw = (ImageButton)findViewById(R.id.zoominwidth);
        Zoomouth = (ImageButton)findViewById(R.id.zoomoutheight);
        Zoomoutw = (ImageButton)findViewById(R.id.zoomoutwidth);
        Volume = (ImageButton)findViewById(R.id.volume);
        PlayTime = (TextView)findViewById(R.id.PlayTime);
        mProgressBar = (SeekBar)findViewById(R.id.ProgressBar);
        PlayTime.setGravity(Gravity.CENTER);
        isSeeking = false;
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        // The music stream is unmuted each time the dialog is created, clearing any mute still in
        // place on that stream.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // Each control gets its own touch listener holding this dialog, so the listeners can reach
        // its fields.
        Play.setOnTouchListener(new PlayTouchListener(this));
        Pause.setOnTouchListener(new PauseTouchListener(this));
        Stop.setOnTouchListener(new StopTouchListener(this));
        Zoomouth.setOnTouchListener(new ZoomHeightDownListener(this));
        Zoominh.setOnTouchListener(new ZoomHeightUpListener(this));
        Zoomoutw.setOnTouchListener(new ZoomWidthDownListener(this));
        Zoominw.setOnTouchListener(new ZoomWidthUpListener(this));
        Volume.setOnTouchListener(new VolumeTouchListener(this));
        // The dialog is its own seek bar listener, so every progress change reaches
        // onProgressChanged below.
        mProgressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Forwards every progress value to MainActivity.seekTo, including changes where fromUser is
     * false, such as calls to setProgress.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Log.i("进度", String.valueOf(progress));
        MainActivity.seekTo(progress);
    }

    /**
     * No action when a drag starts or ends, because seeking already happens on each progress
     * change.
     */
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    public static ImageButton Pause;
    public static ImageButton Play;
    public static TextView PlayTime;
    public static ImageButton Stop;
    public static String StrTime;
    public static ImageButton Volume;
    public static ImageButton Zoominh;
    public static ImageButton Zoominw;
    public static ImageButton Zoomouth;
    public static ImageButton Zoomoutw;
    public static SeekBar mProgressBar;
    /**
     * One handler shared by every instance and by the static UpdateText.
     */
    private static Handler handler = new TimeHandler();
    /**
     * Obtained in onCreate from the dialog's own context.
     */
    AudioManager audioManager;
    boolean isSeeking;
}
