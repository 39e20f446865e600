/*
 * Runs the app's welcome screen. It sizes the text from device metrics kept in static GeneralClass
 * fields and creates the shared looping music player. It wires the Start, Help, close, link and
 * Play/Mute controls, most of which act 150 ms after the tap so the click animation can show
 * first. Music and the fade-out of TradeImage begin 4 s after creation. The lifecycle methods
 * pause or resume the player according to GeneralClass.MusicState and ChangeActivStatus. Back
 * either closes the help overlay or releases the players, deletes four files and ends the process.
 */
package dsd.interrogados;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class WelcomeActivity extends AppCompatActivity {

    // Auxiliary Vars.
    private Animation StartButtonAnim;
    /**
     * Fades TradeImage out; its listener hides and disables the image once the fade ends.
     */
    private Animation SlowFade;
    /**
     * Only its double-tap listener acts. It receives only the touches that land on the HelpInfo_WL
     * overlay.
     */
    private GestureDetector gesture;

    // Layout Element Vars.
    private TextView TitleText;
    private TextView StartButton;
    private FrameLayout PlayMuteButton;
    private FrameLayout HelpBtn_WL;
    private ImageView TradeImage;
    private TextView HelpTxtBtn_WL;
    /**
     * Help overlay. Its visibility decides whether onBackPressed closes it or exits the app.
     */
    private FrameLayout HelpInfo_WL;
    private ImageView subHideInfoBtn_WL;
    private TextView subHelpTitle_WL;
    private TextView subHelpInfo_WL;
    private TextView subHelpLink_WL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The AdMob app ID is split in two parts and joined at initialization
        String mob_id_app1 = "ca-app-pub-XXXXXXXXXXXXXXXX";
        String mob_id_app2 = "~XXXXXXXXXX";



        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.welcome_lyt);

        final GeneralClass grlClass = new GeneralClass();  // Instances a interface to General Class


        // Called before the sizing code below, which reads GeneralClass's static metrics
        // (DeviceHeightDP, ScreenDensity, pxTextButton, pxTextInfo, dpTextInfo).
        grlClass.getSystProperties(WelcomeActivity.this);  //Dispatching the standar methods in General Class calling it's Methods, passing the actual context (this)


        // MusicMP is static and shared with other activities; onBackPressed releases it on exit,
        // and a player left by an earlier instance of this screen is released here.
        if (GeneralClass.MusicMP != null){GeneralClass.MusicMP.release();}
        // MediaPlayer.create returns an already prepared player, so start() can be called later
        // without prepare(). It is not started here; the delayed runnable further down starts it.
        GeneralClass.MusicMP = MediaPlayer.create(getApplicationContext(),R.raw.music); //Preparing Music Player
        GeneralClass.MusicMP.setLooping(true);


        // The two string parts are joined into a single app ID.
        MobileAds.initialize(this, mob_id_app1 + mob_id_app2);


        // Stored statically so every button on this screen can reuse the same click animation.
        GeneralClass.AnimClicked = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.clicked_button); //Instances animation
        StartButtonAnim = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.clickable_rect_grow);
        SlowFade = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.slow_fade_out);



        TitleText = findViewById(R.id.Title_TV);
        StartButton = findViewById(R.id.StartBtn_TV);
        StartButton.startAnimation(StartButtonAnim);
        HelpInfo_WL = findViewById(R.id.HelpInfo_WL_FL);
        HelpBtn_WL = findViewById(R.id.HelpBtn_WL_SF);
        HelpTxtBtn_WL = findViewById(R.id.HelpTxtBtn_WL_TV);
        subHideInfoBtn_WL = findViewById(R.id.HideMenuBtn_IV);
        subHelpTitle_WL = findViewById(R.id.HelpTitle_TV);
        subHelpInfo_WL = findViewById(R.id.HelpText_TV);
        subHelpLink_WL = findViewById(R.id.LinkWeb_TV);
        PlayMuteButton = findViewById(R.id.PlayMuteBtn_FL);
        TradeImage = findViewById(R.id.TradeImg_IV);


        // The title is 8% of the screen height, converted from dp to px. Example: 640 dp at
        // density 480 gives 0.08 × 640 × 3 = 153.6, rounded to 154 px.
        TitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(0.08F * GeneralClass.DeviceHeightDP * (GeneralClass.ScreenDensity / 160.0F)));
        StartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        // The help label is 2 dp smaller than the other buttons. At density 320 that is 2 × 2 = 4
        // px less than pxTextButton.
        HelpTxtBtn_WL.setTextSize(TypedValue.COMPLEX_UNIT_PX, (GeneralClass.pxTextButton - Math.round(2.0F * (GeneralClass.ScreenDensity / 160.0F))));
        // SP units, unlike the PX sizes above, also follow the user's font-scale setting.
        subHelpTitle_WL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        subHelpInfo_WL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        subHelpLink_WL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);

        // ButtonClose is only resized

        ViewGroup.LayoutParams pmsCloseHelp = subHideInfoBtn_WL.getLayoutParams();
        // The close icon is a square whose side is the info text size plus 12 dp. At density 240
        // that adds 12 × 1.5 = 18 px.
        pmsCloseHelp.height = GeneralClass.pxTextInfo + Math.round(12.0F * (GeneralClass.ScreenDensity / 160.0F));
        pmsCloseHelp.width = GeneralClass.pxTextInfo + Math.round(12.0F * (GeneralClass.ScreenDensity / 160.0F));
        subHideInfoBtn_WL.setLayoutParams(pmsCloseHelp);


        // ***************************************************************************  Preparing Gestures


        gesture = new GestureDetector(WelcomeActivity.this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });







        gesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent me){



                return false;
            }




            @Override
            public boolean onDoubleTap(MotionEvent me){

                // A double tap on the overlay closes help, just like the close icon and Back.
                CloseHelpWindowWL();

                return true;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent me){
                if(me.getAction()==MotionEvent.ACTION_MOVE){

                }
                else if(me.getAction()==MotionEvent.ACTION_UP){

                }


                return false;
            }
        });




        // **********************************************************************************************  Preparing Button's actions


        StartButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {



                // Disabling the button stops repeated taps from launching the setup screen twice
                // during the 150 ms delay. onRestart re-enables it.
                StartButton.startAnimation(GeneralClass.AnimClicked);
                StartButton.setEnabled(false);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This is set before startActivity, so onPause, which runs as this screen
                        // leaves, keeps the music going. The 4 s runnable also starts the music
                        // when it sees this value.
                        GeneralClass.ChangeActivStatus = "launchingSetup";

                        final Intent intent = new Intent(WelcomeActivity.this, SetupActivity.class);

                        startActivity(intent);

                    }
                }, 150);



            }});

        HelpBtn_WL.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {



                HelpBtn_WL.startAnimation(GeneralClass.AnimClicked);
                // Help and Start are both disabled and Start's pulse is stopped while the overlay
                // is up. CloseHelpWindowWL undoes all three.
                HelpBtn_WL.setEnabled(false);
                StartButton.setEnabled(false);
                StartButton.clearAnimation();


                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The texts are set on every opening, just before the overlay becomes
                        // visible.
                        subHelpTitle_WL.setText("Interrogados");
                        subHelpInfo_WL.setText("Interrogados es una aplicación que sirve para jugar charadas en 5 modalidades");

                        HelpInfo_WL.setVisibility(View.VISIBLE);
                        HelpInfo_WL.setEnabled(true);
                        subHideInfoBtn_WL.setVisibility(View.VISIBLE);
                        subHideInfoBtn_WL.setEnabled(true);
                    }
                }, 150);


            }});


        // Returning true consumes every touch on the overlay, so nothing beneath it reacts. Each
        // event still goes to the detector for double-tap recognition.
        HelpInfo_WL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {

                gesture.onTouchEvent(me);

                return true;
            }
        });





        subHideInfoBtn_WL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                subHideInfoBtn_WL.startAnimation(GeneralClass.AnimClicked);
                // Disabled so a second tap can't schedule another close. The Help button's
                // runnable enables it again the next time help opens.
                subHideInfoBtn_WL.setEnabled(false);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        CloseHelpWindowWL();

                    }
                }, 150);



            }});



        PlayMuteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {




                // This button is never disabled, so each tap queues its own toggle 150 ms later.
                PlayMuteButton.startAnimation(GeneralClass.AnimClicked);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Toggle play / pause.

                        if (GeneralClass.MusicState.equals("playing")){

                            // While playing, the button shows btn_music_mute; while paused,
                            // btn_music_play. onRestart restores the same pairing.
                            GeneralClass.MusicMP.pause();
                            GeneralClass.MusicState = "paused";

                            PlayMuteButton.setBackgroundResource(R.drawable.btn_music_play);

                        } else if (GeneralClass.MusicState.equals("paused")){

                            GeneralClass.MusicMP.start();
                            GeneralClass.MusicState = "playing";

                            PlayMuteButton.setBackgroundResource(R.drawable.btn_music_mute);
                        }
                    }
                }, 150);




            }});



        SlowFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hiding the view keeps the image gone once the fade has finished.
                TradeImage.setVisibility(View.INVISIBLE);
                TradeImage.setEnabled(false);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        final Handler handler  = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                TradeImage.startAnimation(SlowFade);
                // isAtLeast(RESUMED) is true only while this screen is in the foreground.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || GeneralClass.ChangeActivStatus.equals("launchingSetup"))
                    GeneralClass.MusicMP.start();
                // MusicState is set even when start() was skipped; that is what lets onRestart
                // start the player later.
                GeneralClass.MusicState = "playing";
            }

        };
        // Music starts about 4 s after creation, together with the fade-out of TradeImage.
        // MusicState only becomes "playing" at that point, so a Play/Mute tap before then changes
        // nothing. If the app was left meanwhile (any pause but the launch of the setup, which
        // keeps the music), the music waits for onRestart or the setup's onResume to start it.
        handler.postDelayed(r, 4000);




        subHelpLink_WL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // The link is recolored once tapped; CloseHelpWindowWL sets the original color
                // back.
                subHelpLink_WL.setTextColor(Color.parseColor("#990099"));

                grlClass.OpenLinkWeb(WelcomeActivity.this.getBaseContext());




            }});


    }







    @Override
    protected void onStart() {

        super.onStart();


    }



    @Override
    protected void onResume() {

        super.onResume();

        // When KillApp is set, returning to this screen ends it. From Lollipop on,
        // finishAndRemoveTask also drops the task from the recents list; earlier versions only
        // finish. System.exit then ends the process either way.
        if (GeneralClass.KillApp){



            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                finishAndRemoveTask();
                System.exit(0);

            } else {

                finish();
                System.exit(0);
            }

        }

    }

    @Override
    protected void onPause() {

        // Music is paused only when the screen is being left for something other than the setup
        // launch. MusicState stays "playing", so onRestart can resume it.
        if (!GeneralClass.ChangeActivStatus.equals("launchingSetup")){

            if (GeneralClass.MusicState.equals("playing"))
               {
                // Only a player in the "playing" state is paused here. "paused" needs no action,
                // and any other state means the 4 s runnable has not yet run.
                GeneralClass.MusicMP.pause();
            }

        }



        super.onPause();
    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onRestart() {

        // Brings the player and the button icon back in line with MusicState. If MusicState is
        // neither value, nothing changes.
        if (GeneralClass.MusicState.equals("playing"))
                {

                GeneralClass.MusicMP.start();

                PlayMuteButton.setBackgroundResource(R.drawable.btn_music_mute);
            }
            else if (GeneralClass.MusicState.equals("paused"))
            {
                GeneralClass.MusicMP.pause();

                PlayMuteButton.setBackgroundResource(R.drawable.btn_music_play);
            }


        // Start was disabled when it was tapped. Coming back re-enables it and restarts its pulse
        // so it can be used again.
        if (!StartButton.isEnabled()){
            StartButton.setEnabled(true);
            StartButton.startAnimation(StartButtonAnim);
        }


        super.onRestart();


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyhandled;

        // The volume keys always change the music stream, with the system volume bar shown, and
        // the event is consumed. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            GeneralClass.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            keyhandled = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            GeneralClass.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            keyhandled = true;
        }
        else
        {
            keyhandled = super.onKeyDown(keyCode, event);
        }

        return keyhandled;

    }




    @Override
    public void onBackPressed() {


        // Back closes the help overlay first. Only when the overlay is not visible does Back shut
        // the app down.
        if (HelpInfo_WL.getVisibility() == View.VISIBLE) {

            CloseHelpWindowWL();
        }
        else
        {

            // stop() comes before release(); after release() the player can't be used, which is
            // why the process exits right after.
            GeneralClass.MusicMP.stop();

            GeneralClass.MusicMP.release();
            // MusicMP is always created in onCreate and is released without a check.
            GeneralClass.ReleaseSoundPlayers();

            // These four files are deleted from the app's internal storage. deleteFile returns
            // false, without throwing, when a file is missing.
            getBaseContext().deleteFile("Pswd_Usable");
            getBaseContext().deleteFile("Mime_Usable");
            getBaseContext().deleteFile("Dscrpn_Usable");
            getBaseContext().deleteFile("Pict_Usable");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                finishAndRemoveTask();
                System.exit(0);

            } else {

                finish();
                System.exit(0);
            }
        }

    }

    /**
     * Reverses the Help button's runnable: it hides and disables the overlay and the close icon,
     * resets the link color, re-enables Help and Start, and restarts Start's pulse. It is called
     * from the close icon, a double tap and Back.
     */
    private void CloseHelpWindowWL() {

        HelpInfo_WL.setVisibility(View.INVISIBLE);
        HelpInfo_WL.setEnabled(false);
        subHideInfoBtn_WL.setVisibility(View.INVISIBLE);
        subHideInfoBtn_WL.setEnabled(false);
        subHelpLink_WL.setTextColor(Color.parseColor("#000099"));

        HelpBtn_WL.setEnabled(true);
        StartButton.setEnabled(true);

        StartButton.startAnimation(StartButtonAnim);

    }







}
