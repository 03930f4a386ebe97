/*
 * Turns touches on an on-screen direction pad and six action buttons into key events dispatched to
 * MainActivity.mWebView, with optional vibration feedback. onTouchEvent passes each event to
 * Touch, which converts pointer positions to screen coordinates and hands them to pressPointer or
 * releasePointer. These offer the point or pointer id to the pad and to the six button views held
 * in KeyboardOverlayDialog, and pressButton and releaseButton decide per view by hit-testing and
 * by matching pointer ids. All state is static and shared: the views, the key codes read by
 * loadSettings, the held-direction flags here, and the pressed flags and pointer ids stored on
 * KeyboardOverlayDialog. The constructor must run before any touch because it sets context and
 * vibrator, and onCreate must find the views before loadSettings changes them.
 */
package com.lanlador.flashgameplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A dialog window that hosts the pad; touch handling is static, so it acts on the shared fields
 * whichever instance receives the event.
 */
public final class DirKeyDialog extends Dialog {
    /**
     * Set by onCreate; Btn_Dir is the pad that is hit-tested, and Btn_Ball only swaps between its
     * pressed and normal images.
     */
    public static ImageView Btn_Dir,Btn_Ball;
    /**
     * Assigned by each constructor call, so the most recently constructed dialog's context is the
     * one pressButton uses to read preferences.
     */
    private static Context context;
    /**
     * Loaded from the "hidedirkey" preference; when true, loadSettings hides the pad and ball
     * views.
     */
    private static boolean hideDirKeys;

    // dir keys
    private static String upKey;
    /**
     * Direction key codes are kept as strings and parsed to integers by sendKey at dispatch time,
     * so a non-numeric preference fails only when that key is sent.
     */
    private static String downKey;
    private static String leftKey;
    private static String rightKey;

    // btn1 keys
    private static String btn1Code;
    /**
     * Chord codes for button 1, all sent together by sendKeys instead of btn1Code when
     * hotkey1Enabled is true.
     */
    private static String btn1Key1;
    private static String btn1Key2;
    private static String btn1Key3;
    private static String btn1Key4;
    private static String btn1Key5;
    private static String btn1Key6;

    // btn2 keys
    private static String btn2Code;
    private static String btn2Key1;
    private static String btn2Key2;
    private static String btn2Key3;
    private static String btn2Key4;
    private static String btn2Key5;
    private static String btn2Key6;

    // btn3 keys
    private static String btn3Code;
    private static String btn3Key1;
    private static String btn3Key2;
    private static String btn3Key3;
    private static String btn3Key4;
    private static String btn3Key5;
    private static String btn3Key6;

    // btn4 keys
    private static String btn4Code;
    private static String btn4Key1;
    private static String btn4Key2;
    private static String btn4Key3;
    private static String btn4Key4;
    private static String btn4Key5;
    private static String btn4Key6;

    // btn5 keys
    private static String btn5Code;
    private static String btn5Key1;
    private static String btn5Key2;
    private static String btn5Key3;
    private static String btn5Key4;
    private static String btn5Key5;
    private static String btn5Key6;

    // btn6 keys
    private static String btn6Code;
    private static String btn6Key1;
    private static String btn6Key2;
    private static String btn6Key3;
    private static String btn6Key4;
    private static String btn6Key5;
    private static String btn6Key6;

    /**
     * Obtained in the constructor; each vibration lasts 50 ms and is triggered only when the
     * sector or button differs from the last one.
     */
    private static Vibrator vibrator;

    /**
     * Per-button switch read by pressButton and releaseButton to choose between the single code
     * and the six-code chord; a press and its release see the same setting unless loadSettings
     * runs in between.
     */
    private static boolean hotkey1Enabled;
    private static boolean hotkey2Enabled;
    private static boolean hotkey3Enabled;
    private static boolean hotkey4Enabled;
    private static boolean hotkey5Enabled;
    private static boolean hotkey6Enabled;
    private static boolean dirTouched = false;


	/**
	 * Id of the pointer that last touched inside the pad's bounds; releaseButton only restores the
	 * pad when the lifted pointer matches it, so lifting a finger that is on a button leaves held
	 * directions alone.
	 */
	private static int dirPointerId 				= -1;

	/**
	 * The four pressed flags record which direction keys have an outstanding key-down, so
	 * releaseDirectionsExcept sends exactly one key-up per held key.
	 */
	private static boolean rightPressed 			= false;
	private static int rightPointerId     		= -1;
	
	private static boolean upPressed 			= false;
	private static int upPointerId        		= -1;
	
	private static boolean downPressed 			= false;
	private static int downPointerId      		= -1;
	
	private static boolean leftPressed 			= false;
	private static int leftPointerId      		= -1;
	
	/**
	 * Sector last entered, numbered clockwise: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6
	 * down-left, 7 left, 8 up-left. 0 means none, so the next sector entered always vibrates.
	 */
	private static int lastDirection             = 0;
	/**
	 * Number 1 to 6 of the button that last vibrated, or 0 after any release, used the same way as
	 * lastDirection.
	 */
	private static int lastButton				= 0;
		
	/**
	 * Builds a borderless, transparent overlay window and stores the context and vibrator
	 * statically, which the touch handlers need before they can run.
	 */
	public DirKeyDialog(Context context, int theme)
	{
		super(context, theme);       
        
		Window window = getWindow();
		// Requesting a window feature has to happen before content is set, so it is done here
		// rather than in onCreate.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = window.getAttributes();
		// With FLAG_NOT_TOUCH_MODAL, touches outside this dialog's window go to the windows behind
		// it instead of being consumed here.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// A zero value with FLAG_DIM_BEHIND as the mask clears that flag, so the game underneath
		// is not darkened.
		window.setFlags(0, 
			WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAttributes(params);
		// Top-left gravity makes the x and y set later by loadSettings offsets from the top-left
		// corner of the screen.
		params.gravity = Gravity.TOP | Gravity.LEFT;
                params.dimAmount = 0f;
                params.alpha = 0.7f;
                
                DirKeyDialog.context = context;

                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

        /**
         * getX and getY are relative to the window that received the event, but pressButton
         * compares against getLocationOnScreen, so every pointer is shifted into screen
         * coordinates first.
         */
        public static void Touch(MotionEvent event)
        {
		// Raw coordinates exist only for pointer 0, so its raw minus local position gives the
		// window's screen offset, which applies to every pointer of the same event. Example: rawX
		// 300 and getX(0) 100 give xOffset 200, so a second pointer at local x 50 maps to screen x
		// 250.
		int xOffset = ((int) event.getRawX()) - ((int) event.getX(0));
		int yOffset = ((int) event.getRawY()) - ((int) event.getY(0));
		int pointerCount = event.getPointerCount();
		int actionIndex = event.getActionIndex();
		// The id, not the index, identifies a finger across events; it is what press and release
		// compare against stored pointer ids.
		int pointerId = event.getPointerId(actionIndex);
		int x[] = new int[pointerCount];
		int y[] = new int[pointerCount];
                
		for (int i = 0; i < pointerCount; i++) {
			x[i] = ((int) event.getX(i)) + xOffset;
			y[i] = ((int) event.getY(i)) + yOffset;
		}
		// For ACTION_MOVE the action index is 0, so a move re-tests the position of the pointer at
		// index 0 under its id.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_UP:
	            	releasePointer(pointerId);
	                break;
	            case MotionEvent.ACTION_DOWN:
	                pressPointer(x[actionIndex], y[actionIndex], pointerId);
	                break;
	            case MotionEvent.ACTION_POINTER_DOWN:
	                pressPointer(x[actionIndex], y[actionIndex], pointerId);
	                break;
	            case MotionEvent.ACTION_POINTER_UP:
	            	releasePointer(pointerId);
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	pressPointer(x[actionIndex], y[actionIndex], pointerId);
	                break;
	            case MotionEvent.ACTION_POINTER_2_DOWN:
	                pressPointer(x[actionIndex], y[actionIndex], pointerId);
	                break;
	            case MotionEvent.ACTION_POINTER_2_UP:
	            	releasePointer(pointerId);
	                break;
	        }
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 33 dp at density
         * 1.5 gives 49.5, plus 0.5 is 50.
         */
        private static int dpToPx(Context c, float dp) {
       	 float d = c.getResources().getDisplayMetrics().density;
       	 return (int)(dp * d + 0.5f);
       	 }
               
        /**
         * Every view is offered the lifted pointer; each one ignores it unless the pointer id
         * matches the one that pressed it.
         */
        private static void releasePointer(int pointerId)
        {
        	releaseButton(Btn_Dir, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn1, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn2, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn3, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn4, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn5, pointerId);
        	releaseButton(KeyboardOverlayDialog.btn6, pointerId);
        }
                
        /**
         * The same point is hit-tested against all seven views in order, so a touch lying on
         * overlapping views presses each of them.
         */
        private static void pressPointer(int x, int y, int pointerId)
        {            
        	pressButton(Btn_Dir, x, y ,pointerId);
        	pressButton(KeyboardOverlayDialog.btn1, x, y, pointerId);
        	pressButton(KeyboardOverlayDialog.btn2, x, y ,pointerId);
        	pressButton(KeyboardOverlayDialog.btn3, x, y, pointerId);
        	pressButton(KeyboardOverlayDialog.btn4, x, y, pointerId);
        	pressButton(KeyboardOverlayDialog.btn5, x, y, pointerId);
        	pressButton(KeyboardOverlayDialog.btn6, x, y, pointerId);
        }        
        
        private static void releaseButton(ImageView btn, int pointerId) {
            switch (btn.getId()) {
                case R.id.BtnDir:
                    // Reset for any offered pointer, even one that does not own the pad, so the
                    // next sector entered vibrates again.
                    lastDirection = 0;
                    if(pointerId == dirPointerId) {
                        // Only the owning pointer restores the images and sends key-up for every
                        // held direction.
                        btn.setImageResource(R.drawable.bg);
                        Btn_Ball.setImageResource(R.drawable.ballnormal);
                        releaseDirectionsExcept(false, false, false, false);
                    }
                    break;
                case R.id.Btn_1:
                    // Because releasePointer offers the pointer to all six buttons, any lift
                    // clears lastButton, not just the lift of this button's finger.
                    lastButton = 0;
                    // Requiring the pressed flag as well as the matching id means a repeated
                    // release does not send a second key-up; clearing the flag below keeps that
                    // true.
                    if(pointerId == KeyboardOverlayDialog.btn1PointerId && KeyboardOverlayDialog.btn1Pressed == true){
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn1Pressed = false;
                        if(hotkey1Enabled == false) {
                            sendKey(btn1Code, KeyEvent.ACTION_UP);
                        } else {
                            // The release sends key-up for all six chord codes, matching the six
                            // key-downs sent when the button was pressed in hotkey mode.
                            sendKeys(btn1Key1, btn1Key2, btn1Key3, btn1Key4, btn1Key5, btn1Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
                case R.id.Btn_2:
                    lastButton = 0;
                    if(pointerId == KeyboardOverlayDialog.btn2PointerId && KeyboardOverlayDialog.btn2Pressed == true) {
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn2Pressed = false;
                        if(hotkey2Enabled == false) {
                            sendKey(btn2Code, KeyEvent.ACTION_UP);
                        } else {
                            sendKeys(btn2Key1, btn2Key2, btn2Key3, btn2Key4, btn2Key5, btn2Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
                case R.id.Btn_3:
                    lastButton = 0;
                    if(pointerId == KeyboardOverlayDialog.btn3PointerId && KeyboardOverlayDialog.btn3Pressed == true) {
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn3Pressed = false;
                        if(hotkey3Enabled == false) {
                            sendKey(btn3Code, KeyEvent.ACTION_UP);
                        } else {
                            sendKeys(btn3Key1, btn3Key2, btn3Key3, btn3Key4, btn3Key5, btn3Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
                case R.id.Btn_4:
                    lastButton = 0;
                    if(pointerId == KeyboardOverlayDialog.btn4PointerId && KeyboardOverlayDialog.btn4Pressed == true) {
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn4Pressed = false;
                        if(hotkey4Enabled == false) {
                            sendKey(btn4Code, KeyEvent.ACTION_UP);
                        } else {
                            sendKeys(btn4Key1, btn4Key2, btn4Key3, btn4Key4, btn4Key5, btn4Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
                case R.id.Btn_5:
                    lastButton = 0;
                    if(pointerId == KeyboardOverlayDialog.btn5PointerId && KeyboardOverlayDialog.btn5Pressed == true) {
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn5Pressed = false;
                        if(hotkey5Enabled == false) {
                            sendKey(btn5Code, KeyEvent.ACTION_UP);
                        } else {
                            sendKeys(btn5Key1, btn5Key2, btn5Key3, btn5Key4, btn5Key5, btn5Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
                case R.id.Btn_6:
                    lastButton = 0;
                    if(pointerId == KeyboardOverlayDialog.btn6PointerId && KeyboardOverlayDialog.btn6Pressed == true){
                        btn.setBackgroundResource(R.drawable.background_normal);
                        KeyboardOverlayDialog.btn6Pressed = false;
                        if(hotkey6Enabled == false) {
                            sendKey(btn6Code, KeyEvent.ACTION_UP);
                        } else {
                            sendKeys(btn6Key1, btn6Key2, btn6Key3, btn6Key4, btn6Key5, btn6Key6, KeyEvent.ACTION_UP);
                        }
                    }
                    break;
            }
        }

        /**
         * Hit-tests the point against btn's screen rectangle and, on a hit, performs the press.
         * For the pad it maps the point to a sector and holds that sector's keys; for a button it
         * marks it pressed, records the pointer and sends key-down.
         */
        private static void pressButton(ImageView btn, int x, int y, int pointerId)
        {                        
        	int[] location = new int[2];
        	btn.getLocationOnScreen(location);
        	// The test below includes all four edges.
        	int xCoordinate = location[0];
        	int viewWidth = btn.getWidth();
        	int right = xCoordinate + viewWidth;
        	int yCoordinate = location[1];
        	int viewHeight = btn.getHeight();
        	int bottom = yCoordinate + viewHeight;
        	int left = xCoordinate;
        	int top = yCoordinate;

        	// Every view offered a point is drawn in its normal state first, and only a hit button
        	// is set back to its pressed look below. The pressed flag and held key are not changed
        	// here, so a key stays down until releaseButton handles its pointer.
        	btn.setBackgroundResource(R.drawable.background_normal);

        	// The non-short-circuit & operators still give an ordinary AND of the four bound
        	// checks. Preferences are read on each hit, so a change to "vibrate" takes effect on
        	// the next touch.
        	if(x>=left & x<=right & y>=top & y<= bottom)    {
                    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
                    boolean vibEnable = prefs.getBoolean("vibrate",true);

                    switch (btn.getId()) {
                    case R.id.BtnDir:
                    	dirTouched = true;
                    	// The pad is claimed by this pointer even when the touch lands in the dead
                    	// zone below, so lifting it still releases the pad.
                    	dirPointerId = pointerId;
                    	int center_x = (right -left)/2+left;
						int center_y = (bottom -top)/2+top;
						// Squared distance is compared with squared radii to avoid a square root.
						int distance = (x-center_x)* (x-center_x)+(y-center_y)* (y-center_y);
						// The radius comes from the width only. Example: width 200 gives r 100, an
						// inner bound (r/2)^2 of 2500 and an outer bound r^2 of 10000. Touches 30
						// px (900) and 100 px (10000) from the centre both release everything,
						// while 70 px (4900) falls in the ring.
						int r = btn.getWidth()/2;
						// only the ring between half the radius and the full radius counts as a direction
                    	if(distance <= (r/2)*(r/2) || distance >= (r)*(r)) {
							// Leaving the ring releases every held direction and shows the idle
							// images; returning skips the sector logic.
							releaseDirectionsExcept(false, false, false, false);
							Btn_Ball.setImageResource(R.drawable.ballnormal);
							btn.setImageResource(R.drawable.bg);
							return;
						}
						Btn_Ball.setImageResource(R.drawable.ball);

						// A touch straight above or below the centre would make the slope a
						// division by zero, so it is handled separately; the exact centre itself
						// is already in the dead zone.
						if(x == center_x) {
							if(y<center_y) {
								releaseDirectionsExcept(true, false, false, false);
								upPressed = true;
								sendKey(upKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d1);
								if(1 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 1;
								}
							}
							if(y>center_y) {
								releaseDirectionsExcept(false, false, true, false);
								downPressed = true;
								sendKey(downKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d5);
								if(5 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 5;
								}
							}
						} else if(x > center_x) {
							// Screen y grows downward, so dy is negated to make a positive slope
							// mean above the centre. Bands on this right half: above tan 75°
							// (about 3.73) is up, tan 30° to tan 60° is up-right, within ±tan 15°
							// is right, tan -60° to tan -30° is down-right, below tan -75° is
							// down. Example: dx 50, dy -50 gives slope 1, which is up-right.
							double slope = -(y-center_y) / ((double)(x-center_x));
							if (slope > Math.tan(Math.toRadians(75))) {
								// Directions not kept by the new sector are released before its
								// keys go down, so sliding from up-right to up sends right key-up
								// and then up key-down.
								releaseDirectionsExcept(true, false, false, false);
								upPressed = true;
								// A move that stays within one sector sends another key-down for
								// the already held key each time.
								sendKey(upKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d1);
								if(1 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 1;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(60))	&& slope > Math.tan(Math.toRadians(30))) {
								releaseDirectionsExcept(true, true, false, false);
								upPressed = true;
								rightPressed = true;
								sendKey(upKey, KeyEvent.ACTION_DOWN);
								sendKey(rightKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d2);
								if(2 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 2;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(15))	&& slope > Math.tan(Math.toRadians(-15))) {
								releaseDirectionsExcept(false, true, false, false);
								rightPressed = true;
								sendKey(rightKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d3);
								if(3 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 3;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(-30))
									&& slope > Math.tan(Math.toRadians(-60))) {
								releaseDirectionsExcept(false, true, true, false);
								rightPressed = true;
								downPressed = true;
								sendKey(rightKey, KeyEvent.ACTION_DOWN);
								sendKey(downKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d4);
								if(4 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 4;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(-75))) {
								releaseDirectionsExcept(false, false, true, false);
								downPressed = true;
								sendKey(downKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d5);
								if(5 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 5;
								}
								return;
							}
						} else {
							// On the left half dx is negative, so the same negated slope flips
							// sign: up-left points give negative slopes and down-left points
							// positive ones. Tangents of angles past 90° give the same values as
							// on the right, e.g. tan 150° equals -tan 30°. Example: dx -50, dy 50
							// gives slope 1, between tan 210° and tan 240° (about 0.58 to 1.73),
							// which is down-left.
							double slope = -(y-center_y) / ((double)(x-center_x));
                                                        // A slope below tan 105° (about -3.73) is steep and
                                                        // above the centre, so it maps to up.
                                                        if (slope < Math.tan(Math.toRadians(105))) {
								releaseDirectionsExcept(true, false, false, false);
								sendKey(upKey, KeyEvent.ACTION_DOWN);
								upPressed = true;
								btn.setImageResource(R.drawable.d1);
								if(1 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 1;
								}
								return;
                                                        } else if (slope < Math.tan(Math.toRadians(150)) && slope > Math.tan(Math.toRadians(120))) {
                                                                releaseDirectionsExcept(true, false, false, true);
                                                                sendKey(upKey, KeyEvent.ACTION_DOWN);
								sendKey(leftKey, KeyEvent.ACTION_DOWN);
								upPressed = true;
								leftPressed = true;
								btn.setImageResource(R.drawable.d8);
								if(8 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 8;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(195)) && slope > Math.tan(Math.toRadians(165))) {
								releaseDirectionsExcept(false, false, false, true);
								leftPressed = true;
								sendKey(leftKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d7);
								if(7 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 7;
								}
								return;
							}
                                                        if (slope < Math.tan(Math.toRadians(240)) && slope > Math.tan(Math.toRadians(210))) {
								releaseDirectionsExcept(false, false, true, true);
								leftPressed = true;
								downPressed = true;
								sendKey(downKey, KeyEvent.ACTION_DOWN);
								sendKey(leftKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d6);
								if(6 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 6;
								}
								return;
							}
                                                        // A slope above tan 255° (about 3.73) is steep and
                                                        // below the centre, so it maps to down.
                                                        if (slope > Math.tan(Math.toRadians(255))) {
								releaseDirectionsExcept(false, false, true, false);
								downPressed = true;
								sendKey(downKey, KeyEvent.ACTION_DOWN);
								btn.setImageResource(R.drawable.d5);
								if(5 != lastDirection) {
									if(vibEnable)
                                                                        vibrator.vibrate( 50 );
									lastDirection = 5;
								}
								return;
							}
						}
						// Slopes in the gaps between bands, such as 20° or 65° from horizontal,
						// match no branch and reach here. The previously held keys stay down and
						// the ball keeps its pressed image.
						break;
                        // Pressing records the pointer so only that finger's lift releases the
                        // button. Moving over the same button again sends another key-down but
                        // does not vibrate until a release clears lastButton.
                        case R.id.Btn_1:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn1Pressed = true;
                            KeyboardOverlayDialog.btn1PointerId = pointerId;
                            if(1 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 1;
                            }
                            // In hotkey mode the button's key1 to key6 codes are sent as a chord
                            // instead of the single btn code.
                            if(hotkey1Enabled == false) {
                                sendKey(btn1Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn1Key1, btn1Key2, btn1Key3, btn1Key4, btn1Key5, btn1Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                        case R.id.Btn_2:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn2Pressed = true;
                            KeyboardOverlayDialog.btn2PointerId = pointerId;
                            if(2 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 2;
                            }
                            if(hotkey2Enabled == false) {
                                sendKey(btn2Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn2Key1, btn2Key2, btn2Key3, btn2Key4, btn2Key5, btn2Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                        case R.id.Btn_3:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn3Pressed = true;
                            KeyboardOverlayDialog.btn3PointerId = pointerId;
                            if(3 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 3;
                            }
                            if(hotkey3Enabled == false) {
                                sendKey(btn3Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn3Key1, btn3Key2, btn3Key3, btn3Key4, btn3Key5, btn3Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                        case R.id.Btn_4:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn4Pressed = true;
                            KeyboardOverlayDialog.btn4PointerId = pointerId;
                            if(4 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 4;
                            }
                            if(hotkey4Enabled == false) {
                                sendKey(btn4Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn4Key1, btn4Key2, btn4Key3, btn4Key4, btn4Key5, btn4Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                        case R.id.Btn_5:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn5Pressed = true;
                            KeyboardOverlayDialog.btn5PointerId = pointerId;
                            if(5 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 5;
                            }
                            if(hotkey5Enabled == false) {
                                sendKey(btn5Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn5Key1, btn5Key2, btn5Key3, btn5Key4, btn5Key5, btn5Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                        case R.id.Btn_6:
                            btn.setBackgroundResource(R.drawable.background_down);
                            KeyboardOverlayDialog.btn6Pressed = true;
                            KeyboardOverlayDialog.btn6PointerId = pointerId;
                            if(6 != lastButton) {
                                    if(vibEnable)
                                    vibrator.vibrate( 50 );
                                    lastButton = 6;
                            }
                            if(hotkey6Enabled == false) {
                                sendKey(btn6Code, KeyEvent.ACTION_DOWN);
                            } else {
                                sendKeys(btn6Key1, btn6Key2, btn6Key3, btn6Key4, btn6Key5, btn6Key6, KeyEvent.ACTION_DOWN);
                            }
                            break;
                    }
                }
        }

		/**
		 * Every "888" occurrence is removed before parsing, so the default "88862" is sent as key
		 * code 62. The code is logged and then dispatched to the web view. A string that is not a
		 * number after stripping throws NumberFormatException, which ends the handling of the
		 * current event in onTouchEvent.
		 */
		private static void sendKey(String code, int action)
		{
			code = code.replaceAll("888", "");
			Log.v("keycode",code);
		
			MainActivity.mWebView.dispatchKeyEvent(
                                new KeyEvent(action, Integer.parseInt(code))
                                );
		}

		/**
		 * Dispatches six events with the same action in argument order. These codes are not
		 * stripped of "888", and a default of "0" is parsed and sent as key code 0.
		 */
		private static void sendKeys(String code1, String code2, String code3, String code4, String code5, String code6, int action)
		{
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code1)));
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code2)));
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code3)));
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code4)));
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code5)));
                MainActivity.mWebView.dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(code6)));
		}

		/**
		 * Sends key-up for each held direction that the new pad sector does not keep, so sliding
		 * from one sector to another or into the centre releases the old keys. With all four
		 * false it releases every held direction, as lifting the finger does.
		 */
		private static void releaseDirectionsExcept(boolean up, boolean right, boolean down, boolean left)
		{
			// Checks run right, left, up, down, so the key-ups for a diagonal are sent in that
			// order.
			if(rightPressed == true && !right) {
				rightPressed = false;
				sendKey(rightKey, KeyEvent.ACTION_UP);
			}
			if(leftPressed == true && !left) {
				leftPressed = false;
				sendKey(leftKey, KeyEvent.ACTION_UP);
			}
			if(upPressed == true && !up) {
				upPressed = false;
				sendKey(upKey, KeyEvent.ACTION_UP);
			}
			if(downPressed == true && !down) {
				downPressed = false;
				sendKey(downKey, KeyEvent.ACTION_UP);
			}
		}

	/**
	 * Reads the window position and every key mapping from the preferences file named after the
	 * package with a "_preferences" suffix, the same file pressButton reads. Positions are stored
	 * in dp as strings and converted to pixels.
	 */
	protected final void loadSettings() {
           SharedPreferences sp=getContext().getSharedPreferences(getContext().getPackageName()+"_preferences", Context.MODE_PRIVATE);
           String locationX=sp.getString("dirleft", "0");
           String locationY=sp.getString("dirtop", "50");

           // A non-numeric position preference throws NumberFormatException here, which propagates
           // out of onCreate.
           int PosX = Integer.parseInt(locationX);
           int PosY = Integer.parseInt(locationY);

           Window window = getWindow();
           WindowManager.LayoutParams params = window.getAttributes();

           // The pixel values go into x and y of the window's layout params, which with top-left
           // gravity are measured from the top-left corner.
           params.x = dpToPx(getContext(), PosX);
           params.y = dpToPx(getContext(), PosY);

           // dir keys
           upKey=sp.getString("up", "19");
           downKey=sp.getString("down", "20");
           leftKey=sp.getString("left", "21");
           rightKey=sp.getString("right", "22");

           // btn1 keys
           btn1Code=sp.getString("btn1", "88862");
           btn1Key1=sp.getString("key11", "0");
           btn1Key2=sp.getString("key12", "0");
           btn1Key3=sp.getString("key13", "0");
           btn1Key4=sp.getString("key14", "0");
           btn1Key5=sp.getString("key15", "0");
           btn1Key6=sp.getString("key16", "0");

           // btn2 keys
           btn2Code=sp.getString("btn2", "88854");
           btn2Key1=sp.getString("key21", "0");
           btn2Key2=sp.getString("key22", "0");
           btn2Key3=sp.getString("key23", "0");
           btn2Key4=sp.getString("key24", "0");
           btn2Key5=sp.getString("key25", "0");
           btn2Key6=sp.getString("key26", "0");

           // btn3 keys
           btn3Code=sp.getString("btn3", "88852");
           btn3Key1=sp.getString("key31", "0");
           btn3Key2=sp.getString("key32", "0");
           btn3Key3=sp.getString("key33", "0");
           btn3Key4=sp.getString("key34", "0");
           btn3Key5=sp.getString("key35", "0");
           btn3Key6=sp.getString("key36", "0");

           // btn4 keys
           btn4Code=sp.getString("btn4", "88831");
           btn4Key1=sp.getString("key41", "0");
           btn4Key2=sp.getString("key42", "0");
           btn4Key3=sp.getString("key43", "0");
           btn4Key4=sp.getString("key44", "0");
           btn4Key5=sp.getString("key45", "0");
           btn4Key6=sp.getString("key46", "0");

           // btn5 keys
           btn5Code=sp.getString("btn5", "88838");
           btn5Key1=sp.getString("key51", "0");
           btn5Key2=sp.getString("key52", "0");
           btn5Key3=sp.getString("key53", "0");
           btn5Key4=sp.getString("key54", "0");
           btn5Key5=sp.getString("key55", "0");
           btn5Key6=sp.getString("key56", "0");

           // btn6 keys
           btn6Code=sp.getString("btn6", "88839");
           btn6Key1=sp.getString("key61", "0");
           btn6Key2=sp.getString("key62", "0");
           btn6Key3=sp.getString("key63", "0");
           btn6Key4=sp.getString("key64", "0");
           btn6Key5=sp.getString("key65", "0");
           btn6Key6=sp.getString("key66", "0");

           hotkey1Enabled=sp.getBoolean("hotkey1", false);
           hotkey2Enabled=sp.getBoolean("hotkey2", false);
           hotkey3Enabled=sp.getBoolean("hotkey3", false);
           hotkey4Enabled=sp.getBoolean("hotkey4", false);
           hotkey5Enabled=sp.getBoolean("hotkey5", false);
           hotkey6Enabled=sp.getBoolean("hotkey6", false);

           // When true, both pad images are removed from layout; otherwise both are made visible.
           hideDirKeys=sp.getBoolean("hidedirkey", false);
           if(hideDirKeys == true) {
                Log.v("hidedirkey","true");
               Btn_Dir.setVisibility(View.GONE);
                 Btn_Ball.setVisibility(View.GONE);
           } else {
               Btn_Dir.setVisibility(View.VISIBLE);
               Btn_Ball.setVisibility(View.VISIBLE);
           }
	}

	/**
	 * Views must be looked up before loadSettings, which sets their visibility, and before any
	 * touch, since the static handlers dereference Btn_Dir and Btn_Ball.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdirkey);

		Btn_Dir = (ImageView)findViewById(R.id.BtnDir);
                Btn_Ball = (ImageView)findViewById(R.id.ballnormal);

                // Both start hidden, so they appear only after loadSettings decides from the
                // preference.
                Btn_Dir.setVisibility(View.GONE);
                Btn_Ball.setVisibility(View.GONE);
                loadSettings();
	}
	
	/**
	 * Any exception from touch handling, such as an unparsable key code, is caught and its message
	 * printed. Returning true in every case marks each touch delivered to this window as consumed.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
	  try {
	    Touch(event);
	  } catch (Exception e) {
	    System.out.println(e.getMessage());
	  }
	  return true;
	}

}
