/*
 * Tests the setup screen, whose ViewFlipper holds three pages: mode and team names (0), games and
 * their times (1), and rounds and bases (2). Continue copies the choices into the static
 * GeneralClass fields and starts GameActivity. Each test builds a fresh activity with start, and
 * the small helpers drive it the way a player would. Clicks are followed by a 150 ms idle, while
 * checkbox and text changes are not. Several assertions read GeneralClass after an action, and one
 * test plants a stale value before start to check that Continue clears it.
 */
package dsd.interrogados;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest extends AppTestBase {

    /**
     * Set by start, so every test must call start before any helper.
     */
    private SetupActivity activity;

    private void start() {
        activity = Robolectric.setupActivity(SetupActivity.class);
    }

    /**
     * The idle after the click lets work posted by it, such as a toast or a page flip, run before
     * the checks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(150);
    }

    /**
     * No idle follows, so any check right after this one relies on the screen reacting to the
     * checked change at once.
     */
    private void check(int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The index of the page shown: 0 for the mode page, 1 for games, 2 for rounds and bases.
     */
    private int page() {
        return ((ViewFlipper) activity.findViewById(R.id.SetupFlipper_VF)).getDisplayedChild();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Single mode and "Palabra clave", up to the rounds and bases page. */
    private void toLastPage() {
        check(R.id.SingleMode_ChBx);
        click(R.id.NextBtn_IV);
        check(R.id.PswrdGame_ChBx);
        click(R.id.NextBtn_IV);
        // Precondition for the last-page tests: both Next clicks passed their checks.
        assertEquals(2, page());
    }

    /**
     * Presses Continue and takes the next started intent from the shadow's queue. That is null
     * when nothing started, and each call only sees intents started since the one before.
     */
    private Intent continueToGame() {
        click(R.id.ContinueBtn_TV);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playMuteAndVolumeKeysWorkOnTheSetupToo() {
        start();
        View playMute = activity.findViewById(R.id.PlayMuteBtn_FL);
        // The first press pauses the music and shows the play icon. The second resumes it and
        // shows the mute icon again.
        click(R.id.PlayMuteBtn_FL);
        assertEquals("paused", GeneralClass.MusicState);
        assertEquals(R.drawable.btn_music_play, shadowOf(playMute.getBackground()).getCreatedFromResId());
        click(R.id.PlayMuteBtn_FL);
        assertTrue(GeneralClass.MusicMP.isPlaying());
        assertEquals(R.drawable.btn_music_mute, shadowOf(playMute.getBackground()).getCreatedFromResId());

        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The screen handles the volume key itself, returning true, and raises the music stream
        // from 5 to 6.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void helpOpensAndClosesByIconDoubleTapAndBack() {
        start();
        HelpPanel.check(activity, R.id.HelpBtn_SL_SF, R.id.HelpInfo_SL_FL, "Configuración");
    }

    @Test
    public void modePageNeedsAModeAndInTeamModeTwoNames() {
        start();
        assertEquals(text(R.id.SetupTitle_TV), activity.getString(R.string.mode_title));
        // Next with no mode chosen shows a toast and stays on page 0.
        click(R.id.NextBtn_IV);
        assertEquals("Define la opción de modo: 'Sencillo' o 'En equipos'", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());

        check(R.id.TeamMode_ChBx);
        assertTrue(activity.findViewById(R.id.NameTeam5_ET).isEnabled());
        type(R.id.NameTeam1_ET, "Rojos");
        // A name of only a space is not counted, so one real name is still too few.
        type(R.id.NameTeam2_ET, " ");
        click(R.id.NextBtn_IV);
        assertEquals("Ingresa los nombres de al menos dos equipos o selecciona el modo 'Sencillo'", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());

        // Names may leave gaps. The first and fourth fields make two teams.
        type(R.id.NameTeam4_ET, "Azules");
        click(R.id.NextBtn_IV);
        assertEquals(1, page());
        assertEquals(2, GeneralClass.NumDefinedTeams);
        assertEquals(activity.getString(R.string.games_title), text(R.id.SetupTitle_TV));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.PreviousBtn_IV).getVisibility());
    }

    @Test
    public void singleModeIsExclusiveClearsTheNamesAndMovesOn() {
        start();
        check(R.id.TeamMode_ChBx);
        type(R.id.NameTeam1_ET, "Rojos");
        // Ticking single mode unticks team mode, then disables and empties the name fields.
        check(R.id.SingleMode_ChBx);
        assertFalse(((CheckBox) activity.findViewById(R.id.TeamMode_ChBx)).isChecked());
        assertFalse(activity.findViewById(R.id.NameTeam1_ET).isEnabled());
        assertEquals("", text(R.id.NameTeam1_ET));
        click(R.id.NextBtn_IV);
        assertEquals(1, page());
    }

    @Test
    public void gamesPageNeedsAGameSelectsAllAndStoresTimes() {
        start();
        check(R.id.SingleMode_ChBx);
        click(R.id.NextBtn_IV);
        // Next with no game shows a toast and stays on page 1.
        click(R.id.NextBtn_IV);
        assertEquals("Selecciona al menos 1 juego", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page());
        // Clears the toasts so the next check proves that Previous is blocked too, with its own
        // toast.
        ShadowToast.reset();
        click(R.id.PreviousBtn_IV);
        assertEquals("Selecciona al menos 1 juego", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page());

        // The default times come from the strings
        assertEquals(Integer.parseInt(activity.getString(R.string.password_time_dflt)), GeneralClass.PswrdTime);
        assertEquals(Integer.parseInt(activity.getString(R.string.pictogram_time_dflt)), GeneralClass.PictTime);

        // Select All ticks all five games and shows their time pickers, and its label turns to
        // Deseleccionar. A second click unticks them, hides the times and puts the label back.
        click(R.id.SelectAll_TV);
        for (int id : new int[]{R.id.PswrdGame_ChBx, R.id.DscrpnGame_ChBx, R.id.DscLtdGame_ChBx, R.id.MimeGame_ChBx, R.id.PictGame_ChBx})
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.MimeTime_HSV).getVisibility());
        assertEquals("Deseleccionar...", text(R.id.SelectAll_TV));
        click(R.id.SelectAll_TV);
        assertFalse(((CheckBox) activity.findViewById(R.id.PictGame_ChBx)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.PictTime_HSV).getVisibility());
        assertEquals("Seleccionar todos...", text(R.id.SelectAll_TV));

        check(R.id.MimeGame_ChBx);
        // Picking the 35 option stores 35 in MimeTime and colours that option blue.
        click(R.id.Mime35);
        assertEquals(35, GeneralClass.MimeTime);
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.Mime35)).getCurrentTextColor());
        // On the last page Continue is enabled and Next is hidden.
        click(R.id.NextBtn_IV);
        assertEquals(2, page());
        assertTrue(activity.findViewById(R.id.ContinueBtn_TV).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.NextBtn_IV).getVisibility());
    }

    @Test
    public void roundsDefaultToThreeAndNoBaseGivesGeneral1() {
        start();
        toLastPage();
        // With nothing changed on the last page, Continue stores 3 rounds and, with no base
        // ticked, picks General 1.
        continueToGame();
        assertEquals(3, GeneralClass.RoundsDefined);
        assertEquals("3", text(R.id.Rounds_ET));
        assertTrue(((CheckBox) activity.findViewById(R.id.General1Bs_ChBx)).isChecked());
        assertTrue(GeneralClass.General1Option);
        assertFalse(GeneralClass.General2Option);

        // A rounds entry of 0 leaves RoundsDefined at 3.
        type(R.id.Rounds_ET, "0");
        continueToGame();
        assertEquals(3, GeneralClass.RoundsDefined);

        // The 7 shortcut fills the rounds field, and Continue stores 7.
        click(R.id.Numb7Round_TV);
        assertEquals("7", text(R.id.Rounds_ET));
        continueToGame();
        assertEquals(7, GeneralClass.RoundsDefined);
    }

    @Test
    public void unlockWindowOpensForItsBaseAndClosesByIconDoubleTapAndBack() {
        start();
        toLastPage();
        View window = activity.findViewById(R.id.ContainerEnabledOpt_CL);
        // Opened and closed twice, to check that the close icon works again on the second opening.
        // Continue stays disabled only while the window is open.
        for (int round = 0; round < 2; round++) {
            click(R.id.EnableGeneral2_TV);
            assertEquals(View.VISIBLE, window.getVisibility());
            assertEquals("Habilitar base 'General 2'", text(R.id.TitleEnable_TV));
            assertFalse(activity.findViewById(R.id.ContinueBtn_TV).isEnabled());
            // The close icon works each time the window opens
            assertTrue(activity.findViewById(R.id.HideEnableOptBtn_IV).isEnabled());
            click(R.id.HideEnableOptBtn_IV);
            assertEquals(View.INVISIBLE, window.getVisibility());
            assertTrue(activity.findViewById(R.id.EnableGeneral2_TV).isEnabled());
            assertTrue(activity.findViewById(R.id.ContinueBtn_TV).isEnabled());
        }

        click(R.id.EnableChildish1_TV);
        assertEquals("Habilitar base 'Infantiles'", text(R.id.TitleEnable_TV));
        // A double tap on the window closes it.
        HelpPanel.doubleTap(window);
        assertEquals(View.INVISIBLE, window.getVisibility());

        click(R.id.EnableChildish1_TV);
        // Back closes the unlock window instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, window.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void continueStoresTheSettingsAndStartsTheGame() throws Exception {
        // A leftover fifth name must be gone after Continue.
        GeneralClass.NamesTeams[4] = "Viejos";  // a fifth team from an earlier game
        start();
        // Names in fields 1, 3 and 4 are stored packed from index 0, with the unused slots set to
        // null.
        check(R.id.TeamMode_ChBx);
        type(R.id.NameTeam1_ET, "Rojos");
        type(R.id.NameTeam3_ET, "Verdes");
        type(R.id.NameTeam4_ET, "Azules");
        click(R.id.NextBtn_IV);
        // Ticked as Pictograma and then Descripción libre, but GamesSelected lists Descripción
        // libre first, so the stored order does not follow the ticking order.
        check(R.id.PictGame_ChBx);
        check(R.id.DscrpnGame_ChBx);
        click(R.id.Pict45);
        click(R.id.NextBtn_IV);
        type(R.id.Rounds_ET, "2");
        // Enabled directly, so General 2 can be ticked without going through its unlock window.
        activity.findViewById(R.id.General2Bs_ChBx).setEnabled(true);
        check(R.id.General2Bs_ChBx);
        // A leftover results file, which Continue is expected to delete.
        activity.openFileOutput("ResultsByRound", 0).close();

        Intent started = continueToGame();

        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(GeneralClass.TeamOption);
        assertFalse(GeneralClass.SingleOption);
        assertArrayEquals(new String[]{"Rojos", "Verdes", "Azules", null, null}, GeneralClass.NamesTeams);
        assertEquals(2, GeneralClass.NumSelectedGames);
        assertEquals("Descripción libre", GeneralClass.GamesSelected[0]);
        assertEquals("Pictograma", GeneralClass.GamesSelected[1]);
        assertEquals(45, GeneralClass.PictTime);
        assertEquals(2, GeneralClass.RoundsDefined);
        assertFalse(GeneralClass.General1Option);
        assertTrue(GeneralClass.General2Option);
        assertEquals("Rojos", GeneralClass.CurrentTeam);
        assertEquals("Descripción libre", GeneralClass.CurrentGame);
        assertEquals(1, GeneralClass.CurrentRound);
        // Continue deletes ResultsByRound, empties VariablesBkUp and leaves the fifth declaration
        // slot null.
        assertFalse(activity.getFileStreamPath("ResultsByRound").exists());
        assertEquals(0, activity.getFileStreamPath("VariablesBkUp").length());
        assertNull(GeneralClass.CurrentDclrtn[4]);
    }
}
