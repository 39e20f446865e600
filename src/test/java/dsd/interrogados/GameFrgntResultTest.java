/*
 * Plays whole turns through the game screen and checks three things: the result panel at the end
 * of a turn, the order in which turns pass between teams, games and rounds, and the final score
 * table with its end buttons. Each test sets the shared static GeneralClass fields with
 * GameRun.newGame and then builds GameActivity with GameRun.start. It then presses Play, lets the
 * test clock run and answers with Good or Wrong. The assertions read GeneralClass fields straight
 * after clicks, so they depend on the screen writing that shared state.
 */
package dsd.interrogados;

import static dsd.interrogados.GameRun.press;
import static dsd.interrogados.GameRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFrgntResultTest extends AppTestBase {

    /**
     * Clicks the result panel's next-turn button, then lets 150 ms pass on the test clock before
     * the caller reads the screen.
     */
    private static void nextTurn(GameActivity game) {
        game.findViewById(R.id.NextTurnBtn_TV).performClick();
        idle(150);
    }

    @Test
    public void theResultShowsThePointsAndItsButtonStartsTheNextTeamsTurn() throws Exception {
        GameRun.newGame(new String[]{"Rojos", "Azules"}, 1, "Palabra clave");
        // Set after newGame, because newGame always resets General2Option to false.
        GeneralClass.General2Option = true;
        GameActivity game = GameRun.start();
        // Copies the declarations dealt for the first team, so the next team's deal can be checked
        // to share none of them.
        List<String> first = Arrays.asList(GeneralClass.CurrentDclrtn.clone());
        GameRun.play(game);
        // Waits for the clock to read 00:12, so the seconds left are known exactly when the turn
        // ends.
        GameRun.idleUntilClock(game, "00:12");
        // The five answers end the turn, and the panel then expects 2 guessed. Points come out as
        // guessed plus seconds left, 2 + 12 = 14, the same sum the next test adds up per turn.
        for (int button : new int[]{R.id.GoodBtn_FL, R.id.GoodBtn_FL, R.id.WrongBtn_FL, R.id.WrongBtn_FL, R.id.WrongBtn_FL})
            press(game, button);

        assertEquals("Equipo: Rojos", text(game, R.id.ResultTeam_TV));
        assertEquals("Ronda: 1/1", text(game, R.id.ResultRound_TV));
        assertEquals("Acertadas: 2", text(game, R.id.ResultGuessed_TV));
        assertEquals("Segundos restantes: 12", text(game, R.id.ResultTime_TV));
        assertEquals("Puntos: 14", text(game, R.id.ResultPoints_TV));

        nextTurn(game);
        // Moving on empties the results container. The new team starts with a full 00:60 clock and
        // a blank declaration until Play is pressed.
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.ResultsContainer_FL)).getChildCount());
        assertEquals("Azules", GeneralClass.CurrentTeam);
        assertEquals("Equipo: Azules", text(game, R.id.CrntTeamTxt_TV));
        assertEquals("Juego: Palabra clave", text(game, R.id.CrntGameTxt_TV));
        assertEquals("00:60", text(game, R.id.Clock_TV));
        assertEquals("", text(game, R.id.Declaration_TV));
        // None of the new team's declarations repeats one from the first turn.
        assertTrue(Collections.disjoint(first, Arrays.asList(GeneralClass.CurrentDclrtn)));
        assertEquals("start", GeneralClass.ActionPlayBtn);
        assertEquals(View.VISIBLE, game.findViewById(R.id.PlayBtn_TV).getVisibility());
        assertTrue(game.findViewById(R.id.PlayBtn_TV).isEnabled());
        assertEquals(View.VISIBLE, game.findViewById(R.id.HelpBtn_GL_SF).getVisibility());

        GameRun.play(game);
        // Play reveals the first entry of the newly dealt declarations.
        assertEquals(GeneralClass.CurrentDclrtn[0], text(game, R.id.Declaration_TV));
    }

    @Test
    public void turnsGoByTeamThenGameThenRoundAndEndOnTheScoreTable() throws Exception {
        // Two teams, two games and two rounds give 2 × 2 × 2 = 8 turns, which the loop below plays
        // one by one.
        GameRun.newGame(new String[]{"Rojos", "Azules"}, 2, "Mímica", "Descripción libre");
        GameActivity game = GameRun.start();
        List<String> turns = new ArrayList<>();
        int[] points = new int[2];
        for (int turn = 0; turn < 8; turn++) {
            turns.add(GeneralClass.CurrentTeam + " " + GeneralClass.CurrentGame + " " + GeneralClass.CurrentRound);
            assertEquals("Ronda: " + GeneralClass.CurrentRound + "/2", text(game, R.id.CrntRoundTxt_TV));
            GameRun.play(game);
            // Each turn idles one second longer than the one before, from 1 s on turn 0 to 8 s on
            // turn 7, so every turn ends with a different time left.
            idle(1000 + 1000 * turn);
            // Takes the seconds from the "00:SS" clock, for example "00:59" gives 59, and adds 1
            // for the single Good press. Even turns go to Rojos and odd turns to Azules.
            points[turn % 2] += 1 + Integer.parseInt(text(game, R.id.Clock_TV).substring(3));
            press(game, R.id.GoodBtn_FL);
            nextTurn(game);
        }
        // Teams change fastest, then games, and the round counter rises only after every team has
        // played every game.
        assertEquals(Arrays.asList("Rojos Mímica 1", "Azules Mímica 1", "Rojos Descripción libre 1", "Azules Descripción libre 1",
                "Rojos Mímica 2", "Azules Mímica 2", "Rojos Descripción libre 2", "Azules Descripción libre 2"), turns);

        assertTrue(GeneralClass.GameFinished);
        // The finished flag is also written to the VariablesBkUp file, as a "GameFinished;true;"
        // line.
        assertTrue(GameRun.lines("VariablesBkUp").contains("GameFinished;true;"));
        // The score table shows "T" in its round column, and each team's total matches the sums
        // gathered in the loop.
        assertEquals("T", text(game, R.id.RoundLbl_TV));
        assertEquals(String.valueOf(points[0]), text(game, R.id.TotalT1Ttl_TV));
        assertEquals(String.valueOf(points[1]), text(game, R.id.TotalT2Ttl_TV));
        for (int id : new int[]{R.id.AgainBtn_TV, R.id.FinishBtn_TV, R.id.RankAppBtn_TV})
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ContinueBtn_TV).getVisibility());
    }

    @Test
    public void atTheEndRankAgainAndFinishDoTheirJobs() throws Exception {
        // An empty team array means single mode. With one round and one game, a single turn ends
        // the game.
        GameRun.newGame(new String[0], 1, "Pictograma");
        GameActivity game = GameRun.start();
        GameRun.play(game);
        idle(1000);
        press(game, R.id.GoodBtn_FL);
        nextTurn(game);

        game.findViewById(R.id.RankAppBtn_TV).performClick();
        idle(150);
        // Rating the app starts a view intent aimed at the app's own market page.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=dsd.interrogados", store.getDataString());

        // Set to true first, so the test can see the Again button reset it to false.
        GeneralClass.LoadListSync.isFinished = true;
        game.findViewById(R.id.AgainBtn_TV).performClick();
        idle(150);
        // Again finishes the game screen and clears the finished flags of both loaders.
        assertTrue(game.isFinishing());
        assertFalse(GeneralClass.LoadListSync.isFinished);
        assertFalse(GeneralClass.LoadDclrtnSync.isFinished);

        game.findViewById(R.id.FinishBtn_TV).performClick();
        idle(150);
        // Finish sets KillApp. The welcome screen then reads it and exits, which ExitTrap catches
        // with status 0.
        assertTrue(GeneralClass.KillApp);
        // Back on the welcome screen the app closes
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> Robolectric.buildActivity(WelcomeActivity.class).setup()));
    }
}
