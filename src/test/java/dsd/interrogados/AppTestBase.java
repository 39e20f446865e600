package dsd.interrogados;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/**
 * The host's set-up for every test: media info for the raw sounds, and GeneralClass's statics back
 * to a fresh start, since Robolectric keeps static state between tests.
 */
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        // The music loops: it is given ten minutes, as the host's looping player would otherwise
        // replay a short one without end inside idleFor.
        addMediaInfo(R.raw.music, 600000);
        // The short sounds last 100 ms, so any idle of more than that lets them finish.
        for (int id : new int[]{R.raw.good_sound, R.raw.wrong_sound, R.raw.pass_sound, R.raw.alarm_10sec, R.raw.end_sound}) {
            addMediaInfo(id, 100);
        }
        // Statics are put back to a fresh app launch, because earlier tests in the same JVM leave
        // them changed.
        GeneralClass.MusicState = "playing";
        GeneralClass.MusicMP = null;
        GeneralClass.ChangeActivStatus = "noChange";
        GeneralClass.KillApp = false;
        GeneralClass.WM = null;
        GeneralClass.audioManager = null;
        GeneralClass.PrchQryDone = false;
        GeneralClass.JustConnected = false;
        GeneralClass.EnbldTime_General2 = 0;
        GeneralClass.EnbldTime_Childish1 = 0;
        GeneralClass.PswrdTime = 0;
        GeneralClass.DscrpnTime = 0;
        GeneralClass.DscLtdTime = 0;
        GeneralClass.MimeTime = 0;
        GeneralClass.PictTime = 0;
        GeneralClass.LoadListSync.isFinished = false;
        GeneralClass.LoadDclrtnSync.isFinished = false;
        GeneralClass.GameFinished = false;
        GeneralClass.TimerRunning = false;
        GeneralClass.IncomingCall = false;
        // The arrays are emptied in place, so their lengths and the references held elsewhere stay
        // the same.
        Arrays.fill(GeneralClass.NamesTeams, null);
        Arrays.fill(GeneralClass.GamesSelected, null);
        GameFrgntTotals.sourceCaller = "Not defined";
        dsd.interrogados.util.IabHelper.clearForTest();
    }

    private static void addMediaInfo(int rawId, int durationMillis) {
        // The key must be the same resource URI the app builds from the raw id, or the shadow
        // player will not find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://dsd.interrogados/" + rawId),
                new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** Runs what the main looper has due within the given time. */
    static void idle(long millis) {
        // This moves the main looper's clock forward by the given time and runs the tasks that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
