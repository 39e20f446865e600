package dsd.interrogados;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Sets a game up as SetupActivity.ContinueAction leaves it, and plays it as a player does. */
final class GameRun {

    /** Team names, or none for single mode; every game gets 60 s; the base is General 1. */
    static void newGame(String[] teams, int rounds, String... games) throws IOException {
        // Single mode holds exactly when no team names are given.
        GeneralClass.SingleOption = teams.length == 0;
        GeneralClass.TeamOption = teams.length > 0;
        Arrays.fill(GeneralClass.NamesTeams, null);
        System.arraycopy(teams, 0, GeneralClass.NamesTeams, 0, teams.length);
        GeneralClass.NumDefinedTeams = teams.length;
        List<String> chosen = Arrays.asList(games);
        // Each game flag depends on its exact name being among the games.
        GeneralClass.PswrdOption = chosen.contains("Palabra clave");
        GeneralClass.DscrpnOption = chosen.contains("Descripción libre");
        GeneralClass.DscLtdOption = chosen.contains("Descripción limitada");
        GeneralClass.MimeOption = chosen.contains("Mímica");
        GeneralClass.PictOption = chosen.contains("Pictograma");
        Arrays.fill(GeneralClass.GamesSelected, null);
        System.arraycopy(games, 0, GeneralClass.GamesSelected, 0, games.length);
        GeneralClass.NumSelectedGames = games.length;
        GeneralClass.RoundsDefined = rounds;
        // All five games get 60 s, so a fresh clock reads "00:60".
        GeneralClass.PswrdTime = GeneralClass.DscrpnTime = GeneralClass.DscLtdTime = 60;
        GeneralClass.MimeTime = GeneralClass.PictTime = 60;
        GeneralClass.General1Option = true;
        GeneralClass.General2Option = false;
        GeneralClass.Childish1Option = false;
        // Counters and totals start at zero, so the game opens on its first turn.
        GeneralClass.GamesPlayed = 0;
        GeneralClass.TeamsPlayed = 0;
        Arrays.fill(GeneralClass.TotalsSingle, 0);
        for (int[] row : GeneralClass.TotalsTeams) Arrays.fill(row, 0);
        GeneralClass.CurrentTeam = teams.length == 0 ? null : teams[0];
        // At least one game is needed; an empty array throws here.
        GeneralClass.CurrentGame = games[0];
        GeneralClass.CurrentRound = 1;
        // Deleting the results and emptying the backup leaves the files as SetupActivityTest
        // expects after Continue. Mode 0 is MODE_PRIVATE, which truncates the file.
        RuntimeEnvironment.getApplication().deleteFile("ResultsByRound");
        RuntimeEnvironment.getApplication().openFileOutput("VariablesBkUp", 0).close();
    }

    static GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static List<String> lines(String fileName) throws IOException {
        File file = RuntimeEnvironment.getApplication().getFileStreamPath(fileName);
        // A missing file reads as no lines.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
    }

    /**
     * Presses Play and starts the clock 1 ms after the press's action, as on a phone, where the
     * first tick comes a little after the timer starts: the clock then reads "00:60" and the
     * ticks fall inside the alarm's windows.
     */
    static void play(GameActivity game) {
        // Tasks run one at a time so the clock is not moved before the timer starts. The loop
        // never ends if Play does not set TimerRunning.
        game.findViewById(R.id.PlayBtn_TV).performClick();
        while (!GeneralClass.TimerRunning) shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        AppTestBase.idle(0);
    }

    static void idleUntilClock(GameActivity game, String clock) {
        // At most 700 × 100 ms = 70 s, which is more than a 60 s turn. If the text never appears
        // the loop just stops and the assertions that follow fail.
        for (int i = 0; i < 700 && !text(game, R.id.Clock_TV).equals(clock); i++) AppTestBase.idle(100);
    }

    /** Presses one of Good, Wrong or Pass, and lets a turn that ended show its result. */
    static void press(GameActivity game, int buttonId) {
        game.findViewById(buttonId).performClick();
        AppTestBase.idle(0);
    }
}
