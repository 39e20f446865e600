package dsd.interrogados;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Result of the turn just played, shown over the game screen when the turn ends. Its button moves
 * the game to the next turn: the next team on the same game, then the next game, then the next
 * round. After the last turn of the last round the score table takes its place.
 */
public class GameFrgntResult extends Fragment {

    /**
     * Used here only to read back the points saved for this turn.
     */
    private GeneralClass grlClass = new GeneralClass();

    private TextView NextTurnButton;

    private Animation NextTurnButtonAnim;
    private Animation PlayButtonAnim;
    private Animation ResultsButtonAnim;
    private Animation BackButtonAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.game_2_result_lyt, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Each button loads its own Animation object. A started Animation keeps its own timing, so
        // sharing one object would tie the buttons' pulses together.
        NextTurnButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        PlayButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        ResultsButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        BackButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);

        TextView TeamText = v.findViewById(R.id.ResultTeam_TV);
        TextView GameText = v.findViewById(R.id.ResultGame_TV);
        TextView RoundText = v.findViewById(R.id.ResultRound_TV);
        TextView GuessedText = v.findViewById(R.id.ResultGuessed_TV);
        TextView TimeText = v.findViewById(R.id.ResultTime_TV);
        TextView PointsText = v.findViewById(R.id.ResultPoints_TV);
        NextTurnButton = v.findViewById(R.id.NextTurnBtn_TV);

        TeamText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        GameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        RoundText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        GuessedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        TimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        // pxTextButton is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time. The info lines use sp instead.
        PointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        NextTurnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);

        //  -----------------------  Result of the turn ----------------------
        // The points are read back from the results saved by round; single mode saves them under
        // the team "Single".
        String team;
        // Team mode's name is not shown in single mode, but the result is still looked up under a
        // fixed team key.
        if (GeneralClass.SingleOption) {
            TeamText.setText("");
            team = "Single";
        } else {
            TeamText.setText("Equipo: " + GeneralClass.CurrentTeam);
            team = GeneralClass.CurrentTeam;
        }
        GameText.setText("Juego: " + GeneralClass.CurrentGame);
        RoundText.setText("Ronda: " + GeneralClass.CurrentRound + "/" + GeneralClass.RoundsDefined);
        GuessedText.setText("Acertadas: " + GeneralClass.CurrentGuessed);
        TimeText.setText("Segundos restantes: " + GeneralClass.CurrentRemainingTime);
        // The round is passed as text. The team must match the key used when the turn's result was
        // saved.
        PointsText.setText("Puntos: " + grlClass.ReadResultsByRound(getActivity(),
                String.valueOf(GeneralClass.CurrentRound), GeneralClass.CurrentGame, team));

        NextTurnButton.startAnimation(NextTurnButtonAnim);
        NextTurnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NextTurnButton.startAnimation(GeneralClass.AnimClicked);
                    // Disabled at once so that a second tap within the 150 ms delay cannot run
                    // NextTurn twice and skip a turn.
                    NextTurnButton.setEnabled(false);

                    final Handler handler = new Handler();
                    // NextTurn runs 150 ms later on the main looper, after the click animation has
                    // started.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NextTurn();
                        }
                    }, 150);
                }
            }
        );
    }

    /**
     * Moves to the next turn. In team mode every team plays the current game in the order of
     * NamesTeams, then the next game of GamesSelected is played, and after the last game the next
     * round starts. Single mode has no team step.
     */
    private void NextTurn() {
        // Single mode counts every turn as the last team. With 3 teams and TeamsPlayed 2, 2 + 1 >=
        // 3 is the last team.
        boolean lastTeam = !GeneralClass.TeamOption || GeneralClass.TeamsPlayed + 1 >= GeneralClass.NumDefinedTeams;
        boolean lastGame = GeneralClass.GamesPlayed + 1 >= GeneralClass.NumSelectedGames;
        // The game ends only on the last team of the last game of the last round. With 2 rounds, 2
        // games and 2 teams, that is round 2, GamesPlayed 1 and TeamsPlayed 1.
        if (lastTeam && lastGame && GeneralClass.CurrentRound >= GeneralClass.RoundsDefined) {
            ShowFinalTotals();
            return;
        }
        // Teams advance first, then games, then rounds. CurrentGame changes only when the team
        // index wraps to 0, which with one team is every turn.
        if (!lastTeam) {
            GeneralClass.TeamsPlayed++;
        } else {
            GeneralClass.TeamsPlayed = 0;
            if (!lastGame) {
                GeneralClass.GamesPlayed++;
            } else {
                GeneralClass.GamesPlayed = 0;
                GeneralClass.CurrentRound++;
            }
            // GamesSelected needs a non-null entry at each index below NumSelectedGames.
            GeneralClass.CurrentGame = GeneralClass.GamesSelected[GeneralClass.GamesPlayed];
        }
        // CurrentTeam is only touched in team mode, indexed by the counter just set.
        if (GeneralClass.TeamOption) {
            GeneralClass.CurrentTeam = GeneralClass.NamesTeams[GeneralClass.TeamsPlayed];
        }
        //  -----------------------  Prepare the game screen for the turn ----------------------
        GameActivity gameActivity = (GameActivity) getActivity();
        // These calls come after the counters are advanced, so they see the next turn's team, game
        // and round.
        gameActivity.LoadDeclaration();
        gameActivity.BkupVariablesData();
        gameActivity.SetTurnInfo();
        ((TextView) gameActivity.findViewById(R.id.Clock_TV)).setTextColor(Color.rgb(0, 0, 0));
        TextView Declaration = gameActivity.findViewById(R.id.Declaration_TV);
        Declaration.setText("");
        Declaration.setEnabled(false);
        TextView Info1 = gameActivity.findViewById(R.id.DclrtnInfo1_TV);
        Info1.setText("");
        Info1.setVisibility(View.INVISIBLE);
        TextView Info2 = gameActivity.findViewById(R.id.DclrtnInfo2_TV);
        Info2.setText("");
        Info2.setVisibility(View.INVISIBLE);
        //  ----------------------------------------------------- rectify buttons of activity ---------------------------------------------
        GeneralClass.ActionPlayBtn = "start";
        ShowActivityButton(gameActivity.findViewById(R.id.PlayBtn_TV), PlayButtonAnim);
        ShowActivityButton(gameActivity.findViewById(R.id.BackBtn_TV), BackButtonAnim);
        ShowActivityButton(gameActivity.findViewById(R.id.ResultsBtn_TV), ResultsButtonAnim);
        // The help button has no pulse, so it gets a null animation.
        ShowActivityButton(gameActivity.findViewById(R.id.HelpBtn_GL_SF), null);
        //  -------------------------------------------------------------------------------------------------------------------------------
        gameActivity.getFragmentManager().beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Shows and enables one of the game screen's buttons, with its pulse when it has one.
     */
    private void ShowActivityButton(View button, Animation anim) {
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        if (anim != null) button.startAnimation(anim);
    }

    /**
     * After the last turn the game is over: the score table takes this fragment's place and offers
     * Again, Finish and Rank.
     */
    private void ShowFinalTotals() {
        // The flag is set before the backup so that the backup records the game as over.
        GeneralClass.GameFinished = true;
        ((GameActivity) getActivity()).BkupVariablesData();
        // sourceCaller is static, so it must be set before the totals fragment reads it when its
        // view is built.
        GameFrgntTotals.sourceCaller = "ResultFragment";
        // replace removes every fragment in ResultsContainer_FL, this one included.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.ResultsContainer_FL, new GameFrgntTotals())
                .commitAllowingStateLoss();
    }
}
