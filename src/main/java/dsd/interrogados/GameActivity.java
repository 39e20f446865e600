/*
 * Runs one timed round of a phrase-guessing game: it picks random phrases from per-mode lists,
 * shows them one at a time, counts down, and marks each phrase as Good, Wrong or Pass. It then
 * scores the round and records the phrases used. Most state lives in static GeneralClass fields;
 * onCreate restores them from a semicolon-separated backup file and every onResume rewrites that
 * file. onResume builds the usable lists and picks the phrases on worker threads that the UI
 * thread joins. Play starts the CountDownTimer, and the timer's end or running out of phrases
 * calls EndCurrentGame, while a phone-state receiver pauses the round during an incoming call.
 */
package dsd.interrogados;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.Scanner;

/**
 * Activity for the round screen. Its instance fields hold the views, animations and dialog state.
 * Its static fields hold the timer, the wake lock, the window, and the file streams and names that
 * the worker runnables read. The listeners created in onCreate, the timer built by CreateTimer and
 * the three runnables all act on these fields and on GeneralClass statics, so the handlers rely on
 * onCreate having filled the view fields first.
 */
public class GameActivity extends AppCompatActivity {
//GeneralClass class
    GeneralClass grlClass = new GeneralClass();
//Broadcast receiver variables
    private final int PhoneStatePermissionID = 1;
    /**
     * Set true when READ_PHONE_STATE is held. That is the case when onCreate finds it granted,
     * when onRequestPermissionsResult reports a grant, or when the device is below API 23, which
     * has no runtime check. onResume registers the receiver only when this is true, and onDestroy
     * chooses its branch from it.
     */
    private boolean PhnStPermssnEnabled;
    /**
     * Set once the receiver is registered and never cleared in this class, so repeated onResume
     * calls register it at most once per instance.
     */
    private boolean PhnStRcvrRegistered;
    /**
     * Anonymous subclass of PhoneState whose onReceive reacts to two call states. RINGING pauses a
     * running round, but only while this screen is in front (GameActRunning). IDLE acts only if a
     * ring was recorded through GeneralClass.IncomingCall, so an IDLE broadcast with no recorded
     * ring does nothing here.
     */
    private BroadcastReceiver PhoneStateReceiver = new PhoneState() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String CallState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
//Incoming call: pause the game and show the phone
                if (CallState.equals(TelephonyManager.EXTRA_STATE_RINGING) && GeneralClass.GameActRunning) {
                    // IncomingCall links this ring to the later IDLE broadcast. It is set even
                    // when no timer is running, so the screen is still brought back after the call
                    // ends.
                    GeneralClass.IncomingCall = true;
                    // The game task goes to the background and the dialer opened by
                    // ACTION_CALL_BUTTON takes the screen.
                    GameActivity.this.moveTaskToBack(true);
                    Intent intentPhone = new Intent(Intent.ACTION_CALL_BUTTON);
                    GameActivity.this.startActivity(intentPhone);
                    // Only a running round is paused. The answer buttons are disabled, and the
                    // phrase and its info lines are hidden during the pause. The clock turns
                    // black, but its text keeps the last seconds shown; the continue branch of the
                    // Play button later parses that text to rebuild the timer.
                    if (GeneralClass.TimerRunning) {
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        GoodButton.setEnabled(false);
                        WrongButton.setEnabled(false);
                        Clock.setTextColor(Color.rgb(0, 0, 0));
                        Declaration.setVisibility(View.INVISIBLE);
                        Info1.setVisibility(View.INVISIBLE);
                        Info2.setVisibility(View.INVISIBLE);
                        // Cancelling stops further onTick and onFinish calls. The remaining time
                        // is not stored anywhere else, so the Clock text is the only record of how
                        // long the round still has.
                        CntDwnTmr.cancel();
                        // The wake lock and the keep-screen-on flag that Play acquired are dropped
                        // while the call lasts. The isHeld check avoids releasing a lock that is
                        // not held, which would throw.
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        gameWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
//Call ended: offer to continue and bring the game back to front
                if (CallState.equals(TelephonyManager.EXTRA_STATE_IDLE) && GeneralClass.IncomingCall) {
                    // If the ring paused a running round, the Play button becomes a continue
                    // button: ActionPlayBtn 'continue' sends its next click to the branch that
                    // rebuilds the timer from the clock text. TimerRunning becomes false, so the
                    // round counts as paused until that click sets it true again.
                    if (GeneralClass.TimerRunning) {
                        PlayButton.setText("Continuar");
                        GeneralClass.ActionPlayBtn = "continue";
                        PlayButton.setVisibility(View.VISIBLE);
                        PlayButton.startAnimation(PlayButtonAnim);
                        PlayButton.setEnabled(true);
                        GeneralClass.TimerRunning = false;
                    }
                    // IncomingCall is cleared in both cases, so later IDLE broadcasts are ignored
                    // until the next ring.
                    GeneralClass.IncomingCall = false;
                    Intent gameIntent = GameActivity.this.getIntent();
                    // REORDER_TO_FRONT brings the existing instance of this activity forward
                    // instead of stacking a new one, so the paused round and its views are what
                    // the player sees again.
                    gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    GameActivity.this.startActivity(gameIntent);
                }
            }
        }
    };
//Double tap variables
    private String doubleTapSource = null;
    /**
     * One detector serves both the Back button and the help frame. doubleTapSource is written by
     * the Back button's touch listener ('backBtn') and by the Help button's click ('infoBtn'), and
     * it tells the double-tap callbacks which of the two was touched.
     */
    private GestureDetector gesture;
//Activity instance variables
    private Activity GmActInstance;
//Fragment / Animation variables
    private Fragment ResultFragment = new GameFrgntResult();
    /**
     * Framework FragmentManager used for both fragments placed in ResultsContainer_FL.
     * EndCurrentGame adds ResultFragment without a back-stack entry, so Back does not remove the
     * result screen.
     */
    private FragmentManager fragmentManager = getFragmentManager();
    private FragmentTransaction ResultTransaction;
    /**
     * Created once per activity. The Results button adds it with a back-stack entry, and
     * onBackPressed pops that entry when the fragment is visible.
     */
    private Fragment TotalsFragment = new GameFrgntTotals();
    private FragmentTransaction TotalsTransaction;
    /**
     * Holds the most recently built dialog, either the permission rationale or the
     * back-to-configuration confirmation. The delayed Runnable shows whichever one was assigned
     * last.
     */
    private AlertDialog DialogAlert;
//Timer variables
    private static CountDownTimer CntDwnTmr;
    /**
     * Round length in milliseconds: the mode's seconds times 1000 plus 1000, as set by SetTurnInfo
     * and by the Play start branch. It is passed to CreateTimer; inside the timer, the method
     * parameter of the same name is read, not this field.
     */
    private int GameTime;
//Screen On variables
    private PowerManager powerManager;
    /**
     * Static, so the receiver, onDestroy and EndCurrentGame share the lock created in onCreate. A
     * newer GameActivity replaces it with its own.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Window of the latest instance. FLAG_KEEP_SCREEN_ON is set and cleared on it together with
     * the wake lock.
     */
    private static Window gameWindow;
//Loader variables
    private static InputStream DataBase_IS = null;
    /**
     * The worker runnables take their input through these static fields rather than parameters.
     * The UI thread sets the names and streams, starts a thread, and joins it before setting them
     * again, so only one worker uses them at a time.
     */
    private static InputStream UsableLists_IS = null;
    private static InputStream UsedLists_IS = null;
    private static FileOutputStream UsableList_FOS = null;
    private static FileOutputStream UsedList_FOS = null;
    private static String UsableListName;
    private static String UsedListName;
    /**
     * Selects the switch case in ListLoad_Run: 'PswdDB', 'MimeDB', 'DscrpnDB' or 'PictDB'.
     */
    private static String ListToLoad;
//View variables
    private TextView Clock;
    /**
     * Shows the current phrase. Its text is the only record of which CurrentDclrtn slot is
     * current; the answer handlers and onFinish find that slot by string search.
     */
    private TextView Declaration;
    private TextView Info1;
    private TextView Info2;
    /**
     * The two pass buttons have identical handlers and are always enabled and disabled together.
     */
    private FrameLayout PassButton1;
    private FrameLayout PassButton2;
    private FrameLayout GoodButton;
    private FrameLayout WrongButton;
    /**
     * Its click does whatever GeneralClass.ActionPlayBtn says: 'start' begins a round, 'continue'
     * resumes one after a call.
     */
    private TextView PlayButton;
    private TextView BackButton;
    private TextView ResultsButton;
    private FrameLayout HelpInfo_GL;
    private FrameLayout HelpBtn_GL;
    private TextView HelpTxtBtn_GL;
    private TextView CrntTeamText;
    private TextView CrntGameText;
    private TextView CrntRoundText;
    private TextView LoadingText;
    private ImageView subHideInfoBtn_GL;
    private TextView subHelpTitle_GL;
    private TextView subHelpLink_GL;
    private TextView subHelpInfo_GL;
//Animation variables
    private Animation PlayButtonAnim;
    /**
     * The three looping grow animations mark the menu buttons as clickable. clearAnimation stops
     * them when a round, the totals or the help frame opens, and startAnimation restarts them when
     * those close.
     */
    private Animation BackButtonAnim;
    private Animation ResultsButtonAnim;

    /**
     * Builds the screen in a fixed order. Backup values are read before SetTurnInfo, so the labels
     * and clock show the restored round. Sound players, the permission request, animations and
     * views come next, then the listeners are attached. Finally SetTurnInfo and CreateTimer
     * prepare the idle clock, and each used-phrase file is made to exist. Loading the lists and
     * picking phrases is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_1_lyt);
//ScreenOn variables
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running, so the countdown continues with the screen
        // off. It is acquired only when a round starts or continues.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLogTag");
        gameWindow = this.getWindow();
//Show over lock screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1)
            gameWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
//Read system properties
        grlClass.getSystProperties(this);
//Manage playing background sound
        if (GeneralClass.MusicMP == null){
            // MusicMP is static and built only when null, so a recreated screen reuses the
            // existing looping player instead of creating a second one.
            GeneralClass.MusicMP = MediaPlayer.create(getApplicationContext(), R.raw.music);
            GeneralClass.MusicMP.setLooping(true);
        }
//Search for Back-Up variables
        ReadVariablesBkup();
//Create Sound instances, releasing those of an earlier game screen
        GeneralClass.ReleaseSoundPlayers();
        // Each effect has its own player, so different sounds can overlap. The answer handlers and
        // onTick release and rebuild these players to replay a sound from its start.
        GeneralClass.GoodMP = MediaPlayer.create(getApplicationContext(), R.raw.good_sound);
        GeneralClass.WrongMP = MediaPlayer.create(getApplicationContext(), R.raw.wrong_sound);
        GeneralClass.PassMP = MediaPlayer.create(getApplicationContext(), R.raw.pass_sound);
        GeneralClass.AlarmMP = MediaPlayer.create(getApplicationContext(), R.raw.alarm_10sec);
        GeneralClass.FinishMP = MediaPlayer.create(getApplicationContext(), R.raw.end_sound);
//Acquire reading phone state permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the permission is checked at runtime. If it is already granted, the
            // first onResume can register the receiver; otherwise the flag stays false until
            // onRequestPermissionsResult sets it.
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // After an earlier refusal the rationale dialog is shown first, and the request is
                // made only when its button is pressed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    //Adapt for lollipop
                    AlertDialog.Builder RequestReason;
                    // The light alert theme is used from API 22 up and the dark one below it; the
                    // back confirmation makes the same choice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        RequestReason = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
                    else
                        RequestReason = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
                    RequestReason.setTitle("Solicitud de permisos")
                            .setMessage("El permiso solicitado es para detectar las llamadas entrantes con el fin de pausar el juego");
                    RequestReason.setNeutralButton("Cerrar", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(GameActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PhoneStatePermissionID);
                        }
                    });
                    DialogAlert = RequestReason.create();
                    DialogAlert.show();
                }else
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PhoneStatePermissionID);
            }else if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                PhnStPermssnEnabled = true;
        }else
            PhnStPermssnEnabled = true;
//Button anim instance
        GeneralClass.AnimClicked = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clicked_button);
        // loadAnimation returns a separate Animation for each button, so each can be cleared and
        // restarted on its own. AnimClicked, by contrast, is one shared instance started on
        // whichever button is pressed.
        PlayButtonAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clickable_rect_grow);
        ResultsButtonAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clickable_rect_grow);
        BackButtonAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clickable_rect_grow);
//init Views
        PlayButton = findViewById(R.id.PlayBtn_TV);
        PlayButton.startAnimation(PlayButtonAnim);
        // A new screen starts in 'start' mode. Only the call-ended branch of the receiver switches
        // it to 'continue'.
        GeneralClass.ActionPlayBtn = "start";
        ResultsButton = findViewById(R.id.ResultsBtn_TV);
        ResultsButton.startAnimation(ResultsButtonAnim);
        BackButton = findViewById(R.id.BackBtn_TV);
        BackButton.startAnimation(BackButtonAnim);
        HelpInfo_GL = findViewById(R.id.InfoCont_GL_FL);
        HelpBtn_GL = findViewById(R.id.HelpBtn_GL_SF);
        HelpTxtBtn_GL = findViewById(R.id.HelpTxtBtn_GL_TV);
        PassButton1 = findViewById(R.id.PassBtn1_FL);
        // The answer and pass buttons start disabled. The Play start branch enables Pass, and
        // onTick enables Good and Wrong once the first second has passed.
        PassButton1.setEnabled(false);
        PassButton2 = findViewById(R.id.PassBtn2_FL);
        PassButton2.setEnabled(false);
        GoodButton = findViewById(R.id.GoodBtn_FL);
        GoodButton.setEnabled(false);
        WrongButton = findViewById(R.id.WrongBtn_FL);
        WrongButton.setEnabled(false);
        Clock = findViewById(R.id.Clock_TV);
        Declaration = findViewById(R.id.Declaration_TV);
        Info1 = findViewById(R.id.DclrtnInfo1_TV);
        Info2 = findViewById(R.id.DclrtnInfo2_TV);
        CrntTeamText = findViewById(R.id.CrntTeamTxt_TV);
        CrntGameText = findViewById(R.id.CrntGameTxt_TV);
        CrntRoundText = findViewById(R.id.CrntRoundTxt_TV);
        LoadingText = findViewById(R.id.LoadingText_TV);
        subHideInfoBtn_GL = findViewById(R.id.HideMenuBtn_IV);
        subHelpTitle_GL = findViewById(R.id.HelpTitle_TV);
        subHelpInfo_GL = findViewById(R.id.HelpText_TV);
        subHelpLink_GL = findViewById(R.id.LinkWeb_TV);
//adjust Text size
        PlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        ResultsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        BackButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        // Sizes are offsets from pxTextButton scaled by density over 160. With ScreenDensity 480,
        // the help label is Math.round(2 * 3) = 6 px smaller, Declaration is 12 px larger, and the
        // clock and info lines are 3 px smaller.
        HelpTxtBtn_GL.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton - (Math.round(2 * (GeneralClass.ScreenDensity / 160))));
        Declaration.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton + (Math.round(4 * (GeneralClass.ScreenDensity / 160))));
        Clock.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton - (Math.round(1 * (GeneralClass.ScreenDensity / 160))));
        Info1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton - (Math.round(1 * (GeneralClass.ScreenDensity / 160))));
        Info2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton - (Math.round(1 * (GeneralClass.ScreenDensity / 160))));
        CrntTeamText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo-2);
        CrntGameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo-2);
        CrntRoundText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo-2);
        subHelpTitle_GL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        subHelpInfo_GL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        subHelpLink_GL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
//adjust sub frame elements
        ViewGroup.LayoutParams pmsCloseHelp = subHideInfoBtn_GL.getLayoutParams();
        // The close icon is square, sized from the info text plus a density-scaled margin; with
        // ScreenDensity 480 that is pxTextInfo + 36 px on each side.
        pmsCloseHelp.height = GeneralClass.pxTextInfo + (Math.round(12 * (GeneralClass.ScreenDensity / 160)));
        pmsCloseHelp.width = GeneralClass.pxTextInfo + (Math.round(12 * (GeneralClass.ScreenDensity / 160)));
        subHideInfoBtn_GL.setLayoutParams(pmsCloseHelp);
//Create Double Tap  Detector
        gesture = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            // Every callback of this base listener reports the event as unhandled. The detector is
            // needed only for the double-tap listener attached next.
            @Override
            public boolean onDown(MotionEvent e) {return false;}
            @Override
            public void onShowPress(MotionEvent e) {}
            @Override
            public boolean onSingleTapUp(MotionEvent e) {return false;}
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {return false;}
            @Override
            public void onLongPress(MotionEvent e) {}
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return false;}
        });
        // The detector tells single taps from double taps. A single tap on Back only shows a hint,
        // and a double tap opens the confirmation; on the help frame, only a double tap closes it.
        // doubleTapSource is set before the detector sees a touch, because Back writes it on every
        // touch and the help frame becomes visible only after the Help click writes it.
        gesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent me) {
                boolean CapturedEvent = false;
                if (doubleTapSource.equals("backBtn") ) {
                    CapturedEvent = true;
                    //Show pop-up indication
                    Toast PopupMsg = Toast.makeText(GameActivity.this, "Haz doble click sobre el botón", Toast.LENGTH_SHORT);
                    PopupMsg.setGravity(Gravity.CENTER, 0, 0);
                    PopupMsg.show();
                }
                return CapturedEvent;
            }
            @Override
            public boolean onDoubleTap(MotionEvent me) {
                boolean CapturedEvent = false;
                if (doubleTapSource.equals("infoBtn") ) {//Close sub-menu for info
                    CapturedEvent = true;
                    CloseHelpWindowGL();
                }else if (doubleTapSource.equals("backBtn") ) {//Go to configuration
                    CapturedEvent = true;
                    // The confirmation warns that the current data will be lost.
                    BackButton.startAnimation(GeneralClass.AnimClicked);
                    AlertDialog.Builder BackAlertBuilder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        BackAlertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GameActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
                    else
                        BackAlertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GameActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
                    BackAlertBuilder.setTitle("Ir a configuración")
                            .setMessage("¿Deseas regresar a la configuración y perder los datos actuales?");
                    //Button Yes
                    BackAlertBuilder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 'Yes' cancels the timer and clears both load flags before finish(),
                            // so the next GameActivity finds them false in onResume, rebuilds the
                            // lists and picks new phrases.
                            CntDwnTmr.cancel();
                            GeneralClass.TimerRunning = false;
                            GeneralClass.LoadListSync.isFinished = false;
                            GeneralClass.LoadDclrtnSync.isFinished = false;
                            finish();
                        }
                    });
                    //Button No
                    BackAlertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // 'No' restores the Back button's looping animation, which the double
                            // tap had replaced with AnimClicked.
                            BackButton.startAnimation(BackButtonAnim);
                        }
                    });
                    DialogAlert = BackAlertBuilder.create();
                    // The dialog is built immediately but shown 150 ms later from a Handler, after
                    // the click animation has started on the button.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogAlert.show();
                        }
                    }, 150);
                }
                return CapturedEvent;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent me) {
                // Every action of the second tap is reported as unhandled; the decision is made in
                // onDoubleTap.
                boolean CapturedEvent = false;
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    CapturedEvent = false;
                }else if (me.getAction() == MotionEvent.ACTION_UP) {
                    CapturedEvent = false;
                }else if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    CapturedEvent = false;
                }
                return CapturedEvent;
            }
        });
//Listener Play button
        PlayButton.setOnClickListener(new View.OnClickListener() {
            // The button is disabled at once, so a second click cannot queue another run during
            // the 150 ms delay before the chosen action runs.
            @Override
            public void onClick(View v) {
                PlayButton.startAnimation(GeneralClass.AnimClicked);
                PlayButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The start branch shows phrase 0, resets the round's counters and marks,
                        // and hides the menu buttons. It then builds and starts a timer for the
                        // mode and keeps the screen on.
                        if ( GeneralClass.ActionPlayBtn.equals("start") ) {
                            Declaration.setText(GeneralClass.CurrentDclrtn[0]);
                            Declaration.setEnabled(true);
                            // Mímica and Descripción libre show one info line. Descripción
                            // limitada also shows Info2 with its forbidden words. Palabra clave
                            // and Pictograma show only the phrase.
                            if (GeneralClass.CurrentGame.equals("Mímica") || GeneralClass.CurrentGame.equals("Descripción libre") ) {
                                Info1.setText(GeneralClass.CurrentInfo1[0]);
                                Info1.setEnabled(true);
                                Info1.setVisibility(View.VISIBLE);
                            }else if (GeneralClass.CurrentGame.equals("Descripción limitada") ) {
                                Info1.setText(GeneralClass.CurrentInfo1[0]);
                                Info1.setEnabled(true);
                                Info1.setVisibility(View.VISIBLE);
                                Info2.setText("Prohibidas: "+ GeneralClass.CurrentInfo2[0]);
                                Info2.setEnabled(true);
                                Info2.setVisibility(View.VISIBLE);
                            }
                            //Set clean variables per round
                            GeneralClass.CurrentGuessed = 0;
                            GeneralClass.CurrentRemainingTime = 0;
                            // All five marks are reset to 'Not used', even in three-phrase modes.
                            // The next-phrase searches treat 'Not used' and 'Pass' as still
                            // playable, and SaveUsedDclrtn_Run skips both.
                            GeneralClass.CurrentDclrtnMark[0] = "Not used";
                            GeneralClass.CurrentDclrtnMark[1] = "Not used";
                            GeneralClass.CurrentDclrtnMark[2] = "Not used";
                            GeneralClass.CurrentDclrtnMark[3] = "Not used";
                            GeneralClass.CurrentDclrtnMark[4] = "Not used";
                            PassButton1.setEnabled(true);
                            PassButton2.setEnabled(true);
                            // PassBtnEnabled records that passing is still allowed, so a continued
                            // round restores the pass buttons only if they had not already been
                            // shut off.
                            GeneralClass.PassBtnEnabled = true;
                            //Set rest of variables
                            PlayButton.clearAnimation();
                            PlayButton.setEnabled(false);
                            PlayButton.setVisibility(View.INVISIBLE);
                            BackButton.clearAnimation();
                            BackButton.setEnabled(false);
                            BackButton.setVisibility(View.INVISIBLE);
                            ResultsButton.clearAnimation();
                            ResultsButton.setEnabled(false);
                            ResultsButton.setVisibility(View.INVISIBLE);
                            HelpBtn_GL.setEnabled(false);
                            HelpBtn_GL.setVisibility(View.INVISIBLE);
                            Clock.setEnabled(true);
                            Clock.setTextColor(Color.rgb(0, 0, 0));
                            //Create timer
                            if (GeneralClass.CurrentGame.equals("Palabra clave"))
                                GameTime = (GeneralClass.PswrdTime * 1000) + 1000;
                            // Example: MimeTime 60 gives 61000 ms. The first tick arrives just
                            // under 61000, which the integer division in onTick shows as '00:60'
                            // rather than '00:59'.
                            if (GeneralClass.CurrentGame.equals("Descripción libre"))
                                GameTime = (GeneralClass.DscrpnTime * 1000) + 1000;
                            if (GeneralClass.CurrentGame.equals("Descripción limitada"))
                                GameTime = (GeneralClass.DscLtdTime * 1000) + 1000;
                            if (GeneralClass.CurrentGame.equals("Mímica"))
                                GameTime = (GeneralClass.MimeTime * 1000) + 1000;
                            if (GeneralClass.CurrentGame.equals("Pictograma"))
                                GameTime = (GeneralClass.PictTime * 1000) + 1000;
                            CreateTimer(GameTime);
                            //Start timer
                            CntDwnTmr.start();
                            // TimerRunning tells the receiver and onDestroy that a round is in
                            // progress.
                            GeneralClass.TimerRunning = true;
                            //Keep screen on
                            wakeLock.acquire();
                            // Together with the wake lock, this keeps the screen on for the round.
                            // EndCurrentGame and the ring branch of the receiver undo both.
                            gameWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }else if (GeneralClass.ActionPlayBtn.equals("continue") ) {
                            // The continue branch shows the hidden phrase and info again and
                            // returns the button to its 'Jugar' start state. It enables the pass
                            // buttons only if PassBtnEnabled is still true.
                            Declaration.setVisibility(View.VISIBLE);
                            if (GeneralClass.CurrentGame.equals("Mímica") || GeneralClass.CurrentGame.equals("Descripción libre") ) {
                                Info1.setVisibility(View.VISIBLE);
                            }else if (GeneralClass.CurrentGame.equals("Descripción limitada") ) {
                                Info1.setVisibility(View.VISIBLE);
                                Info2.setVisibility(View.VISIBLE);
                            }
                            PlayButton.setEnabled(false);
                            PlayButton.setVisibility(View.INVISIBLE);
                            PlayButton.setText("Jugar");
                            GeneralClass.ActionPlayBtn = "start";
                            if (GeneralClass.PassBtnEnabled) {
                                PassButton1.setEnabled(true);
                                PassButton2.setEnabled(true);
                            }
                            //Restore remaining time
                            int RemainingTime = Integer.valueOf(Clock.getText().toString().substring(3));
                            //Re-start timer
                            CreateTimer((RemainingTime * 1000) + 1000);
                            // The remaining seconds come from the clock text: substring(3) drops
                            // '00:', so '00:07' gives 7 and the new timer runs 8000 ms, with the
                            // same extra second a fresh round gets.
                            CntDwnTmr.start();
                            GeneralClass.TimerRunning = true;
                            //Keep screen on
                            wakeLock.acquire();
                            gameWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                },150);
            }
        });
//Touch gesture Back button
        BackButton.setOnTouchListener(new View.OnTouchListener() {
            // Every touch on Back names itself as the source and goes through the detector, and
            // the detector's result decides whether the touch is consumed.
            public boolean onTouch(View v, MotionEvent me) {
                doubleTapSource = "backBtn";
                return gesture.onTouchEvent(me);
            }
        });
//Listener Results button
        ResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultsButton.startAnimation(GeneralClass.AnimClicked);
                // The static sourceCaller of GameFrgntTotals is set to 'GameActivity' before the
                // fragment is added.
                GameFrgntTotals.sourceCaller = "GameActivity";
                ResultsButton.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void run() {
                        // The totals fragment goes on the back stack, so onBackPressed can pop it
                        // and re-enable the menu buttons that are disabled below while it is open.
                        TotalsTransaction = fragmentManager.beginTransaction();
                        TotalsTransaction.add(R.id.ResultsContainer_FL, TotalsFragment);
                        TotalsTransaction.addToBackStack(null);
                        TotalsTransaction.commit();
                        //Set rest of variables
                        PlayButton.clearAnimation();
                        PlayButton.setEnabled(false);
                        BackButton.clearAnimation();
                        BackButton.setEnabled(false);
                        ResultsButton.clearAnimation();
                        ResultsButton.setEnabled(false);
                        HelpBtn_GL.setEnabled(false);
                    }
                },150);
            }
        });
//Listener Help button
        HelpBtn_GL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpBtn_GL.startAnimation(GeneralClass.AnimClicked);
                // Help disables itself and the other menu buttons so none can be pressed behind
                // the help frame; CloseHelpWindowGL turns them back on.
                HelpBtn_GL.setEnabled(false);
                PlayButton.clearAnimation();
                PlayButton.setEnabled(false);
                BackButton.clearAnimation();
                BackButton.setEnabled(false);
                ResultsButton.clearAnimation();
                ResultsButton.setEnabled(false);
                // The help frame's touch listener feeds the same detector without naming a source,
                // so this value is what sends its double tap to CloseHelpWindowGL.
                doubleTapSource = "infoBtn";
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subHelpTitle_GL.setText("Jugar Interrogados");
                        subHelpInfo_GL.setText("Para conocer las reglas de cada una de las modalidades de charada puedes consultar la página web de instrucciones");
                        HelpInfo_GL.setVisibility(View.VISIBLE);
                        HelpInfo_GL.setEnabled(true);
                        subHideInfoBtn_GL.setVisibility(View.VISIBLE);
                        subHideInfoBtn_GL.setEnabled(true);
                    }
                }, 150);
            }
        });
//Listener Good button
        GoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Good answer marks the shown phrase, counts one guess, and either moves on or
                // ends the round.
                GoodButton.startAnimation(GeneralClass.AnimClicked);
                //Play sound
                GeneralClass.GoodMP.release();
                // The player is released and rebuilt on each click, so the sound starts from the
                // beginning even if the previous one is still playing.
                GeneralClass.GoodMP = MediaPlayer.create(getApplicationContext(), R.raw.good_sound);
                GeneralClass.GoodMP.start();
                //Store mark
                int i, j;
                i = j = 0;
                // Finds the slot of the shown phrase by comparing its text with each loaded
                // phrase. The search relies on the shown text being one of the loaded phrases.
                for (; !Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[i]); i++ );
                GeneralClass.CurrentDclrtnMark[i] = "Good";
                // Only Good answers raise CurrentGuessed. EndCurrentGame scores it plus the
                // seconds left.
                GeneralClass.CurrentGuessed ++;
                //Show next declaration
                if (GeneralClass.CurrentGame.equals("Palabra clave")) {
                    // Walks forward from the current slot, wrapping from 4 to 0 and counting wraps
                    // in j, until it finds a 'Pass' or 'Not used' phrase. Example: marks Good,
                    // Pass, Good, Good, Good with slot 3 just set: i goes to 4, wraps to 0 with
                    // j=1, then stops at 1 and shows the passed phrase again.
                    do {
                        i++;
                        if (i == 5) {
                            i = 0;
                            j++;
                        }
                        if (GeneralClass.CurrentDclrtnMark[i].equals("Pass") || GeneralClass.CurrentDclrtnMark[i].equals("Not used")) {
                            Declaration.setText(GeneralClass.CurrentDclrtn[i]);
                            break;
                        }
                    } while (j < 2);
                    // j reaches 2 only after the index has wrapped twice without finding a
                    // playable phrase, which means all five are Good or Wrong.
                    if (j == 2) {//No declarations left, end the round
                        GoodButton.setEnabled(false);
                        WrongButton.setEnabled(false);
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        EndCurrentGame();
                    }
                }else {
                    // In the other modes one correct answer ends the round at once, so the score
                    // is 1 plus the seconds left.
                    GoodButton.setEnabled(false);
                    WrongButton.setEnabled(false);
                    PassButton1.setEnabled(false);
                    PassButton2.setEnabled(false);
                    EndCurrentGame();
                }
            }
        });
//Listener Wrong button
        WrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same walk as the Good handler, but the phrase is marked 'Wrong' and
                // CurrentGuessed is unchanged, so a round with no Good answer scores 0.
                WrongButton.startAnimation(GeneralClass.AnimClicked);
                //Play sound
                GeneralClass.WrongMP.release();
                GeneralClass.WrongMP = MediaPlayer.create(getApplicationContext(), R.raw.wrong_sound);
                GeneralClass.WrongMP.start();
                //Store mark
                int i, j;
                i = j = 0;
                for (; !Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[i]); i++ );
                GeneralClass.CurrentDclrtnMark[i] = "Wrong";
                //Show next declaration
                if (GeneralClass.CurrentGame.equals("Palabra clave")) {
                    do {
                        i++;
                        if (i == 5) {
                            i = 0;
                            j++;
                        }
                        if (GeneralClass.CurrentDclrtnMark[i].equals("Pass") || GeneralClass.CurrentDclrtnMark[i].equals("Not used")) {
                            Declaration.setText(GeneralClass.CurrentDclrtn[i]);
                            break;
                        }
                    } while (j < 2);
                    if (j == 2) {//No declarations left, end the round
                        GoodButton.setEnabled(false);
                        WrongButton.setEnabled(false);
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        EndCurrentGame();
                    }
                }else {
                    GoodButton.setEnabled(false);
                    WrongButton.setEnabled(false);
                    PassButton1.setEnabled(false);
                    PassButton2.setEnabled(false);
                    EndCurrentGame();
                }
            }
        });
//Listener Pass1 button
        PassButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In Palabra clave, passing marks the phrase 'Pass' and shows the next playable
                // one. A passed phrase stays playable, so the search comes back to it after the
                // others are played.
                PassButton1.startAnimation(GeneralClass.AnimClicked);
                //Play sound
                GeneralClass.PassMP.release();
                GeneralClass.PassMP = MediaPlayer.create(getApplicationContext(), R.raw.pass_sound);
                GeneralClass.PassMP.start();
                int i, j;
                i = j = 0;
                if (GeneralClass.CurrentGame.equals("Palabra clave")) {
                    for (; !Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[i]); i++ );
                    GeneralClass.CurrentDclrtnMark[i] = "Pass";
                    //Show next declaration
                    do {
                        // Example: marks Good, Good, Pass (just set), Wrong, Good with slot 2
                        // shown. i runs through 3 and 4, wraps to 0 with j=1, passes 1, and stops
                        // at 2, showing the same passed phrase again.
                        i++;
                        if (i == 5) {
                            i = 0;
                            j++;
                        }
                        if (GeneralClass.CurrentDclrtnMark[i].equals("Pass") || GeneralClass.CurrentDclrtnMark[i].equals("Not used")) {
                            Declaration.setText(GeneralClass.CurrentDclrtn[i]);
                            break;
                        }
                    } while (j < 2);
                    if (j == 2) {//End duration of pass button
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        GeneralClass.PassBtnEnabled = false;
                    }
                }else {
                    // The other modes allow at most two passes: from phrase 0 to 1, then from 1 to
                    // 2. After that, both pass buttons and PassBtnEnabled are turned off, so
                    // phrase 2 must be played. onTick also ends passing five seconds into the
                    // timer.
                    if (Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[0])) {
                        GeneralClass.CurrentDclrtnMark[0] = "Pass";
                        Declaration.setText(GeneralClass.CurrentDclrtn[1]);
                        if (GeneralClass.CurrentGame.equals("Mímica"))
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                        else if (GeneralClass.CurrentGame.equals("Descripción libre"))
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                        else if (GeneralClass.CurrentGame.equals("Descripción limitada")) {
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                            Info2.setText("Prohibidas: " + GeneralClass.CurrentInfo2[1]);
                        }
                    }else if (Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[1])) {
                        // Passing from the second phrase leaves only the third, so passing is
                        // closed for the rest of the round.
                        GeneralClass.CurrentDclrtnMark[1] = "Pass";
                        Declaration.setText(GeneralClass.CurrentDclrtn[2]);
                        if (GeneralClass.CurrentGame.equals("Mímica"))
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                        else if (GeneralClass.CurrentGame.equals("Descripción libre"))
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                        else if (GeneralClass.CurrentGame.equals("Descripción limitada")) {
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                            Info2.setText("Prohibidas: " + GeneralClass.CurrentInfo2[2]);
                        }
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        GeneralClass.PassBtnEnabled = false;
                    }
                }
            }
        });
//Listener Pass2 button
        PassButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the first pass button; both act on the same marks and flags, so
                // either one may be pressed.
                PassButton2.startAnimation(GeneralClass.AnimClicked);
                //Play sound
                GeneralClass.PassMP.release();
                GeneralClass.PassMP = MediaPlayer.create(getApplicationContext(), R.raw.pass_sound);
                GeneralClass.PassMP.start();
                int i, j;
                i = j = 0;
                if (GeneralClass.CurrentGame.equals("Palabra clave")) {
                    for (; !Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[i]); i++ );
                    GeneralClass.CurrentDclrtnMark[i] = "Pass";
                    //Show next declaration
                    do {
                        i++;
                        if (i == 5) {
                            i = 0;
                            j++;
                        }
                        if (GeneralClass.CurrentDclrtnMark[i].equals("Pass") || GeneralClass.CurrentDclrtnMark[i].equals("Not used")) {
                            Declaration.setText(GeneralClass.CurrentDclrtn[i]);
                            break;
                        }
                    } while (j < 2);
                    if (j == 2) {//End duration of pass button
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        GeneralClass.PassBtnEnabled = false;
                    }
                }else {
                    if (Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[0])) {
                        GeneralClass.CurrentDclrtnMark[0] = "Pass";
                        Declaration.setText(GeneralClass.CurrentDclrtn[1]);
                        if (GeneralClass.CurrentGame.equals("Mímica"))
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                        else if (GeneralClass.CurrentGame.equals("Descripción libre"))
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                        else if (GeneralClass.CurrentGame.equals("Descripción limitada")) {
                            Info1.setText(GeneralClass.CurrentInfo1[1]);
                            Info2.setText("Prohibidas: " + GeneralClass.CurrentInfo2[1]);
                        }
                    }else if (Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[1])) {
                        GeneralClass.CurrentDclrtnMark[1] = "Pass";
                        Declaration.setText(GeneralClass.CurrentDclrtn[2]);
                        if (GeneralClass.CurrentGame.equals("Mímica"))
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                        else if (GeneralClass.CurrentGame.equals("Descripción libre"))
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                        else if (GeneralClass.CurrentGame.equals("Descripción limitada")) {
                            Info1.setText(GeneralClass.CurrentInfo1[2]);
                            Info2.setText("Prohibidas: " + GeneralClass.CurrentInfo2[2]);
                        }
                        PassButton1.setEnabled(false);
                        PassButton2.setEnabled(false);
                        GeneralClass.PassBtnEnabled = false;
                    }
                }
            }
        });
//Listener Info frame
        HelpInfo_GL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                // Touches go to the detector for the double-tap close and are then reported as
                // handled, so the frame consumes every touch it receives.
                gesture.onTouchEvent(me);
                return true;
            }
        });
//Listener sub info frame element
        subHideInfoBtn_GL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHideInfoBtn_GL.startAnimation(GeneralClass.AnimClicked);
                // The close button is disabled during the 150 ms delay, so it cannot run
                // CloseHelpWindowGL twice.
                subHideInfoBtn_GL.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloseHelpWindowGL();
                    }
                }, 150);
            }
        });
//Listener help link
        subHelpLink_GL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link turns one colour once it has been used; CloseHelpWindowGL sets it back
                // to the other.
                subHelpLink_GL.setTextColor(Color.parseColor("#990099"));
                grlClass.OpenLinkWeb(getBaseContext());
            }
        });
//Set fields information
        SetTurnInfo();
//Create timer
        CreateTimer(GameTime);
//Make sure the used lists exist
        try{
            // Opening each used list in append mode and closing it at once creates an empty file
            // when none exists, without dropping earlier entries, so the openFileInput calls in
            // DeclarationLoad_Run find a file. The two description modes share Dscrpn_Used.
            UsedListName = "Pswd_Used";
            UsedList_FOS = openFileOutput(UsedListName, Context.MODE_APPEND);
            UsedList_FOS.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        try{
            UsedListName = "Mime_Used";
            UsedList_FOS = openFileOutput(UsedListName, Context.MODE_APPEND);
            UsedList_FOS.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        try{
            UsedListName = "Dscrpn_Used";
            UsedList_FOS = openFileOutput(UsedListName, Context.MODE_APPEND);
            UsedList_FOS.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        try{
            UsedListName = "Pict_Used";
            UsedList_FOS = openFileOutput(UsedListName, Context.MODE_APPEND);
            UsedList_FOS.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

//Show the current turn: team, game, round and the game's time on the clock
    public void SetTurnInfo() {
        // In single-player mode the team line is left empty.
        if (GeneralClass.SingleOption)
            CrntTeamText.setText("");
        else
            CrntTeamText.setText("Equipo: " + GeneralClass.CurrentTeam);
        CrntGameText.setText("Juego: " + GeneralClass.CurrentGame);
        CrntRoundText.setText("Ronda: " + GeneralClass.CurrentRound + "/" + GeneralClass.RoundsDefined);
        // Example: PswrdTime 45 gives '00:45' and GameTime 46000. A game name that matches no case
        // leaves both the clock text and GameTime as they were.
        switch (GeneralClass.CurrentGame){
            case "Palabra clave":
                Clock.setText("00:" + GeneralClass.PswrdTime);
                GameTime = (GeneralClass.PswrdTime * 1000) + 1000;
                break;
            case "Descripción libre":
                Clock.setText("00:" + GeneralClass.DscrpnTime);
                GameTime = (GeneralClass.DscrpnTime * 1000) + 1000;
                break;
            case "Descripción limitada":
                Clock.setText("00:" + GeneralClass.DscLtdTime);
                GameTime = (GeneralClass.DscLtdTime * 1000) + 1000;
                break;
            case "Mímica":
                Clock.setText("00:" + GeneralClass.MimeTime);
                GameTime = (GeneralClass.MimeTime * 1000) + 1000;
                break;
            case "Pictograma":
                Clock.setText("00:" + GeneralClass.PictTime);
                GameTime = (GeneralClass.PictTime * 1000) + 1000;
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Loads the lists and phrases only when their flags are false. Both loaders join their worker
     * thread, so the UI thread waits for the file work. The backup is then rewritten on every
     * resume, after any new phrases have been picked, so a recreated screen reads back the current
     * round.
     */
    @Override
    protected void onResume() {
        //Keep activity instance for the phone state receiver
        if (GmActInstance == null)
            GmActInstance = this;
        // GameActRunning is true from here until onPause. The receiver checks it, so a ring pauses
        // the round only while this screen is in front.
        GeneralClass.GameActRunning = true;
//Load data base files
        if (!GeneralClass.LoadListSync.isFinished)
            LoadDataBaseFiles();
//Load declarations
        if (!GeneralClass.LoadDclrtnSync.isFinished)
            LoadDeclaration();
//Update values in back-up
        BkupVariablesData();
//Loading icon
        LoadingText.setVisibility(View.INVISIBLE);
        LoadingText.setEnabled(false);
//PhoneState receiver support, registered once: it must also hear the call end while paused
        if (PhnStPermssnEnabled && !PhnStRcvrRegistered) {
            // The receiver is registered on the saved instance, which is this activity from the
            // first onResume on.
            GmActInstance.registerReceiver(PhoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            PhnStRcvrRegistered = true;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only the foreground flag changes on pause. The timer and the receiver keep running, so a
        // round continues in the background.
        GeneralClass.GameActRunning = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Without the permission there is no receiver to pause the round, so a running timer is
     * cancelled and the wake lock released here. With the permission, the receiver registered in
     * onResume is unregistered instead.
     */
    @Override
    protected void onDestroy() {
        if (!PhnStPermssnEnabled) {
            if (GeneralClass.TimerRunning) {
                CntDwnTmr.cancel();
                GeneralClass.TimerRunning = false;
                if (wakeLock.isHeld())
                    wakeLock.release();
            }
//PhoneState receiver support
        }else if (PhnStPermssnEnabled)
            unregisterReceiver(PhoneStateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean KeyPressed = true;
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            GeneralClass.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            GeneralClass.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        else
            KeyPressed = super.onKeyDown(keyCode, event);
        return KeyPressed;
    }

    @Override
    public void onBackPressed() {
        // Popping the totals re-enables the menu buttons, and restarts their animations, that the
        // Results click had disabled.
        if (TotalsFragment.isVisible()){
            getFragmentManager().popBackStackImmediate();
            PlayButton.setEnabled(true);
            PlayButton.startAnimation(PlayButtonAnim);
            BackButton.setEnabled(true);
            BackButton.startAnimation(BackButtonAnim);
            ResultsButton.setEnabled(true);
            ResultsButton.startAnimation(ResultsButtonAnim);
            HelpBtn_GL.setEnabled(true);
        }else if (HelpInfo_GL.getVisibility() == View.VISIBLE)
            CloseHelpWindowGL();
        else
            moveTaskToBack(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PhoneStatePermissionID:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  // permission was granted
                    PhnStPermssnEnabled = true;
                else // permission denied
                    PhnStPermssnEnabled = false;
        }
    }

    /**
     * Hides the help frame and its close button, and re-enables Help, Play, Back and Results with
     * their looping animations, undoing what the Help click did. It is called from the double tap,
     * from the close button and from Back.
     */
    private void CloseHelpWindowGL(){
        HelpInfo_GL.setVisibility(View.INVISIBLE);
        HelpInfo_GL.setEnabled(false);
        subHideInfoBtn_GL.setVisibility(View.INVISIBLE);
        subHideInfoBtn_GL.setEnabled(false);
        subHelpLink_GL.setTextColor(Color.parseColor("#000099"));
        HelpBtn_GL.setEnabled(true);
        PlayButton.setEnabled(true);
        PlayButton.startAnimation(PlayButtonAnim);
        BackButton.setEnabled(true);
        BackButton.startAnimation(BackButtonAnim);
        ResultsButton.setEnabled(true);
        ResultsButton.startAnimation(ResultsButtonAnim);
    }

    /**
     * Builds a new CountDownTimer of the given length with one tick per second and stores it in
     * the static CntDwnTmr, replacing any earlier one; callers start it themselves. Inside onTick,
     * GameTime means this parameter, so each timer measures its thresholds from its own length.
     */
    private void CreateTimer(int GameTime){
        CntDwnTmr = new CountDownTimer(GameTime, 1000) { //1sec = 1000ms
            @Override
            public void onTick(long millisUntilFinished) {
                // Two digits are kept by padding below ten seconds: 15400 ms shows '00:15', and
                // 9400 ms falls into the second case and shows '00:09'.
                if (millisUntilFinished >= 10000)
                    Clock.setText("00:" + millisUntilFinished / 1000);
                else if (millisUntilFinished < 10000)
                    Clock.setText("00:0" + millisUntilFinished / 1000);
                // The clock turns red once fewer than 11000 ms remain, that is, from the tick that
                // shows 10.
                if (millisUntilFinished < 11000)
                    Clock.setTextColor(Color.argb(255, 255, 0, 0));
                // Each window is one second wide and ticks come one second apart, so in a normal
                // run the alarm plays once as the clock shows 10 and once as it shows 5. The
                // player is rebuilt so the sound restarts from its beginning.
                if ((millisUntilFinished < 11000 && millisUntilFinished > 10000) || (millisUntilFinished < 6000 && millisUntilFinished > 5000)){
                    //Play sound
                    GeneralClass.AlarmMP.release();
                    GeneralClass.AlarmMP = MediaPlayer.create(getApplicationContext(), R.raw.alarm_10sec);
                    GeneralClass.AlarmMP.start();
                }
                // With a 61000 ms timer, passing closes once fewer than 56000 ms remain, five
                // seconds in. A continued round measures from its own shorter length: an 8000 ms
                // timer closes passing below 3000 ms, but the continue branch re-enables the pass
                // buttons only if PassBtnEnabled was still true.
                if (millisUntilFinished < GameTime-5000 && !GeneralClass.CurrentGame.equals("Palabra clave")) {//Ends duration of pass button
                    PassButton1.setEnabled(false);
                    PassButton2.setEnabled(false);
                    GeneralClass.PassBtnEnabled = false;
                }
                // With a 61000 ms timer, Good and Wrong open once fewer than 60000 ms remain, that
                // is, from the second tick.
                if (millisUntilFinished < GameTime-1000) {//To let some seconds to slow finger release
                    GoodButton.setEnabled(true);
                    WrongButton.setEnabled(true);
                }
            }
            @Override
            public void onFinish() {//End of the round
                // Time has run out, so every answer button is disabled. Outside Palabra clave, the
                // phrase still shown is marked 'Wrong' so that SaveUsedDclrtn_Run records it as
                // used. In Palabra clave, unplayed and passed phrases keep their marks and stay
                // drawable.
                GoodButton.setEnabled(false);
                WrongButton.setEnabled(false);
                PassButton1.setEnabled(false);
                PassButton2.setEnabled(false);
                //Mark last declaration
                int i;
                if (!GeneralClass.CurrentGame.equals("Palabra clave")) {
                    for (i = 0; !Declaration.getText().toString().equals(GeneralClass.CurrentDclrtn[i]); i++);
                    GeneralClass.CurrentDclrtnMark[i] = "Wrong";
                }
                //Play end sound
                GeneralClass.FinishMP.start();
                //Set cleans values
                Clock.setText("00:00");
                // Setting '00:00' before EndCurrentGame makes it read a remaining time of 0, so a
                // timed-out round scores just its Good answers.
                Clock.setTextColor(Color.argb(255, 0, 0, 0));
                EndCurrentGame();
            }
        };
    }

//Back-up variables and games data to restore them when the activity is re-created
    public void BkupVariablesData() {
        // Writes one 'key;value;' line per field, in a fixed order that ReadVariablesBkup reads
        // back position by position. MODE_PRIVATE replaces the previous file, so only the latest
        // snapshot is kept. Values must not contain ';' or a line break, since the reader splits
        // on ';' and skips to the next line after each value.
        FileOutputStream VariablesBkUp = null;
        try{
            VariablesBkUp = openFileOutput("VariablesBkUp", Context.MODE_PRIVATE);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        PrintStream bkupWriter = new PrintStream(VariablesBkUp);
//Write Variables_Data values into back-up data
        bkupWriter.print("SingleOption;");
        bkupWriter.println(GeneralClass.SingleOption + ";");
        bkupWriter.print("TeamOption;");
        bkupWriter.println(GeneralClass.TeamOption + ";");
        bkupWriter.print("NumDefinedTeams;");
        bkupWriter.println(GeneralClass.NumDefinedTeams + ";");
        int i;
        // A null team name is written as 'NotDefined', which the reader turns back into null. The
        // same token is written for null phrases, infos, marks and the current team below.
        for (i = 0; i < 5; i++) {
            if (GeneralClass.NamesTeams[i] != null ) {
                bkupWriter.print("NamesTeams" + i + ";");
                bkupWriter.println(GeneralClass.NamesTeams[i] + ";");
            }else {//If null
                bkupWriter.print("NamesTeams" + i + ";");
                bkupWriter.println("NotDefined;" );
            }
        }
        bkupWriter.print("PswrdOption;");
        bkupWriter.println(GeneralClass.PswrdOption + ";");
        bkupWriter.print("DscrpnOption;");
        bkupWriter.println(GeneralClass.DscrpnOption + ";");
        bkupWriter.print("DscLtdOption;");
        bkupWriter.println(GeneralClass.DscLtdOption + ";");
        bkupWriter.print("MimeOption;");
        bkupWriter.println(GeneralClass.MimeOption + ";");
        bkupWriter.print("PictOption;");
        bkupWriter.println(GeneralClass.PictOption + ";");
        bkupWriter.print("NumSelectedGames;");
        bkupWriter.println(GeneralClass.NumSelectedGames + ";");
        for (i = 0; i < 5; i++) {
            bkupWriter.print("GamesSelected" + i + ";");
            bkupWriter.println(GeneralClass.GamesSelected[i] + ";");
        }
        bkupWriter.print("RoundsDefined;");
        bkupWriter.println(GeneralClass.RoundsDefined + ";");
        bkupWriter.print("PswrdTime;");
        bkupWriter.println(GeneralClass.PswrdTime + ";");
        bkupWriter.print("DscrpnTime;");
        bkupWriter.println(GeneralClass.DscrpnTime + ";");
        bkupWriter.print("DscLtdTime;");
        bkupWriter.println(GeneralClass.DscLtdTime + ";");
        bkupWriter.print("MimeTime;");
        bkupWriter.println(GeneralClass.MimeTime + ";");
        bkupWriter.print("PictTime;");
        bkupWriter.println(GeneralClass.PictTime + ";");
        bkupWriter.print("General1Option;");
        bkupWriter.println(GeneralClass.General1Option + ";");
        bkupWriter.print("General2Option;");
        bkupWriter.println(GeneralClass.General2Option + ";");
        bkupWriter.print("Childish1Option;");
        bkupWriter.println(GeneralClass.Childish1Option + ";");
//Write game variables into back-up data
        bkupWriter.print("CurrentRound;");
        bkupWriter.println(GeneralClass.CurrentRound + ";");
        if (GeneralClass.CurrentTeam != null ) {
            bkupWriter.print("CurrentTeam;");
            bkupWriter.println(GeneralClass.CurrentTeam + ";");
        }else {//If null
            bkupWriter.print("CurrentTeam;");
            bkupWriter.println("NotDefined;");
        }
        bkupWriter.print("CurrentGame;");
        bkupWriter.println(GeneralClass.CurrentGame + ";");
        for (i = 0; i < 5; i++) {
            if (GeneralClass.CurrentDclrtn[i] != null) {
                bkupWriter.print("CurrentDclrtn" + i + ";");
                bkupWriter.println(GeneralClass.CurrentDclrtn[i] + ";");
            }else {//If null
                bkupWriter.print("CurrentDclrtn" + i + ";");
                bkupWriter.println("NotDefined;");
            }
        }
        for (i = 0; i < 3; i++) {
            if (GeneralClass.CurrentInfo1[i] != null) {
                bkupWriter.print("CurrentInfo1" + i + ";");
                bkupWriter.println(GeneralClass.CurrentInfo1[i] + ";");
            }else {//If null
                bkupWriter.print("CurrentInfo1" + i + ";");
                bkupWriter.println("NotDefined;");
            }
            if (GeneralClass.CurrentInfo2[i] != null) {
                bkupWriter.print("CurrentInfo2" + i + ";");
                bkupWriter.println(GeneralClass.CurrentInfo2[i] + ";");
            }else {//If null
                bkupWriter.print("CurrentInfo2" + i + ";");
                bkupWriter.println("NotDefined;");
            }
        }
        for (i = 0; i < 5; i++) {
            if (GeneralClass.CurrentDclrtnMark[i] != null) {
                bkupWriter.print("CurrentDclrtnMark" + i + ";");
                bkupWriter.println(GeneralClass.CurrentDclrtnMark[i] + ";");
            }else {//If null
                bkupWriter.print("CurrentDclrtnMark" + i + ";");
                bkupWriter.println("NotDefined;");
            }
        }
        bkupWriter.print("GameFinished;");
        bkupWriter.println(GeneralClass.GameFinished + ";");
        bkupWriter.print("GamesPlayed;");
        bkupWriter.println(GeneralClass.GamesPlayed + ";");
        bkupWriter.print("TeamsPlayed;");
        bkupWriter.println(GeneralClass.TeamsPlayed + ";");
        bkupWriter.print("CurrentGuessed;");
        bkupWriter.println(GeneralClass.CurrentGuessed + ";");
        bkupWriter.print("CurrentRemainingTime;");
        bkupWriter.println(GeneralClass.CurrentRemainingTime + ";");
        for (i = 0; i < 5; i++) {
            bkupWriter.print("TotalsSingle" + i + ";");
            bkupWriter.println(GeneralClass.TotalsSingle[i] + ";");
        }
        // Keys join both indexes without a separator: row 1, column 3 is written as
        // 'TotalsTeams13'. Both loops run 0 to 4, so the grid is always 5 by 5.
        for (int j = 0; j < 5; j++ ) {
            for (int k = 0; k < 5; k++) {
                bkupWriter.print("TotalsTeams" + j + k + ";");
                bkupWriter.println(GeneralClass.TotalsTeams[j][k] + ";");
            }
        }
//Close all back_up files
        bkupWriter.close();
        try{
            VariablesBkUp.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the file written by BkupVariablesData in the same order. Each entry is taken as a key
     * and a value, and the value is applied only when the key matches the expected name. A
     * mismatched key still consumes its line and leaves the field unchanged, so entries must stay
     * in writer order. A file with no tokens makes hasNext false and leaves every GeneralClass
     * field as it was.
     */
    private void ReadVariablesBkup(){
        InputStream VariablesBkUp = null;
        try{
            VariablesBkUp = getBaseContext().openFileInput("VariablesBkUp");
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        // With ';' as the delimiter, next() returns the key and then the value, and nextLine()
        // discards the trailing ';' and the line break. Example: 'RoundsDefined;4;' yields key
        // 'RoundsDefined' and value '4', then nextLine consumes the final ';'.
        Scanner bkupReader = new Scanner(VariablesBkUp).useDelimiter(";");
//The bk-up file is not created in Open Game, it exist as the game has started before
        if (bkupReader.hasNext()) {
//Read back-up data for the game settings
            String key = bkupReader.next();
            String value = bkupReader.next();
            bkupReader.nextLine();
            // Only the exact texts 'true' and 'false' change a flag; any other value leaves it as
            // it was. The same rule holds for every boolean read below.
            if (key.equals("SingleOption")) {
                if (value.equals("true"))
                    GeneralClass.SingleOption = true;
                else if (value.equals("false"))
                    GeneralClass.SingleOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("TeamOption")) {
                if (value.equals("true"))
                    GeneralClass.TeamOption = true;
                else if (value.equals("false"))
                    GeneralClass.TeamOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("NumDefinedTeams"))
                GeneralClass.NumDefinedTeams = Integer.parseInt(value);
            int i;
            for (i = 0; i < 5; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("NamesTeams" + i)) {
                    if (value.equals("NotDefined"))
                        GeneralClass.NamesTeams[i] = null;
                    else
                        GeneralClass.NamesTeams[i] = value;
                }
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("PswrdOption")) {
                if (value.equals("true"))
                    GeneralClass.PswrdOption = true;
                else if (value.equals("false"))
                    GeneralClass.PswrdOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("DscrpnOption")) {
                if (value.equals("true"))
                    GeneralClass.DscrpnOption = true;
                else if (value.equals("false"))
                    GeneralClass.DscrpnOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("DscLtdOption")) {
                if (value.equals("true"))
                    GeneralClass.DscLtdOption = true;
                else if (value.equals("false"))
                    GeneralClass.DscLtdOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("MimeOption")) {
                if (value.equals("true"))
                    GeneralClass.MimeOption = true;
                else if (value.equals("false"))
                    GeneralClass.MimeOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("PictOption")) {
                if (value.equals("true"))
                    GeneralClass.PictOption = true;
                else if (value.equals("false"))
                    GeneralClass.PictOption = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("NumSelectedGames"))
                GeneralClass.NumSelectedGames = Integer.parseInt(value);
            for (i = 0; i < 5; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("GamesSelected" + i))
                    GeneralClass.GamesSelected[i] = value;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("RoundsDefined"))
                GeneralClass.RoundsDefined = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("PswrdTime"))
                GeneralClass.PswrdTime = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("DscrpnTime"))
                GeneralClass.DscrpnTime = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("DscLtdTime"))
                GeneralClass.DscLtdTime = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("MimeTime"))
                GeneralClass.MimeTime = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("PictTime"))
                GeneralClass.PictTime = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("General1Option")) {
                if (value.equals("true"))
                    GeneralClass.General1Option = true;
                else if (value.equals("false"))
                    GeneralClass.General1Option = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("General2Option")) {
                if (value.equals("true"))
                    GeneralClass.General2Option = true;
                else if (value.equals("false"))
                    GeneralClass.General2Option = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("Childish1Option")) {
                if (value.equals("true"))
                    GeneralClass.Childish1Option = true;
                else if (value.equals("false"))
                    GeneralClass.Childish1Option = false;
            }
//Read back-up data for the current game
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("CurrentRound"))
                GeneralClass.CurrentRound = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("CurrentTeam")) {
                if (value.equals("NotDefined"))
                    GeneralClass.CurrentTeam = null;
                else
                    GeneralClass.CurrentTeam = value;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("CurrentGame"))
                GeneralClass.CurrentGame = value;
            for (i = 0; i < 5; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("CurrentDclrtn" + i)) {
                    if (value.equals("NotDefined"))
                        GeneralClass.CurrentDclrtn[i] = null;
                    else
                        GeneralClass.CurrentDclrtn[i] = value;
                }
            }
            for (i = 0; i < 3; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("CurrentInfo1" + i)) {
                    if (value.equals("NotDefined"))
                        GeneralClass.CurrentInfo1[i] = null;
                    else
                        GeneralClass.CurrentInfo1[i] = value;
                }
            }
            for (i = 0; i < 3; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("CurrentInfo2" + i)) {
                    if (value.equals("NotDefined"))
                        GeneralClass.CurrentInfo2[i] = null;
                    else
                        GeneralClass.CurrentInfo2[i] = value;
                }
            }
            for (i = 0; i < 5; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("CurrentDclrtnMark" + i)) {
                    if (value.equals("NotDefined"))
                        GeneralClass.CurrentDclrtnMark[i] = null;
                    else
                        GeneralClass.CurrentDclrtnMark[i] = value;
                }
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("GameFinished")) {
                if (value.equals("true"))
                    GeneralClass.GameFinished = true;
                else if (value.equals("false"))
                    GeneralClass.GameFinished = false;
            }
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("GamesPlayed"))
                GeneralClass.GamesPlayed = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("TeamsPlayed"))
                GeneralClass.TeamsPlayed = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("CurrentGuessed"))
                GeneralClass.CurrentGuessed = Integer.parseInt(value);
            key = bkupReader.next();
            value = bkupReader.next();
            bkupReader.nextLine();
            if (key.equals("CurrentRemainingTime"))
                GeneralClass.CurrentRemainingTime = Integer.parseInt(value);
            for (i = 0; i < 5; i++) {
                key = bkupReader.next();
                value = bkupReader.next();
                bkupReader.nextLine();
                if (key.equals("TotalsSingle" + i))
                    GeneralClass.TotalsSingle[i] = Integer.parseInt(value);
            }
            for (int j = 0; j < 5; j++ ) {
                for (int k = 0; k < 5; k++) {
                    key = bkupReader.next();
                    value = bkupReader.next();
                    bkupReader.nextLine();
                    if (key.equals("TotalsTeams" + j + k))
                        GeneralClass.TotalsTeams[j][k] = Integer.parseInt(value);
                }
            }
        }
//Close all back_up files
        bkupReader.close();
        try{
            VariablesBkUp.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

//Load declaration data-base files into usable lists
    private void LoadDataBaseFiles(){
        // For each enabled mode, opens that mode's raw database and a private usable-list file,
        // then runs ListLoad_Run on a worker thread. Every block first sets
        // LoadListSync.isFinished to false, and either the worker or the else branch sets it true.
        // The method therefore leaves the flag true, and later onResume calls skip the reload.
        GeneralClass.LoadListSync.isFinished = false;
        if ( GeneralClass.PswrdOption ) {
            ListToLoad = "PswdDB";
            UsableListName = "Pswd_Usable";
            DataBase_IS = getResources().openRawResource(R.raw.db_pswd);
            try {
                // MODE_PRIVATE truncates the usable list, so every load rebuilds it from the
                // resource and numbers it from 1 again.
                UsableList_FOS = openFileOutput(UsableListName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
//Pass the data base thread to pass new list file by reference
            Thread thread = new Thread(ListLoad_Run);
            thread.start();
            try {
                // join blocks the UI thread until the list is written, so the four loads run one
                // after another and the static names and streams do not change while a worker is
                // using them.
                thread.join();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
//Wait background thread to finish
        }else
            GeneralClass.LoadListSync.isFinished = true;

        // join has already returned when this runs, and a run that ends normally sets the flag
        // before ending, so the while condition is then false and wait is not reached. The same
        // pattern follows each of the four loads.
        synchronized (GeneralClass.LoadListSync) {
            while (!GeneralClass.LoadListSync.isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        GeneralClass.LoadListSync.isFinished = false;
        if ( GeneralClass.MimeOption ) {
            ListToLoad = "MimeDB";
            UsableListName = "Mime_Usable";
            DataBase_IS = getResources().openRawResource(R.raw.db_mime);
            try {
                UsableList_FOS = openFileOutput(UsableListName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
//Pass the data base thread to pass new list file by reference
            Thread thread = new Thread(ListLoad_Run);
            thread.start();
            try {
                thread.join();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
//Wait background thread to finish
        }else
            GeneralClass.LoadListSync.isFinished = true;

        synchronized (GeneralClass.LoadListSync) {
            while (!GeneralClass.LoadListSync.isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        GeneralClass.LoadListSync.isFinished = false;
        // Both description modes draw from the same database and the same Dscrpn_Usable list.
        if ( GeneralClass.DscrpnOption || GeneralClass.DscLtdOption ) {
            ListToLoad = "DscrpnDB";
            UsableListName = "Dscrpn_Usable";
            DataBase_IS = getResources().openRawResource(R.raw.db_dscrpn);
            try {
                UsableList_FOS = openFileOutput(UsableListName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
//Pass the data base thread to pass new list file by reference
            Thread thread = new Thread(ListLoad_Run);
            thread.start();
            try {
                thread.join();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
//Wait background thread to finish
        }else
            GeneralClass.LoadListSync.isFinished = true;

        synchronized (GeneralClass.LoadListSync) {
            while (!GeneralClass.LoadListSync.isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        GeneralClass.LoadListSync.isFinished = false;
        if ( GeneralClass.PictOption ) {
            ListToLoad = "PictDB";
            UsableListName = "Pict_Usable";
            DataBase_IS = getResources().openRawResource(R.raw.db_pict);
            try {
                UsableList_FOS = openFileOutput(UsableListName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
//Pass the data base thread to pass new list file by reference
            Thread thread = new Thread(ListLoad_Run);
            thread.start();
            try {
                thread.join();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
//Wait background thread to finish
        }else
            GeneralClass.LoadListSync.isFinished = true;

        synchronized (GeneralClass.LoadListSync) {
            while (!GeneralClass.LoadListSync.isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

//Run data base files in background
    Runnable ListLoad_Run = new Runnable() {
        // Copies each row of the database resource whose first field matches an enabled option
        // (General1, General2, Childish1) into the usable list, giving each kept row a new id
        // counted from 1. Example: rows tagged General1, Childish1 and General2, with only the two
        // General options on, are written as ids 1 and 2. The ids therefore run without gaps from
        // 1 to the mode's Qty, which the random draw in DeclarationLoad_Run relies on.
        @Override
        public void run() {
            Scanner DB_Reader = new Scanner(DataBase_IS).useDelimiter(";");
            PrintStream Usable_Writer = new PrintStream(UsableList_FOS);
            String db;
            String declaration;
            String source;
            String forbidden1;
            String forbidden2;
            String forbidden3;
            // Each case reads its own row layout: db and phrase for PswdDB and PictDB, db, phrase
            // and source for MimeDB, and db, phrase, source and three forbidden words for
            // DscrpnDB. The kept fields are written after the new id in the same order.
            switch (ListToLoad) {
                case "PswdDB":
                    // PswdQty, DscrpnQty, MimeQty and PictQty end up as the number of rows
                    // written. DeclarationLoad_Run uses them as the highest id and to decide when
                    // to empty the used list.
                    GeneralClass.PswdQty = 0;
                    // The do-while reads a row before testing hasNext, so the resource must hold
                    // at least one row. nextLine then skips whatever is left of each row.
                    do {
                        db = DB_Reader.next();
                        declaration = DB_Reader.next();
                        if ((GeneralClass.General1Option && db.equals("General1")) ||
                                (GeneralClass.General2Option && db.equals("General2")) ||
                                (GeneralClass.Childish1Option && db.equals("Childish1"))){
                            GeneralClass.PswdQty++;
                            Usable_Writer.print(GeneralClass.PswdQty + ";");
                            Usable_Writer.println(declaration + ";");
                        }
                        DB_Reader.nextLine();
                    } while (DB_Reader.hasNext());
                    break;
                case "DscrpnDB":
                    GeneralClass.DscrpnQty = 0;
                    do {
                        db = DB_Reader.next();
                        declaration = DB_Reader.next();
                        source = DB_Reader.next();
                        forbidden1 = DB_Reader.next();
                        forbidden2 = DB_Reader.next();
                        forbidden3 = DB_Reader.next();
                        if ((GeneralClass.General1Option && db.equals("General1")) ||
                                (GeneralClass.General2Option && db.equals("General2")) ||
                                (GeneralClass.Childish1Option && db.equals("Childish1"))){
                            GeneralClass.DscrpnQty++;
                            Usable_Writer.print(GeneralClass.DscrpnQty + ";");
                            Usable_Writer.print(declaration + ";");
                            Usable_Writer.print(source + ";");
                            Usable_Writer.print(forbidden1 + ";");
                            Usable_Writer.print(forbidden2 + ";");
                            Usable_Writer.println(forbidden3 + ";");
                        }
                        DB_Reader.nextLine();
                    } while (DB_Reader.hasNext());
                    break;
                case "MimeDB":
                    GeneralClass.MimeQty = 0;
                    do {
                        db = DB_Reader.next();
                        declaration = DB_Reader.next();
                        source = DB_Reader.next();
                        if ((GeneralClass.General1Option && db.equals("General1")) ||
                                (GeneralClass.General2Option && db.equals("General2")) ||
                                (GeneralClass.Childish1Option && db.equals("Childish1"))){
                            GeneralClass.MimeQty++;
                            Usable_Writer.print(GeneralClass.MimeQty + ";");
                            Usable_Writer.print(declaration + ";");
                            Usable_Writer.println(source + ";");
                        }
                        DB_Reader.nextLine();
                    } while (DB_Reader.hasNext());
                    break;
                case "PictDB":
                    GeneralClass.PictQty = 0;
                    do {
                        db = DB_Reader.next();
                        declaration = DB_Reader.next();
                        if ((GeneralClass.General1Option && db.equals("General1")) ||
                                (GeneralClass.General2Option && db.equals("General2")) ||
                                (GeneralClass.Childish1Option && db.equals("Childish1"))){
                            GeneralClass.PictQty++;
                            Usable_Writer.print(GeneralClass.PictQty + ";");
                            Usable_Writer.println(declaration + ";");
                        }
                        DB_Reader.nextLine();
                    } while (DB_Reader.hasNext());
                    break;
            }
//Close files
            DB_Reader.close();
            Usable_Writer.close();
            try{
                DataBase_IS.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            try{
                UsableList_FOS.close();
            }catch (IOException e){
                e.printStackTrace();
            }
//Notify to main thread is finished
            synchronized (GeneralClass.LoadListSync) {
                // The flag is set and the waiter woken while holding the lock, the same hand-off
                // used by the other two runnables.
                GeneralClass.LoadListSync.isFinished = true;
                GeneralClass.LoadListSync.notify();
            }
        }
    };

//End and save game round
    private void EndCurrentGame() {
        // Ends the round in this order: stop the timer, read the seconds left from the clock text,
        // append the round's Good and Wrong phrases to the used list, add the score to the totals,
        // save it through grlClass, show the result fragment, and drop the screen-on hold.
        // Example: a clock of '00:23' gives CurrentRemainingTime 23.
        CntDwnTmr.cancel();
        GeneralClass.TimerRunning = false;
        GeneralClass.CurrentRemainingTime = Integer.valueOf(Clock.getText().toString().substring(3));
//Update listed of used declarations
        if (GeneralClass.CurrentGame.equals("Palabra clave")) {
            // Picks the same file pair that LoadDeclaration used for this mode, because
            // SaveUsedDclrtn_Run looks up the round's phrases in that usable list.
            UsableListName = "Pswd_Usable";
            UsedListName = "Pswd_Used";
        }else if (GeneralClass.CurrentGame.equals("Descripción libre") || GeneralClass.CurrentGame.equals("Descripción limitada")) {
            UsableListName = "Dscrpn_Usable";
            UsedListName = "Dscrpn_Used";
        }else if (GeneralClass.CurrentGame.equals("Mímica")) {
            UsableListName = "Mime_Usable";
            UsedListName = "Mime_Used";
        }else if (GeneralClass.CurrentGame.equals("Pictograma")) {
            UsableListName = "Pict_Usable";
            UsedListName = "Pict_Used";
        }
        Thread thread = new Thread(SaveUsedDclrtn_Run);
        thread.start();
        try {
            // The worker is joined before the totals are touched, so the used list is complete
            // before the score is saved.
            thread.join();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
//Wait background threads to finish
        synchronized (GeneralClass.SaveUsedDclrtnSync) {
            while (!GeneralClass.SaveUsedDclrtnSync.isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
//Edit time totals for scores table
        if (GeneralClass.SingleOption) {
            // Score = Good answers + seconds left, added only when at least one answer was Good.
            // Example: Palabra clave with 3 Good answers and 12 seconds left adds 15; a round with
            // no Good answer adds nothing, however much time was left. The column is the position
            // of CurrentGame in GamesSelected, and the search relies on that game being listed
            // there.
            int i = 0;
            for (; !GeneralClass.GamesSelected[i].equals(GeneralClass.CurrentGame); i++) ;
            if (GeneralClass.CurrentGuessed > 0)
                GeneralClass.TotalsSingle[i] = GeneralClass.TotalsSingle[i] + GeneralClass.CurrentGuessed + GeneralClass.CurrentRemainingTime;
        }else if (GeneralClass.TeamOption) {
            int i = 0;
            int j = 0;
            // The team row is the position of CurrentTeam in NamesTeams and the column the
            // position of CurrentGame in GamesSelected; both searches rely on the names being
            // present.
            for (; !GeneralClass.NamesTeams[i].equals(GeneralClass.CurrentTeam); i++);
            for (; !GeneralClass.GamesSelected[j].equals(GeneralClass.CurrentGame); j++);
            if (GeneralClass.CurrentGuessed > 0)
                GeneralClass.TotalsTeams[i][j] = GeneralClass.TotalsTeams[i][j] + GeneralClass.CurrentGuessed + GeneralClass.CurrentRemainingTime;
        }
//save the scores of the round and show the result
        if (GeneralClass.CurrentGuessed > 0)
            grlClass.SaveResultsByRound(this, ( GeneralClass.CurrentGuessed + GeneralClass.CurrentRemainingTime));
        else
            grlClass.SaveResultsByRound(this, 0);
        // The result fragment is added without a back-stack entry. commitAllowingStateLoss lets
        // the commit go through even after the activity state has been saved, as can happen when
        // the timer ends with the screen in the background.
        ResultTransaction = fragmentManager.beginTransaction();
        ResultTransaction.add(R.id.ResultsContainer_FL, ResultFragment);
        ResultTransaction.disallowAddToBackStack();
        ResultTransaction.commitAllowingStateLoss();
//Clears screen-on flag
        if (wakeLock.isHeld())
            wakeLock.release();
        gameWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

//Pick the declarations for the current round
    public void LoadDeclaration() {
        // Points the shared list names at the current mode's files, then runs DeclarationLoad_Run
        // on a worker thread and joins it, so CurrentDclrtn and the info arrays are filled when
        // this returns. Both description modes use the Dscrpn files. The flag is false on entry
        // and the worker sets it true, so the wait loop below is already satisfied once a normal
        // run has been joined.
        GeneralClass.LoadDclrtnSync.isFinished = false;
        switch (GeneralClass.CurrentGame) {
            case "Palabra clave": UsableListName = "Pswd_Usable";
                UsedListName = "Pswd_Used";
                break;
            case "Descripción libre": UsableListName = "Dscrpn_Usable";
                UsedListName = "Dscrpn_Used";
                break;
            case "Descripción limitada": UsableListName = "Dscrpn_Usable";
                UsedListName = "Dscrpn_Used";
                break;
            case "Mímica": UsableListName = "Mime_Usable";
                UsedListName = "Mime_Used";
                break;
            case "Pictograma": UsableListName = "Pict_Usable";
                UsedListName = "Pict_Used";
                break;
        }
//Pass the data base thread to pass new list file by reference
        Thread thread = new Thread(DeclarationLoad_Run);
        thread.start();
        try {
            thread.join();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
//Wait background thread to finish
        synchronized (GeneralClass.LoadDclrtnSync) {
            while (!GeneralClass.LoadDclrtnSync.isFinished) {
                try {
                    GameActivity.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

//Run declaration data-base files in background
    Runnable DeclarationLoad_Run = new Runnable() {
        // Opens the usable list and the used list, empties the used list when too few unused
        // phrases remain, then fills the round's slots with random ids between 1 and the mode's
        // count. An id is redrawn if it was already picked this round or if its phrase appears in
        // the used list. The chosen row's phrase and info fields are then copied into
        // CurrentDclrtn, CurrentInfo1 and CurrentInfo2.
        @Override
        public void run() {
            try {
                UsableLists_IS = getBaseContext().openFileInput(UsableListName);
                UsedLists_IS = getBaseContext().openFileInput(UsedListName);
                UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_APPEND);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
            Scanner UsableLists_Reader = new Scanner(UsableLists_IS).useDelimiter(";");
            Scanner UsedLists_Reader = new Scanner(UsedLists_IS).useDelimiter(";");
            PrintStream UsedLists_Writer = new PrintStream(UsedList_FOS);
//Count the size of the used list
            int UsedQty = 0;
            // Each line of the used list holds one phrase, so counting lines gives how many
            // phrases earlier rounds consumed. Example: three saved phrases give UsedQty 3, and an
            // empty file gives 0.
            while (UsedLists_Reader.hasNextLine()) {
                UsedQty++;
                UsedLists_Reader.nextLine();
                if (!UsedLists_Reader.hasNextLine())
                    break;
            }
//Reset used list if needed
            if (GeneralClass.CurrentGame.equals("Palabra clave")) {
                // Palabra clave empties the used list when at most five phrases are left unused;
                // the other modes do so at three, matching how many phrases a round needs.
                // Example: with PswdQty 40 and 35 used, 35 >= 35, so the list is emptied and every
                // phrase becomes drawable again.
                if (UsedQty >= GeneralClass.PswdQty - 5) {
                    try{
                        // Opening with MODE_PRIVATE truncates the file to empty, and the stream is
                        // closed at once since nothing is written to it. The picking loop below
                        // reopens the used list for reading, so it sees the emptied file.
                        UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_PRIVATE);
                        UsedList_FOS.flush();
                        UsedList_FOS.close();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    UsedLists_Writer.flush();
                }
            }else if (GeneralClass.CurrentGame.equals("Pictograma")) {
                if (UsedQty >= GeneralClass.PictQty - 3) {
                    try{
                        UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_PRIVATE);
                        UsedList_FOS.flush();
                        UsedList_FOS.close();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    UsedLists_Writer.flush();
                }
            }else if (GeneralClass.CurrentGame.equals("Descripción libre") || GeneralClass.CurrentGame.equals("Descripción limitada")) {
                if (UsedQty >= GeneralClass.DscrpnQty - 3) {
                    try{
                        UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_PRIVATE);
                        UsedList_FOS.flush();
                        UsedList_FOS.close();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    UsedLists_Writer.flush();
                }
            }else if (GeneralClass.CurrentGame.equals("Mímica")) {
                if (UsedQty >= GeneralClass.MimeQty - 3) {
                    try{
                        UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_PRIVATE);
                        UsedList_FOS.flush();
                        UsedList_FOS.close();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    UsedLists_Writer.flush();
                }
            }
//Generate unique id numbers to pick up randomly
            int counter = 0;
            String id;
            String declaration;
            String info1 = null;
            String info2_1 = null;
            String info2_2 = null;
            String info2_3 = null;
            // Ids are drawn from 1 to MaxID inclusive: nextInt(MaxID) + 1. Example: MaxID 40 gives
            // 1 to 40. MaxID must be at least 1, since nextInt rejects a bound of 0.
            int minID=1, MaxID = 0;
            Boolean StillUsed;
            String RndStg;
            Random RndObj = new Random();
            int randomID = 0;
            // The ids picked this round, kept as strings. Ids start at 1, so '0' never matches a
            // drawn id and marks an empty slot in the duplicate check.
            String[] idLoaded = new String[5];
            idLoaded[0] = "0";
            idLoaded[1] = "0";
            idLoaded[2] = "0";
            idLoaded[3] = "0";
            idLoaded[4] = "0";
            // The phrase slots are nulled so that the while loop below runs once for each slot to
            // fill. The info arrays are not cleared; only modes that use them overwrite them.
            GeneralClass.CurrentDclrtn[0]= null;
            GeneralClass.CurrentDclrtn[1]= null;
            GeneralClass.CurrentDclrtn[2]= null;
            GeneralClass.CurrentDclrtn[3]= null;
            GeneralClass.CurrentDclrtn[4]= null;
            switch (GeneralClass.CurrentGame) {
                case "Palabra clave":
                    // Five phrases per round for Palabra clave and three for the other modes,
                    // matching the slots the answer and pass handlers walk through.
                    counter = 5;//per round
                    MaxID = GeneralClass.PswdQty;
                    break;
                case "Descripción libre":
                    counter = 3;//per round
                    MaxID = GeneralClass.DscrpnQty;
                    break;
                case "Descripción limitada":
                    counter = 3;//per round
                    MaxID = GeneralClass.DscrpnQty;
                    break;
                case "Mímica":
                    counter = 3;//per round
                    MaxID = GeneralClass.MimeQty;
                    break;
                case "Pictograma":
                    counter = 3;//per round
                    MaxID = GeneralClass.PictQty;
                    break;
            }
//To load the declaration current round
            for (int i = 0; i < counter; i++) {
                // A slot stays null, and a new id is drawn, when the chosen id has no row in the
                // usable list.
                while (GeneralClass.CurrentDclrtn[i] == null) {
                    do {
//New number
                        StillUsed = false;
                        randomID = RndObj.nextInt((MaxID - minID) + 1) + minID;
                        RndStg = String.valueOf(randomID);
                        // Rejects an id already chosen for an earlier slot this round, before any
                        // file is read.
                        if (idLoaded[0].equals(RndStg) || idLoaded[1].equals(RndStg) || idLoaded[2].equals(RndStg) || idLoaded[3].equals(RndStg) || idLoaded[4].equals(RndStg))
                            StillUsed = true;
//Check if it was used previously
                        if (!StillUsed) {
//Find declaration of the random id
                            try {
                                // A Scanner cannot rewind its stream, so each lookup closes the
                                // usable file, opens it again and builds a new Scanner. reset() on
                                // the old scanner only restores its default settings.
                                UsableLists_IS.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                            try {
                                UsableLists_IS = getBaseContext().openFileInput(UsableListName);
                            }catch (FileNotFoundException e){
                                e.printStackTrace();
                            }
                            UsableLists_Reader.reset();
                            UsableLists_Reader = new Scanner(UsableLists_IS).useDelimiter(";");
                            declaration = null;
                            // The whole file is read even after a match; declaration stays null if
                            // no row carries the drawn id.
                            do {
                                id = UsableLists_Reader.next();
                                if (id.equals(RndStg))
                                    declaration = UsableLists_Reader.next();
                                UsableLists_Reader.nextLine();
                            } while (UsableLists_Reader.hasNextLine());
//Check if random declaration still used
                            try {
                                UsedLists_IS.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                            try {
                                UsedLists_IS = getBaseContext().openFileInput(UsedListName);
                            }catch (FileNotFoundException e){
                                e.printStackTrace();
                            }
                            UsedLists_Reader.reset();
                            UsedLists_Reader = new Scanner(UsedLists_IS).useDelimiter(";");
                            // Each used row holds 'phrase;', so its first token is compared with
                            // the drawn phrase. A match sends the do-while back to draw another
                            // id.
                            do {
                                if (!UsedLists_Reader.hasNextLine())
                                    break;
                                String dclntUsed = UsedLists_Reader.next();
                                if (dclntUsed.equals(declaration)) {
                                    StillUsed = true;
                                    break;
                                }
                                UsedLists_Reader.nextLine();
                            }while (UsedLists_Reader.hasNextLine());
                        }
                    }while (StillUsed);
//Store current id loaded
                    idLoaded[i] = RndStg;
//Apply the id to the data-base declarations
                    try {
                        // With the id settled, the usable file is read again and each row's fields
                        // are taken in the mode's layout: id and phrase for Palabra clave and
                        // Pictograma, plus one info field for Mímica and Descripción libre, plus
                        // three forbidden words for Descripción limitada. Descripción libre rows
                        // also carry the forbidden words, and nextLine skips them.
                        UsableLists_IS.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    try {
                        UsableLists_IS = getBaseContext().openFileInput(UsableListName);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                    UsableLists_Reader.reset();
                    UsableLists_Reader = new Scanner(UsableLists_IS).useDelimiter(";");
                    do {
                        id = UsableLists_Reader.next();
                        declaration = UsableLists_Reader.next();
                        if (GeneralClass.CurrentGame.equals("Mímica"))
                            info1 = UsableLists_Reader.next();
                        else if (GeneralClass.CurrentGame.equals("Descripción libre"))
                            info1 = UsableLists_Reader.next();
                        else if (GeneralClass.CurrentGame.equals("Descripción limitada")) {
                            info1 = UsableLists_Reader.next();
                            info2_1 = UsableLists_Reader.next();
                            info2_2 = UsableLists_Reader.next();
                            info2_3 = UsableLists_Reader.next();
                        }
                        if (id.equals(RndStg)) {
                            GeneralClass.CurrentDclrtn[i] = declaration;
                            if (GeneralClass.CurrentGame.equals("Mímica") || GeneralClass.CurrentGame.equals("Descripción libre") )
                                GeneralClass.CurrentInfo1[i] = info1;
                            else if (GeneralClass.CurrentGame.equals("Descripción limitada") ) {
                                GeneralClass.CurrentInfo1[i] = info1;
                                // The three forbidden words are joined as 'a, b, c' and shown
                                // after the 'Prohibidas: ' prefix.
                                GeneralClass.CurrentInfo2[i] = info2_1 + ", " + info2_2 + ", " + info2_3;
                            }
                        }
                        UsableLists_Reader.nextLine();
                    }while (UsableLists_Reader.hasNextLine());
                }
            }
//Close files
            UsableLists_Reader.close();
            UsedLists_Reader.close();
            UsedLists_Writer.close();
            try{
                UsableLists_IS.close();
                UsedLists_IS.close();
                UsedList_FOS.close();
            }catch (IOException e){
                e.printStackTrace();
            }
//Notify finished task to Game activity
            synchronized (GeneralClass.LoadDclrtnSync) {
                // Sets the flag and wakes any waiter while holding the lock, after every file has
                // been closed.
                GeneralClass.LoadDclrtnSync.isFinished = true;
                GeneralClass.LoadDclrtnSync.notify();
            }
        }
    };

    /**
     * Runs at the end of a round and appends the phrases marked Good or Wrong to the mode's used
     * list, so later rounds skip them. Each such phrase is looked up in the usable list by its
     * text and written only if found. The usable file is then reopened, so the next lookup starts
     * from its first row.
     */
    Runnable SaveUsedDclrtn_Run = new Runnable() {
        @Override
        public void run() {
            try {
                UsableLists_IS = getBaseContext().openFileInput(UsableListName);
                UsedList_FOS = getBaseContext().openFileOutput(UsedListName, Context.MODE_APPEND);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
            Scanner UsableLists_Reader = new Scanner(UsableLists_IS).useDelimiter(";");
            PrintStream UsedLists_Writer = new PrintStream(UsedList_FOS);
//Save used previous round declarations to not repeat in next rounds
            for (int i=0;i<=4;i++ ) {
                // Only Good and Wrong phrases are recorded; passed and unplayed ones stay out of
                // the used list so they can be drawn again. In three-phrase modes, slots 3 and 4
                // keep the 'Not used' mark set when the round started.
                if (GeneralClass.CurrentDclrtnMark[i].equals("Good") || GeneralClass.CurrentDclrtnMark[i].equals("Wrong") ) {
                    do {
                        // The id token is skipped and the phrase compared. A matching phrase is
                        // appended as 'phrase;' on its own line, the form that DeclarationLoad_Run
                        // reads.
                        UsableLists_Reader.next();
                        String Dclrtn = UsableLists_Reader.next();
                        if (Dclrtn.equals(GeneralClass.CurrentDclrtn[i])) {
                            UsedLists_Writer.print(Dclrtn);
                            UsedLists_Writer.println(";");
                            break;
                        }
                        UsableLists_Reader.nextLine();
                    } while (UsableLists_Reader.hasNextLine());
                    // Reopening the usable file and building a new Scanner restarts the search for
                    // the next marked phrase from the top, since phrases may appear in any order.
                    try {
                        UsableLists_IS.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    try {
                        UsableLists_IS = getBaseContext().openFileInput(UsableListName);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                    UsableLists_Reader.reset();
                    UsableLists_Reader = new Scanner(UsableLists_IS).useDelimiter(";");
                }
            }
//Close files
            UsableLists_Reader.close();
            UsedLists_Writer.close();
            try{
                UsableLists_IS.close();
                UsedList_FOS.close();
            }catch (IOException e){
                e.printStackTrace();
            }
//Notify finished task to Game activity
            synchronized (GeneralClass.SaveUsedDclrtnSync) {
                // The flag is set while holding the lock, and the waiter is then woken, after both
                // files are closed, so EndCurrentGame reads a complete used list.
                GeneralClass.SaveUsedDclrtnSync.isFinished = true;
                GeneralClass.SaveUsedDclrtnSync.notify();
            }
        }
    };

}
