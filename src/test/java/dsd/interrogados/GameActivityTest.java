/*
 * Tests GameActivity under Robolectric. They cover the first turn reached from the setup screen,
 * loading the declaration lists, turns of "Palabra clave" and "Descripción limitada", the help
 * panel and the score table. They also cover leaving to the setup screen, pausing for a phone call
 * and restoring the game after the screen is recreated. GameRun's helpers fill the game settings
 * held in GeneralClass statics and drive the screen. The lists and results the game writes are
 * files in the app's storage, read back line by line.
 */
package dsd.interrogados;

import static dsd.interrogados.GameRun.lines;
import static dsd.interrogados.GameRun.press;
import static dsd.interrogados.GameRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTestBase {

    /** The declarations of a usable list ("id;declaration;…") or of a used one ("declaration;"). */
    private static List<String> declarations(String fileName) throws Exception {
        List<String> found = new ArrayList<>();
        // A used line such as "casa;" gives "casa" at field 0. A usable line such as "1;El Rey
        // León;Película;" gives "El Rey León" at field 1.
        for (String line : lines(fileName)) found.add(line.split(";")[fileName.endsWith("_Used") ? 0 : 1]);
        return found;
    }

    @Test
    public void firstTurnFromTheSetupLoadsTheChosenBases() throws Exception {
        // The three setup pages run in order: team mode with two names, then two games, then two
        // rounds.
        SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
        ((CheckBox) setup.findViewById(R.id.TeamMode_ChBx)).setChecked(true);
        ((EditText) setup.findViewById(R.id.NameTeam1_ET)).setText("Rojos");
        ((EditText) setup.findViewById(R.id.NameTeam2_ET)).setText("Azules");
        setup.findViewById(R.id.NextBtn_IV).performClick();
        idle(150);
        ((CheckBox) setup.findViewById(R.id.PswrdGame_ChBx)).setChecked(true);
        ((CheckBox) setup.findViewById(R.id.MimeGame_ChBx)).setChecked(true);
        setup.findViewById(R.id.NextBtn_IV).performClick();
        idle(150);
        ((EditText) setup.findViewById(R.id.Rounds_ET)).setText("2");
        setup.findViewById(R.id.ContinueBtn_TV).performClick();
        idle(150);
        // Robolectric records the intent the setup screen tried to launch, and the game screen is
        // built from that same intent.
        Intent intent = shadowOf(setup).getNextStartedActivity();

        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();

        // The first turn is the first team, the first chosen game and round 1 of 2.
        assertEquals("Equipo: Rojos", text(game, R.id.CrntTeamTxt_TV));
        assertEquals("Juego: Palabra clave", text(game, R.id.CrntGameTxt_TV));
        assertEquals("Ronda: 1/2", text(game, R.id.CrntRoundTxt_TV));
        assertEquals("00:" + GeneralClass.PswrdTime, text(game, R.id.Clock_TV));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.LoadingText_TV).getVisibility());
        // The usable lists hold the General 1 records alone, numbered from 1
        List<String> usable = lines("Pswd_Usable");
        assertEquals(10, usable.size());
        // With General 2 off, only General 1's 10 records are copied, renumbered 1 to 10.
        for (int i = 0; i < usable.size(); i++) assertTrue(usable.get(i).startsWith((i + 1) + ";"));
        assertTrue(declarations("Pswd_Usable").contains("casa"));
        // "reloj" is one of the General 2 records; the next test counts it among the 20 of both
        // bases.
        assertFalse(declarations("Pswd_Usable").contains("reloj"));
        assertEquals("1;El Rey León;Película;", lines("Mime_Usable").get(0));
        // "Descripción" was not chosen, so no usable list is written for it.
        assertFalse(game.getFileStreamPath("Dscrpn_Usable").exists());
        // Five different declarations of the chosen base for "Palabra clave"
        Set<String> picked = new HashSet<>(Arrays.asList(GeneralClass.CurrentDclrtn));
        // A set of size 5 proves the five picked declarations are all different.
        assertEquals(5, picked.size());
        assertTrue(declarations("Pswd_Usable").containsAll(picked));

        AudioManager audio = game.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The screen handles the volume key itself, returns true, and lowers the music stream one
        // step, from 5 to 4.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aDeclarationInTheUsedListIsNeverPicked() throws Exception {
        GameRun.newGame(new String[0], 1, "Palabra clave");
        // General 2 is turned on, so both bases fill the usable list with 20 records.
        GeneralClass.General2Option = true;
        // 14 of the 20 records of General 1 and General 2 are used: the turn takes 5 of the other 6
        List<String> used = Arrays.asList("casa", "perro", "árbol", "sol", "libro", "mesa", "guitarra",
                "reloj", "ventana", "camino", "nube", "espejo", "puente", "tren");
        // The used list is written before the screen starts, in the form
        // "casa;\nperro;\n…tren;\n": one declaration per line ending in ";".
        java.nio.file.Files.write(RuntimeEnvironment.getApplication().getFileStreamPath("Pswd_Used").toPath(),
                String.join(";\n", used).concat(";\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        GameRun.start();
        assertEquals(20, lines("Pswd_Usable").size());
        for (String declaration : GeneralClass.CurrentDclrtn) assertFalse(declaration, used.contains(declaration));
    }

    /**
     * Trace of the turn: d0 is guessed, d1 passed, d2 wrong, d3 guessed and d4 passed. The passed
     * d1 then returns and is guessed, and d4 returns and is wrong. That gives 3 guessed, and all
     * five declarations are used.
     */
    @Test
    public void aTurnOfPalabraClaveFollowsGoodWrongAndPass() throws Exception {
        GameRun.newGame(new String[0], 1, "Palabra clave");
        GameActivity game = GameRun.start();
        String[] d = GeneralClass.CurrentDclrtn.clone();
        GameRun.play(game);
        assertEquals(d[0], text(game, R.id.Declaration_TV));
        assertEquals("00:60", text(game, R.id.Clock_TV));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.PlayBtn_TV).getVisibility());
        // Right after the start the answer buttons stay disabled for a second.
        assertFalse(game.findViewById(R.id.GoodBtn_FL).isEnabled());
        idle(1000);
        assertTrue(game.findViewById(R.id.GoodBtn_FL).isEnabled());

        // The good sound's player is kept so its release can be checked after the press.
        MediaPlayer good = GeneralClass.GoodMP;
        press(game, R.id.GoodBtn_FL);
        assertEquals(d[1], text(game, R.id.Declaration_TV));
        // Each sound gets a new player, and the old one is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(good).getState());
        press(game, R.id.PassBtn1_FL);
        assertEquals(d[2], text(game, R.id.Declaration_TV));
        press(game, R.id.WrongBtn_FL);
        press(game, R.id.GoodBtn_FL);
        idle(10000);
        // Passing has no time limit in "Palabra clave"
        assertTrue(game.findViewById(R.id.PassBtn2_FL).isEnabled());
        press(game, R.id.PassBtn2_FL);
        // Past the last one the passed declarations come back
        assertEquals(d[1], text(game, R.id.Declaration_TV));
        press(game, R.id.GoodBtn_FL);
        assertEquals(d[4], text(game, R.id.Declaration_TV));
        press(game, R.id.WrongBtn_FL);

        // Nothing is left: the turn ends and its declarations are used
        assertFalse(GeneralClass.TimerRunning);
        assertEquals(3, GeneralClass.CurrentGuessed);
        // The points are the guessed count plus the seconds left; for example, 3 guessed with 42 s
        // left gives 45.
        assertEquals(3 + GeneralClass.CurrentRemainingTime, GeneralClass.TotalsSingle[0]);
        assertEquals(new HashSet<>(Arrays.asList(d)), new HashSet<>(declarations("Pswd_Used")));
        // The end of the turn adds the result panel to the results container.
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.ResultsContainer_FL)).getChildCount());
    }

    @Test
    public void aTurnOfDescripcionLimitadaPassesInTheFirstSecondsAndEndsWithTheClock() throws Exception {
        GameRun.newGame(new String[0], 1, "Descripción limitada");
        GameActivity game = GameRun.start();
        String[] d = GeneralClass.CurrentDclrtn.clone();
        GameRun.play(game);
        assertEquals(d[0], text(game, R.id.Declaration_TV));
        assertEquals(GeneralClass.CurrentInfo1[0], text(game, R.id.DclrtnInfo1_TV));
        assertEquals("Prohibidas: " + GeneralClass.CurrentInfo2[0], text(game, R.id.DclrtnInfo2_TV));
        // The forbidden words are listed as three items joined by ", ".
        assertEquals(3, GeneralClass.CurrentInfo2[0].split(", ").length);
        assertEquals(View.VISIBLE, game.findViewById(R.id.DclrtnInfo2_TV).getVisibility());

        press(game, R.id.PassBtn1_FL);
        assertEquals(d[1], text(game, R.id.Declaration_TV));
        assertEquals("Prohibidas: " + GeneralClass.CurrentInfo2[1], text(game, R.id.DclrtnInfo2_TV));
        idle(5000);
        // Five seconds into the turn, passing is disabled both on the button and in
        // GeneralClass.PassBtnEnabled.
        assertFalse(game.findViewById(R.id.PassBtn1_FL).isEnabled());
        assertFalse(GeneralClass.PassBtnEnabled);

        // The alarm sounds at 10 s and at 5 s
        GameRun.idleUntilClock(game, "00:11");
        // The alarm player is captured at 00:11, so the one created for the 00:10 alarm can be
        // told apart.
        MediaPlayer beforeAlarm = GeneralClass.AlarmMP;
        GameRun.idleUntilClock(game, "00:10");
        assertNotSame(beforeAlarm, GeneralClass.AlarmMP);
        // The previous alarm player is released when the new one replaces it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(beforeAlarm).getState());
        assertTrue(GeneralClass.AlarmMP.isPlaying());
        beforeAlarm = GeneralClass.AlarmMP;
        GameRun.idleUntilClock(game, "00:05");
        assertNotSame(beforeAlarm, GeneralClass.AlarmMP);

        // With 5 s left, 6 s of idling reaches 00:00 and stops the timer.
        idle(6000);
        assertEquals("00:00", text(game, R.id.Clock_TV));
        assertFalse(GeneralClass.TimerRunning);
        assertEquals(0, GeneralClass.TotalsSingle[0]);
        // The declaration left on screen counts as wrong, so it is used; the passed one is not
        assertEquals(Arrays.asList(d[1]), declarations("Dscrpn_Used"));
        // One result row is saved per turn, in the form round;team;game;points, and single mode
        // uses the team "Single".
        assertEquals(Arrays.asList("1;Single;Descripción limitada;0;"), lines("ResultsByRound"));
    }

    @Test
    public void helpOpensAndClosesByIconDoubleTapAndBack() throws Exception {
        GameRun.newGame(new String[0], 1, "Mímica");
        // The help panel of this screen is opened by its icon and its title must read "Jugar
        // Interrogados".
        HelpPanel.check(GameRun.start(), R.id.HelpBtn_GL_SF, R.id.InfoCont_GL_FL, "Jugar Interrogados");
    }

    @Test
    public void scoreTableShowsTotalsAndEachRoundAndContinueReturns() throws Exception {
        GameRun.newGame(new String[]{"Rojos", "Azules"}, 2, "Mímica", "Palabra clave");
        GameActivity game = GameRun.start();
        GeneralClass grlClass = new GeneralClass();
        // Round 1: Rojos 12 and Azules 7 in Mímica; round 2: Rojos 9 in Palabra clave
        Object[][] saved = {{1, "Rojos", "Mímica", 12}, {1, "Azules", "Mímica", 7}, {2, "Rojos", "Palabra clave", 9}};
        for (Object[] row : saved) {
            GeneralClass.CurrentRound = (Integer) row[0];
            GeneralClass.CurrentTeam = (String) row[1];
            GeneralClass.CurrentGame = (String) row[2];
            grlClass.SaveResultsByRound(game, (Integer) row[3]);
        }
        // The first TotalsTeams index is the team and the second is the place in GamesSelected:
        // Mímica is 0 and Palabra clave is 1.
        GeneralClass.TotalsTeams[0][0] = 12;
        GeneralClass.TotalsTeams[0][1] = 9;
        GeneralClass.TotalsTeams[1][0] = 7;

        game.findViewById(R.id.ResultsBtn_TV).performClick();
        idle(150);
        assertEquals("T", text(game, R.id.RoundLbl_TV));
        assertEquals("Rojos", text(game, R.id.Team1Lbl_TV));
        // Table columns are fixed per game. G4 holds Mímica and G1 holds Palabra clave, while G2,
        // a game not chosen, shows "----".
        assertEquals("12", text(game, R.id.TotalT1G4_TV));
        assertEquals("9", text(game, R.id.TotalT1G1_TV));
        assertEquals("----", text(game, R.id.TotalT1G2_TV));
        // The team total adds its games, 12 + 9 = 21; the third team's row is empty because only
        // two teams play.
        assertEquals("21", text(game, R.id.TotalT1Ttl_TV));
        assertEquals("7", text(game, R.id.TotalT2Ttl_TV));
        assertEquals("----", text(game, R.id.TotalT3Ttl_TV));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ContinueBtn_TV).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.AgainBtn_TV).getVisibility());

        game.findViewById(R.id.NextRound_IV).performClick();
        assertEquals("1", text(game, R.id.RoundLbl_TV));
        assertEquals("12", text(game, R.id.TotalT1G4_TV));
        // In a single round, a chosen game the team did not play that round shows 0, not "----".
        assertEquals("0", text(game, R.id.TotalT1G1_TV));
        assertEquals("12", text(game, R.id.TotalT1Ttl_TV));
        game.findViewById(R.id.NextRound_IV).performClick();
        assertEquals("2", text(game, R.id.RoundLbl_TV));
        assertEquals("9", text(game, R.id.TotalT1G1_TV));
        assertEquals("0", text(game, R.id.TotalT2Ttl_TV));
        // Stepping past the last round wraps back to the totals view "T", and stepping back from
        // "T" returns to round 2.
        game.findViewById(R.id.NextRound_IV).performClick();
        assertEquals("T", text(game, R.id.RoundLbl_TV));
        game.findViewById(R.id.PrevRound_IV).performClick();
        assertEquals("2", text(game, R.id.RoundLbl_TV));

        game.findViewById(R.id.ContinueBtn_TV).performClick();
        idle(150);
        // Continue removes the table and re-enables all four game buttons.
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.ResultsContainer_FL)).getChildCount());
        assertTrue(game.findViewById(R.id.PlayBtn_TV).isEnabled());
        assertTrue(game.findViewById(R.id.ResultsBtn_TV).isEnabled());
        assertTrue(game.findViewById(R.id.BackBtn_TV).isEnabled());
        assertTrue(game.findViewById(R.id.HelpBtn_GL_SF).isEnabled());
    }

    @Test
    public void scoreTableInSingleModeShowsOneRow() throws Exception {
        GameRun.newGame(new String[0], 1, "Pictograma");
        GameActivity game = GameRun.start();
        GeneralClass.TotalsSingle[0] = 15;
        game.findViewById(R.id.ResultsBtn_TV).performClick();
        idle(150);
        assertEquals("Modo Sencillo", text(game, R.id.Team1Lbl_TV));
        // In single mode, Pictograma's points fill column G5 of the only row.
        assertEquals("15", text(game, R.id.TotalT1G5_TV));
        assertEquals("15", text(game, R.id.TotalT1Ttl_TV));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.Team2Lbl_TV).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.TotalT5Ttl_TV).getVisibility());
    }

    @Test
    public void backToSetupNeedsADoubleTapAndAConfirmation() throws Exception {
        GameRun.newGame(new String[0], 1, "Mímica");
        GameActivity game = GameRun.start();
        View back = game.findViewById(R.id.BackBtn_TV);
        // A single tap only shows a toast asking for a double tap; after 400 ms no second tap has
        // come.
        HelpPanel.tap(back, android.os.SystemClock.uptimeMillis());
        idle(400);
        assertEquals("Haz doble click sobre el botón", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        // The flag is set first, so the check after confirming shows that leaving resets both
        // loading flags.
        GeneralClass.LoadListSync.isFinished = true;
        HelpPanel.doubleTap(back);
        idle(150);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
        assertFalse(GeneralClass.LoadListSync.isFinished);
        assertFalse(GeneralClass.LoadDclrtnSync.isFinished);
    }

    @Test
    public void anIncomingCallPausesTheTurnUntilContinue() throws Exception {
        // The phone state permission is granted so the screen acts on the call broadcasts below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameRun.newGame(new String[0], 1, "Mímica");
        GameActivity game = GameRun.start();
        GameRun.play(game);
        idle(3000);
        String clock = text(game, R.id.Clock_TV);

        game.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.Declaration_TV).getVisibility());
        assertFalse(game.findViewById(R.id.GoodBtn_FL).isEnabled());
        // While the phone rings, 5 s pass with the clock unchanged.
        idle(5000);
        assertEquals(clock, text(game, R.id.Clock_TV));

        game.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        idle(0);
        // When the call ends the play button reads "Continuar" and resumes the turn instead of
        // starting a new one.
        assertEquals("Continuar", text(game, R.id.PlayBtn_TV));
        assertTrue(game.findViewById(R.id.PlayBtn_TV).isEnabled());

        GameRun.play(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.Declaration_TV).getVisibility());
        assertTrue(GeneralClass.TimerRunning);
        assertEquals("Jugar", text(game, R.id.PlayBtn_TV));
        idle(2000);
        // The clock text "00:57" gives 57 from its fourth character on, so two seconds of play
        // must lower it by exactly 2.
        assertEquals(Integer.parseInt(clock.substring(3)) - 2, Integer.parseInt(text(game, R.id.Clock_TV).substring(3)));
    }

    @Test
    public void theBackupIsReadBackWhenTheGameScreenIsCreatedAgain() throws Exception {
        GameRun.newGame(new String[]{"Rojos", "Azules", "Verdes"}, 4, "Pictograma", "Mímica");
        // Mid-game state is set before the first start, so the backup written by that screen holds
        // it.
        GeneralClass.CurrentRound = 3;
        GeneralClass.CurrentTeam = "Azules";
        GeneralClass.TeamsPlayed = 1;
        GeneralClass.TotalsTeams[2][1] = 17;
        GameRun.start();
        MediaPlayer firstGood = GeneralClass.GoodMP;

        // A new process starts with GeneralClass empty
        GeneralClass.LoadListSync.isFinished = false;
        GeneralClass.LoadDclrtnSync.isFinished = false;
        GeneralClass.TeamOption = false;
        Arrays.fill(GeneralClass.NamesTeams, null);
        Arrays.fill(GeneralClass.GamesSelected, null);
        GeneralClass.RoundsDefined = 0;
        GeneralClass.CurrentRound = 0;
        GeneralClass.CurrentTeam = null;
        GeneralClass.TeamsPlayed = 0;
        GeneralClass.TotalsTeams[2][1] = 0;

        GameActivity again = GameRun.start();
        assertTrue(GeneralClass.TeamOption);
        assertEquals(Arrays.asList("Rojos", "Azules", "Verdes", null, null), Arrays.asList(GeneralClass.NamesTeams));
        assertEquals("Mímica", GeneralClass.GamesSelected[1]);
        assertEquals(4, GeneralClass.RoundsDefined);
        assertEquals(3, GeneralClass.CurrentRound);
        assertEquals("Azules", GeneralClass.CurrentTeam);
        assertEquals(1, GeneralClass.TeamsPlayed);
        assertEquals(17, GeneralClass.TotalsTeams[2][1]);
        assertEquals("Ronda: 3/4", text(again, R.id.CrntRoundTxt_TV));
        // The first screen's sound players are released, not left behind
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstGood).getState());
    }
}
