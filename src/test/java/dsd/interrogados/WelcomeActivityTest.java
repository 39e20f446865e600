/*
 * Tests the welcome screen across several behaviours: the pulsing Start button, music that starts
 * after a delay, an image that fades out, and music that keeps its state through pause, stop and
 * recreate. It also covers the play/mute button, the volume keys, the help panel, Start opening
 * the setup screen, and Back exiting the app. The music is checked through the static
 * GeneralClass.MusicMP player and the MusicState string the screen sets. Idle moves the test clock
 * forward to reach the timed events.
 */
package dsd.interrogados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void startsWithPulsingStartThenFadesTheImageAndPlaysMusic() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // The Start button's pulse animation repeats forever.
        Animation pulse = activity.findViewById(R.id.StartBtn_TV).getAnimation();
        assertNotNull(pulse);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        ImageView trade = activity.findViewById(R.id.TradeImg_IV);
        // The music is off and the image shown at first. After 4 s the music plays, and 3 s later,
        // 7 s in, the image is hidden.
        assertFalse(GeneralClass.MusicMP.isPlaying());
        assertEquals(View.VISIBLE, trade.getVisibility());

        idle(4000);
        assertTrue(GeneralClass.MusicMP.isPlaying());
        assertEquals("playing", GeneralClass.MusicState);
        idle(3000);
        assertEquals(View.INVISIBLE, trade.getVisibility());
    }

    @Test
    public void leavingBeforeTheMusicStartsKeepsItOffUntilTheScreenReturns() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle(1000);
        // The screen is left at 1 s, before the music starts. Even at 5 s the music stays off, and
        // it plays again straight after restart and resume, without any idle.
        controller.pause().stop();
        idle(4000);
        assertFalse(GeneralClass.MusicMP.isPlaying());
        controller.restart().resume();
        assertTrue(GeneralClass.MusicMP.isPlaying());
    }

    @Test
    public void recreatingTheScreenReleasesTheOldMusicPlayer() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Held because recreate replaces GeneralClass.MusicMP. The old player's END state shows it
        // was released.
        MediaPlayer first = GeneralClass.MusicMP;
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        idle(4000);
        assertTrue(GeneralClass.MusicMP.isPlaying());
    }

    @Test
    public void playMuteTogglesTheMusicAndItsIcon() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // Lets the delayed music start before the toggle is tested.
        idle(4100);
        View playMute = activity.findViewById(R.id.PlayMuteBtn_FL);

        playMute.performClick();
        idle(150);
        assertFalse(GeneralClass.MusicMP.isPlaying());
        assertEquals("paused", GeneralClass.MusicState);
        assertEquals(R.drawable.btn_music_play, shadowOf(playMute.getBackground()).getCreatedFromResId());

        playMute.performClick();
        idle(150);
        assertTrue(GeneralClass.MusicMP.isPlaying());
        assertEquals(R.drawable.btn_music_mute, shadowOf(playMute.getBackground()).getCreatedFromResId());
    }

    @Test
    public void volumeKeysMoveTheMusicStream() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int before = 5;
        // Each volume key is handled, returning true, and moves the music stream by one step: 5
        // down to 4, then back up to 5.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(before - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void helpOpensAndClosesByIconDoubleTapAndBack() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        HelpPanel.check(activity, R.id.HelpBtn_WL_SF, R.id.HelpInfo_WL_FL, "Interrogados");
        // Start is still enabled after the help panel has been used.
        assertTrue(activity.findViewById(R.id.StartBtn_TV).isEnabled());
    }

    @Test
    public void startOpensTheSetup() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        activity.findViewById(R.id.StartBtn_TV).performClick();
        idle(150);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), started.getComponent().getClassName());
        // Start also records the launchingSetup status in GeneralClass.
        assertEquals("launchingSetup", GeneralClass.ChangeActivStatus);
    }

    @Test
    public void backExitsReleasingPlayersAndDeletingWorkingLists() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        // A working list file is created so the test can check that Back deletes it.
        activity.openFileOutput("Pswd_Usable", 0).close();
        // ExitTrap.run returns the exit status, which here must be 0.
        Integer status = ExitTrap.run(activity::onBackPressed);
        assertEquals(Integer.valueOf(0), status);
        assertTrue(activity.isFinishing());
        assertFalse(activity.getFileStreamPath("Pswd_Usable").exists());
        // The music player is released on exit.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(GeneralClass.MusicMP).getState());
    }

    @Test
    public void backClosesAnOpenHelpPanelInsteadOfExiting() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        activity.findViewById(R.id.HelpBtn_WL_SF).performClick();
        idle(150);
        // With the help panel open, Back only hides the panel and the screen does not finish.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.HelpInfo_WL_FL).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
