/*
 * Shows a score table with one single-player row or up to five team rows, five game columns and a
 * row total, and lets the user switch between per-round results and overall totals. onViewCreated
 * finds the views, sizes them from screen metrics held in GeneralClass, picks which action buttons
 * to show from the static sourceCaller, wires the click handlers and then calls FillUpData.
 * FillUpData reads RoundResultsLbl: "T" takes totals from GeneralClass arrays, and a round number
 * asks grlClass.ReadResultsByRound. Each row total is then summed back from the cell texts. The
 * previous and next arrow handlers rewrite the label and call FillUpData again.
 */
package dsd.interrogados;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A platform android.app.Fragment, so it is removed through getActivity().getFragmentManager(). It
 * keeps no score data of its own: every value it shows is read from static GeneralClass state or
 * from ReadResultsByRound each time FillUpData runs.
 */
public class GameFrgntTotals extends Fragment {

    /**
     * Instance used only for ReadResultsByRound calls in FillUpData. Every other GeneralClass
     * member used here is static, so totals, team names, mode flags and screen metrics are shared
     * with the rest of the app rather than held by this fragment.
     */
    private GeneralClass grlClass = new GeneralClass();

    /**
     * Column headers for the five game columns (Game1Lbl_TV to Game5Lbl_TV) and the total column.
     * onViewCreated gives all six the same fixed width so they line up with the score cells
     * beneath them.
     */
    private TextView PswTitleLabel;
    private TextView DscrpnTitleLabel;
    private TextView DscLtdTitleLabel;
    private TextView MimeTitleLabel;
    private TextView PictTitleLabel;
    private TextView TotalTitleLabel;

    /**
     * Row headers. In single mode only Team1Label is used and it shows a fixed caption. In team
     * mode each one shows the matching entry of GeneralClass.NamesTeams.
     */
    private TextView Team1Label;
    private TextView Team2Label;
    private TextView Team3Label;
    private TextView Team4Label;
    private TextView Team5Label;

    /**
     * Score grid: T<k>G<n> is the cell for row k and game column n, and T<k>Total is that row's
     * sum. FillUpData's switch fixes the column order: 1 "Palabra clave", 2 "Descripción libre", 3
     * "Descripción limitada", 4 "Mímica", 5 "Pictograma". The Total cells are only written, never
     * read back.
     */
    private TextView T1G1;
    private TextView T1G2;
    private TextView T1G3;
    private TextView T1G4;
    private TextView T1G5;
    private TextView T1Total;
    private TextView T2G1;
    private TextView T2G2;
    private TextView T2G3;
    private TextView T2G4;
    private TextView T2G5;
    private TextView T2Total;
    private TextView T3G1;
    private TextView T3G2;
    private TextView T3G3;
    private TextView T3G4;
    private TextView T3G5;
    private TextView T3Total;
    private TextView T4G1;
    private TextView T4G2;
    private TextView T4G3;
    private TextView T4G4;
    private TextView T4G5;
    private TextView T4Total;
    private TextView T5G1;
    private TextView T5G2;
    private TextView T5G3;
    private TextView T5G4;
    private TextView T5G5;
    private TextView T5Total;
    /**
     * Holds the view mode as text: "T" for accumulated totals, or a round number from 1 to
     * GeneralClass.RoundsDefined. FillUpData and both arrow handlers read and parse it, so it must
     * only ever hold these values; any other text makes Integer.valueOf throw
     * NumberFormatException in the arrow handlers.
     */
    private TextView RoundResultsLbl;

    /**
     * Which of these four are visible depends on sourceCaller. The two ImageViews step
     * RoundResultsLbl backward and forward through the rounds and the "T" totals view.
     */
    private TextView ContinueButton;
    private TextView AgainButton;
    private TextView FinishButton;
    private TextView RankAppButton;
    private ImageView ViewPrevRndBtn;
    private ImageView ViewNextRndBtn;

    /**
     * One grow animation per button, each loaded separately from the same resource so every view
     * runs its own instance. The click feedback, by contrast, uses the single shared
     * GeneralClass.AnimClicked.
     */
    private Animation ContinueButtonAnim;
    private Animation AgainButtonAnim;
    private Animation FinishButtonAnim;
    private Animation RankAppButtonAnim;
    private Animation ResultsButtonAnim;
    private Animation PlayButtonAnim;
    private Animation BackButtonAnim;

    /**
     * Views from the host activity's layout, not from this fragment's. The Continue handler
     * enables them again after it removes the fragment.
     */
    private TextView PlayButtonAct;
    private TextView ResultsButtonAct;
    private TextView BackButtonAct;
    private FrameLayout HelpButtonAct;
    /**
     * Static, so other code sets it before this fragment is shown, and the value carries over to
     * later instances. onViewCreated matches exactly "GameActivity", "ResultFragment" and the
     * default "Not defined". Any other value leaves all four action buttons as the layout declares
     * them.
     */
    public static String sourceCaller = "Not defined";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into
        // container itself once this method returns.
        return inflater.inflate(R.layout.game_2_totals_lyt, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // By the time this runs the view exists and the fragment is attached, so both v and
        // getActivity() can be used for the lookups and animation loading below.
        super.onViewCreated(v, savedInstanceState);
        // AnimClicked is static and shared: every click handler below starts this same instance on
        // its own button. It has to be loaded before any listener is set, because it is read on
        // the first tap.
        GeneralClass.AnimClicked = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.clicked_button);

        // AnimationUtils needs a Context, which is why these loads happen here rather than in
        // field initialisers, where no activity is available yet.
        AgainButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        FinishButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        ContinueButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        RankAppButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        ResultsButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        PlayButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);
        BackButtonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.clickable_rect_grow);

        // Each lookup searches from the root of v's hierarchy rather than from v itself, using IDs
        // from game_2_totals_lyt. The button fields must be found before the sourceCaller branch
        // below, which sets their visibility.
        AgainButton = v.getRootView().findViewById(R.id.AgainBtn_TV);
        FinishButton = v.getRootView().findViewById(R.id.FinishBtn_TV);
        ContinueButton = v.getRootView().findViewById(R.id.ContinueBtn_TV);
        RankAppButton = v.getRootView().findViewById(R.id.RankAppBtn_TV);

        // For "GameActivity" only Continue is offered; it removes this fragment and leaves the
        // activity running. For "ResultFragment", Again, Finish and RankApp are shown and Continue
        // is hidden. For "Not defined", Again and Finish are shown and Continue and RankApp keep
        // their layout visibility. The comparison is exact and case-sensitive.
        if (sourceCaller.equals("GameActivity")) {
            AgainButton.setVisibility(View.INVISIBLE);
            FinishButton.setVisibility(View.INVISIBLE);
            ContinueButton.setVisibility(View.VISIBLE);
            ContinueButton.startAnimation(ContinueButtonAnim);
            RankAppButton.setVisibility(View.INVISIBLE);
        }
        else if (sourceCaller.equals("ResultFragment")) {
            AgainButton.setVisibility(View.VISIBLE);
            AgainButton.startAnimation(AgainButtonAnim);
            FinishButton.setVisibility(View.VISIBLE);
            FinishButton.startAnimation(FinishButtonAnim);
            ContinueButton.setVisibility(View.INVISIBLE);
            RankAppButton.setVisibility(View.VISIBLE);
            RankAppButton.startAnimation(RankAppButtonAnim);
        } else if (sourceCaller.equals("Not defined")){
            AgainButton.setVisibility(View.VISIBLE);
            AgainButton.startAnimation(AgainButtonAnim);
            FinishButton.setVisibility(View.VISIBLE);
            FinishButton.startAnimation(FinishButtonAnim);
        }
        // Headers map one to one onto the grid columns: Game1Lbl_TV sits above the T<k>G1 cells,
        // and so on up to Game5Lbl_TV. The total header sits above the T<k>Total cells.
        PswTitleLabel = v.getRootView().findViewById(R.id.Game1Lbl_TV);
        DscrpnTitleLabel = v.getRootView().findViewById(R.id.Game2Lbl_TV);
        DscLtdTitleLabel = v.getRootView().findViewById(R.id.Game3Lbl_TV);
        MimeTitleLabel = v.getRootView().findViewById(R.id.Game4Lbl_TV);
        PictTitleLabel = v.getRootView().findViewById(R.id.Game5Lbl_TV);
        TotalTitleLabel = v.getRootView().findViewById(R.id.TotalTitleLbl_TV);

        Team1Label = v.getRootView().findViewById(R.id.Team1Lbl_TV);
        Team2Label = v.getRootView().findViewById(R.id.Team2Lbl_TV);
        Team3Label = v.getRootView().findViewById(R.id.Team3Lbl_TV);
        Team4Label = v.getRootView().findViewById(R.id.Team4Lbl_TV);
        Team5Label = v.getRootView().findViewById(R.id.Team5Lbl_TV);

        // The 30 grid cells are looked up one by one. Each ID pairs row k and column n in the same
        // pattern as the field names, so a new row or column means a new field, ID, size call,
        // visibility call and switch case.
        T1G1 = v.getRootView().findViewById(R.id.TotalT1G1_TV);
        T1G2 = v.getRootView().findViewById(R.id.TotalT1G2_TV);
        T1G3 = v.getRootView().findViewById(R.id.TotalT1G3_TV);
        T1G4 = v.getRootView().findViewById(R.id.TotalT1G4_TV);
        T1G5 = v.getRootView().findViewById(R.id.TotalT1G5_TV);
        T1Total = v.getRootView().findViewById(R.id.TotalT1Ttl_TV);
        T2G1 = v.getRootView().findViewById(R.id.TotalT2G1_TV);
        T2G2 = v.getRootView().findViewById(R.id.TotalT2G2_TV);
        T2G3 = v.getRootView().findViewById(R.id.TotalT2G3_TV);
        T2G4 = v.getRootView().findViewById(R.id.TotalT2G4_TV);
        T2G5 = v.getRootView().findViewById(R.id.TotalT2G5_TV);
        T2Total = v.getRootView().findViewById(R.id.TotalT2Ttl_TV);
        T3G1 = v.getRootView().findViewById(R.id.TotalT3G1_TV);
        T3G2 = v.getRootView().findViewById(R.id.TotalT3G2_TV);
        T3G3 = v.getRootView().findViewById(R.id.TotalT3G3_TV);
        T3G4 = v.getRootView().findViewById(R.id.TotalT3G4_TV);
        T3G5 = v.getRootView().findViewById(R.id.TotalT3G5_TV);
        T3Total = v.getRootView().findViewById(R.id.TotalT3Ttl_TV);
        T4G1 = v.getRootView().findViewById(R.id.TotalT4G1_TV);
        T4G2 = v.getRootView().findViewById(R.id.TotalT4G2_TV);
        T4G3 = v.getRootView().findViewById(R.id.TotalT4G3_TV);
        T4G4 = v.getRootView().findViewById(R.id.TotalT4G4_TV);
        T4G5 = v.getRootView().findViewById(R.id.TotalT4G5_TV);
        T4Total = v.getRootView().findViewById(R.id.TotalT4Ttl_TV);
        T5G1 = v.getRootView().findViewById(R.id.TotalT5G1_TV);
        T5G2 = v.getRootView().findViewById(R.id.TotalT5G2_TV);
        T5G3 = v.getRootView().findViewById(R.id.TotalT5G3_TV);
        T5G4 = v.getRootView().findViewById(R.id.TotalT5G4_TV);
        T5G5 = v.getRootView().findViewById(R.id.TotalT5G5_TV);
        T5Total = v.getRootView().findViewById(R.id.TotalT5Ttl_TV);

        // The banner and DDASDText are locals: the banner is only needed to load an ad at the end
        // of this method, and the text view only to set its size.
        PublisherAdView bannerView = v.getRootView().findViewById(R.id.SmartBanner_PAV);
        TextView DDASDText = v.getRootView().findViewById(R.id.DDASDText_TV);
        ViewPrevRndBtn = v.getRootView().findViewById(R.id.PrevRound_IV);
        ViewNextRndBtn = v.getRootView().findViewById(R.id.NextRound_IV);
        RoundResultsLbl = v.getRootView().findViewById(R.id.RoundLbl_TV);

        // ==================================  Activity buttons ===========================
        PlayButtonAct = getActivity().findViewById(R.id.PlayBtn_TV);
        // Found with getActivity().findViewById because these views live in the activity's layout,
        // outside this fragment's inflated view.
        ResultsButtonAct = getActivity().findViewById(R.id.ResultsBtn_TV);
        BackButtonAct = getActivity().findViewById(R.id.BackBtn_TV);
        HelpButtonAct = getActivity().findViewById(R.id.HelpBtn_GL_SF);
        //  ----------------------------------------------------------------------------------------------------------
        AgainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        FinishButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        ContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
        RankAppButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);

        // Layout budget: 80% of the width goes to the six columns (five games plus total) and 20%
        // to the team column, each less a 5 dp padding. Rows share 57% of the height less a 10 dp
        // margin.
        int padding = 5;            // Padding in dp
        int NumColumns = 6;
        int NumCellsH = 5;
        // One sixth of 80% of the width, minus padding, converted from dp to px by
        // ScreenDensity/160. Example with DeviceWidthDP 360 and ScreenDensity 320: (288 − 5) / 6 =
        // 47.17 dp, × 2 = 94.33, which rounds to 94 px.
        int WidthGameColumns = Math.round(((GeneralClass.DeviceWidthDP *  0.8f) - padding) / NumColumns * (GeneralClass.ScreenDensity / 160f));
        // The team column takes the remaining 20%, minus padding, with no division. Using the same
        // numbers: (72 − 5) × 2 = 134 px.
        int WidthTeamColumn = Math.round(((GeneralClass.DeviceWidthDP * 0.2f ) - padding) * (GeneralClass.ScreenDensity / 160f));
        int Margn = 10;
        // 57% of the height, less the margin, shared over five rows. Example with DeviceHeightDP
        // 640 and ScreenDensity 320: (364.8 − 10) / 5 = 70.96 dp, × 2 = 141.92, which rounds to
        // 142 px. Only the team labels are given this height; the score cells are not sized here.
        int HeightCellsH =  Math.round(((GeneralClass.DeviceHeightDP * 0.57f ) - Margn) / NumCellsH  * (GeneralClass.ScreenDensity / 160f));
        //  ----------------------------------------------------------------------------------------------------------
        int pxTextSize = Math.round((GeneralClass.dpTextInfo - 1)  * (GeneralClass.ScreenDensity / 160f));
        // Setting the minimum and maximum width to the same value pins each header to exactly the
        // column width, however long its text is. This is what keeps the headers aligned with the
        // cells below.
        PswTitleLabel.setMinWidth(WidthGameColumns);
        PswTitleLabel.setMaxWidth(WidthGameColumns);
        PswTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        DscrpnTitleLabel.setMinWidth(WidthGameColumns);
        DscrpnTitleLabel.setMaxWidth(WidthGameColumns);
        DscrpnTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        DscLtdTitleLabel.setMinWidth(WidthGameColumns);
        DscLtdTitleLabel.setMaxWidth(WidthGameColumns);
        DscLtdTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        MimeTitleLabel.setMinWidth(WidthGameColumns);
        MimeTitleLabel.setMaxWidth(WidthGameColumns);
        MimeTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        PictTitleLabel.setMinWidth(WidthGameColumns);
        PictTitleLabel.setMaxWidth(WidthGameColumns);
        PictTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        TotalTitleLabel.setMinWidth(WidthGameColumns);
        TotalTitleLabel.setMaxWidth(WidthGameColumns);
        TotalTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        // Shorter titles on small screens
        if (GeneralClass.ScreenSize <= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DscrpnTitleLabel.setText("Descrip.\nlibre");
            DscLtdTitleLabel.setText("Descrip.\nlimitada");
        } else {
            DscrpnTitleLabel.setText("Descripción\nlibre");
            DscLtdTitleLabel.setText("Descripción\nlimitada");
        }
        //  ----------------------------------------------------------------------------------------------------------
        pxTextSize = Math.round(GeneralClass.dpTextInfo  * (GeneralClass.ScreenDensity / 160f));
        // Pinning both width and height gives every row label the same box. This keeps the five
        // rows aligned whatever the length of a team name.
        Team1Label.setMinWidth(WidthTeamColumn);
        Team1Label.setMaxWidth(WidthTeamColumn);
        Team1Label.setMinHeight(HeightCellsH);
        Team1Label.setMaxHeight(HeightCellsH);
        Team1Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        Team2Label.setMinWidth(WidthTeamColumn);
        Team2Label.setMaxWidth(WidthTeamColumn);
        Team2Label.setMinHeight(HeightCellsH);
        Team2Label.setMaxHeight(HeightCellsH);
        Team2Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        Team3Label.setMinWidth(WidthTeamColumn);
        Team3Label.setMaxWidth(WidthTeamColumn);
        Team3Label.setMinHeight(HeightCellsH);
        Team3Label.setMaxHeight(HeightCellsH);
        Team3Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        Team4Label.setMinWidth(WidthTeamColumn);
        Team4Label.setMaxWidth(WidthTeamColumn);
        Team4Label.setMinHeight(HeightCellsH);
        Team4Label.setMaxHeight(HeightCellsH);
        Team4Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  ----------------------------------------------------------------------------------------------------------
        Team5Label.setMinWidth(WidthTeamColumn);
        Team5Label.setMaxWidth(WidthTeamColumn);
        Team5Label.setMinHeight(HeightCellsH);
        Team5Label.setMaxHeight(HeightCellsH);
        Team5Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);


        // Score cells use SP units with dpTextInfo − 2, so they follow the user's font-scale
        // setting. With dpTextInfo 16 that is 14 sp before scaling.
        T1G1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T1G2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T1G3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T1G4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T1G5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T1Total.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);

        T2G1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T2G2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T2G3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T2G4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T2G5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T2Total.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);

        T3G1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T3G2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T3G3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T3G4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T3G5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T3Total.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);

        T4G1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T4G2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T4G3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T4G4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T4G5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T4Total.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);

        T5G1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T5G2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T5G3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T5G4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T5G5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
        T5Total.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);

        // This text uses the full dpTextInfo in SP, so it is larger than the score cells and
        // scales with the user's font setting.
        DDASDText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
        //  ----------------------------------------------------------------------------------------------------------
        pxTextSize = Math.round((GeneralClass.dpTextInfo - 1)  * (GeneralClass.ScreenDensity / 160f)) + 6;
        RoundResultsLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
        //  -----------------------  Size of prev and next round button ----------------------
        ViewGroup.LayoutParams pmsPrevBtn = ViewPrevRndBtn.getLayoutParams();
        // The arrows are squares of pxTextButton + 5 px on each side. The LayoutParams are read,
        // edited and set back because setLayoutParams is what requests a new layout pass with the
        // new size.
        pmsPrevBtn.height = GeneralClass.pxTextButton + 5;
        pmsPrevBtn.width = GeneralClass.pxTextButton + 5;
        ViewPrevRndBtn.setLayoutParams(pmsPrevBtn);
        ViewGroup.LayoutParams pmsNextBtn = ViewNextRndBtn.getLayoutParams();
        pmsNextBtn.height = GeneralClass.pxTextButton + 5;
        pmsNextBtn.width = GeneralClass.pxTextButton + 5;
        ViewNextRndBtn.setLayoutParams(pmsNextBtn);
        //  -----------------------  Fill up Data to the screen ----------------------
        FillUpData(getActivity().getBaseContext());

        // Each action button follows the same pattern. It starts the shared click animation and
        // disables itself so further taps are ignored, then it acts 150 ms later so the animation
        // is seen first.
        ContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContinueButton.startAnimation(GeneralClass.AnimClicked);
                    ContinueButton.setEnabled(false);

                    // new Handler() binds to the Looper of the thread that creates it. That is the
                    // UI thread inside onClick, so the delayed Runnable may touch views directly.
                    final Handler handler = new Handler();
                    // commitAllowingStateLoss lets the removal run even if the activity has
                    // already saved its instance state; in that case the removal may not survive a
                    // state restore. Continue is enabled again after the removal, even though its
                    // fragment is gone.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //  ---------------
                            getActivity().getFragmentManager().beginTransaction()
                                    .remove(GameFrgntTotals.this)
                                    .commitAllowingStateLoss();
                            //  ---------------
                            ContinueButton.setEnabled(true);
                            //  ----------------------------------------------------- rectify buttons of activity ---------------------------------------------
                            PlayButtonAct.setEnabled(true);
                            // The host activity's Play, Results and Back buttons are each enabled
                            // and replay their grow animation. The Help frame below is only
                            // enabled, with no animation.
                            PlayButtonAct.startAnimation(PlayButtonAnim);
                            ResultsButtonAct.setEnabled(true);
                            ResultsButtonAct.startAnimation(ResultsButtonAnim);
                            BackButtonAct.setEnabled(true);
                            BackButtonAct.startAnimation(BackButtonAnim);
                            HelpButtonAct.setEnabled(true);
                            //  -------------------------------------------------------------------------------------------------------------------------------
                        }
                    }, 150);
                }
            }
        );
        // Again leaves the table by finishing the whole host activity rather than just removing
        // this fragment.
        AgainButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                AgainButton.startAnimation(GeneralClass.AnimClicked);
                AgainButton.setEnabled(false);
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       //  ---------------
                       // Reset the sync to force reading of words as soon as needed
                       GeneralClass.LoadListSync.isFinished = false;
                       GeneralClass.LoadDclrtnSync.isFinished = false;
                       // finish() ends the host activity, and this fragment goes with it. The
                       // disabled Again button is not enabled again because the screen is going
                       // away.
                       getActivity().finish();
                       //  ---------------
                   }
               }, 150);
            }
        }
        );
        // Finish sets a static flag and then closes the activity. How the flag is acted on is
        // decided by code that reads GeneralClass.KillApp.
        FinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 FinishButton.startAnimation(GeneralClass.AnimClicked);
                 FinishButton.setEnabled(false);

                 final Handler handler = new Handler();
                 handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //  ---------------
                            GeneralClass.KillApp = true;
                            // finishAndRemoveTask exists from API 21 (LOLLIPOP) onward and also
                            // removes the task from the recent-apps list. Older versions fall back
                            // to finish(), which ends only this activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getActivity().finishAndRemoveTask();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }, 150);
                    //  ---------------
             }
        }
        );
        // Opens the app's store listing through an ACTION_VIEW intent. The button stays disabled
        // after the tap in this handler.
        RankAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankAppButton.startAnimation(GeneralClass.AnimClicked);
                RankAppButton.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ----------------------------
                        Uri InterrogadosLink = Uri.parse("market://details?id=dsd.interrogados");
                        Intent intent = new Intent(Intent.ACTION_VIEW, InterrogadosLink);
                        try {
                            // This is Fragment.startActivity, which forwards to the host activity.
                            // If nothing handles the intent it throws ActivityNotFoundException,
                            // which the catch below absorbs, so the tap just does nothing.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app store on the device to open the link
                            e.printStackTrace();
                        }
                        // ----------------------------
                    }
                }, 150);
            }
        }
        );
        ViewPrevRndBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Backward cycle with RoundsDefined 3: "3" → "2" → "1" → "T" → "3". When
                     // RoundsDefined is 1 or less, "T" stays "T", so the totals view is the only
                     // one reachable from it.
                     if (RoundResultsLbl.getText().toString().equals("1")) {
                         RoundResultsLbl.setText("T");
                     } else if (RoundResultsLbl.getText().toString().equals("T")) {
                         if (GeneralClass.RoundsDefined > 1) {
                             RoundResultsLbl.setText(String.valueOf(GeneralClass.RoundsDefined));
                         }
                     } else {
                         // Any other label is taken as a round number and decremented. The "1"
                         // case above keeps this from ever producing "0", and FillUpData then runs
                         // for the new value.
                         RoundResultsLbl.setText(String.valueOf(Integer.valueOf(RoundResultsLbl.getText().toString()) - 1));
                     }
                     //  -----------------------  Fill up Data to the screen ----------------------
                     FillUpData(getActivity().getBaseContext());
                }
            }
        );
        ViewNextRndBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Forward cycle with RoundsDefined 3: "T" → "1" → "2" → "3" → "T". When
                    // RoundsDefined is 1 or less, "T" never moves, mirroring the backward handler.
                    if (RoundResultsLbl.getText().toString().equals("T")) {
                        if (GeneralClass.RoundsDefined > 1) {
                            RoundResultsLbl.setText("1");
                        }
                    } else if (Integer.valueOf(RoundResultsLbl.getText().toString()) == GeneralClass.RoundsDefined) {
                            // Integer.valueOf returns an Integer, which is unboxed when compared
                            // with the int RoundsDefined, so the test is numeric rather than by
                            // reference. A label equal to RoundsDefined wraps back to the totals
                            // view.
                            RoundResultsLbl.setText("T");
                        } else {
                            // Otherwise the label steps to the next round. The wrap above keeps it
                            // at or below RoundsDefined, and FillUpData then redraws for that
                            // round.
                            RoundResultsLbl.setText(String.valueOf(Integer.valueOf(RoundResultsLbl.getText().toString()) + 1));
                        }
                    //  -----------------------  Fill up Data to the screen ----------------------
                    FillUpData(getActivity().getBaseContext());
                }
            }
        );
        //  ===========================================  Smart banner  ===========================================
        PublisherAdRequest bannerRequest = new PublisherAdRequest.Builder().build();
        // A default request with no extra targeting. It is sent last, after every listener is in
        // place, and its result only affects the banner view.
        bannerView.loadAd(bannerRequest);
    }

    /**
     * Rewrites the grid for whatever RoundResultsLbl shows. In single mode only row 1 is filled;
     * in team mode row k is filled only when NamesTeams[k] is non-null. Only the columns of games
     * in GamesSelected[0..NumSelectedGames) are written, and other cells keep their current text.
     * If neither mode flag is set nothing changes; if both are, single mode wins.
     */
    private void FillUpData(Context context) {

        // Team names or Single modality.
        if (GeneralClass.SingleOption) {
            // Rows 2–5 are made INVISIBLE, not GONE, so they keep their space and the table does
            // not reflow. The team branch makes them visible again, so switching modes between
            // fills works.
            Team2Label.setVisibility(View.INVISIBLE);
            Team3Label.setVisibility(View.INVISIBLE);
            Team4Label.setVisibility(View.INVISIBLE);
            Team5Label.setVisibility(View.INVISIBLE);

            T2G1.setVisibility(View.INVISIBLE);
            T2G2.setVisibility(View.INVISIBLE);
            T2G3.setVisibility(View.INVISIBLE);
            T2G4.setVisibility(View.INVISIBLE);
            T2G5.setVisibility(View.INVISIBLE);
            T2Total.setVisibility(View.INVISIBLE);
            T3G1.setVisibility(View.INVISIBLE);
            T3G2.setVisibility(View.INVISIBLE);
            T3G3.setVisibility(View.INVISIBLE);
            T3G4.setVisibility(View.INVISIBLE);
            T3G5.setVisibility(View.INVISIBLE);
            T3Total.setVisibility(View.INVISIBLE);
            T4G1.setVisibility(View.INVISIBLE);
            T4G2.setVisibility(View.INVISIBLE);
            T4G3.setVisibility(View.INVISIBLE);
            T4G4.setVisibility(View.INVISIBLE);
            T4G5.setVisibility(View.INVISIBLE);
            T4Total.setVisibility(View.INVISIBLE);
            T5G1.setVisibility(View.INVISIBLE);
            T5G2.setVisibility(View.INVISIBLE);
            T5G3.setVisibility(View.INVISIBLE);
            T5G4.setVisibility(View.INVISIBLE);
            T5G5.setVisibility(View.INVISIBLE);
            T5Total.setVisibility(View.INVISIBLE);

            // The single row gets a fixed caption instead of a team name.
            Team1Label.setText("Modo Sencillo");
            // i is the position in the selection list, not the column. TotalsSingle[i] belongs to
            // the i-th selected game, and the switch maps that game's name to its column. Example:
            // GamesSelected = {"Mímica", "Pictograma"} writes TotalsSingle[0] into T1G4 and
            // TotalsSingle[1] into T1G5. Names not matched by any case are skipped.
            for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                switch (GeneralClass.GamesSelected[i]) {
                    case  "Palabra clave"    :
                          // For "T" the accumulated total comes from memory. For a round number,
                          // ReadResultsByRound receives the round text, the game name and "Single"
                          // as the row key, and its String result goes into the cell unchanged.
                          if (RoundResultsLbl.getText().toString().equals("T")) {
                              T1G1.setText(String.valueOf(GeneralClass.TotalsSingle[i]));
                          } else {
                              T1G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", "Single"));
                          }
                          break;
                    case  "Descripción libre"    :
                                            if (RoundResultsLbl.getText().toString().equals("T")) {
                                                T1G2.setText(String.valueOf(GeneralClass.TotalsSingle[i]));
                                            } else {
                                                    T1G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", "Single"));
                                                  }
                                          break;
                    case  "Descripción limitada"  :
                                            if (RoundResultsLbl.getText().toString().equals("T")) {
                                                T1G3.setText(String.valueOf(GeneralClass.TotalsSingle[i]));
                                            } else {
                                                    T1G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", "Single"));
                                                   }
                                          break;
                    case  "Mímica"           :
                                               if (RoundResultsLbl.getText().toString().equals("T")) {
                                                   T1G4.setText(String.valueOf(GeneralClass.TotalsSingle[i]));
                                               } else {
                                                       T1G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", "Single"));
                                               }
                                          break;
                    case  "Pictograma"       :
                                               if (RoundResultsLbl.getText().toString().equals("T")) {
                                                   T1G5.setText(String.valueOf(GeneralClass.TotalsSingle[i]));
                                               } else {
                                                   T1G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", "Single"));
                                               }
                                          break;
                }
            }
            // The row total is rebuilt from the cell texts: "----" counts as 0, and any other text
            // must parse as an integer or Integer.valueOf throws NumberFormatException. Example:
            // "3", "----", "5", "----", "2" gives 10. Columns not selected are still summed, so
            // their current text counts too.
            int t1;
            if (T1G1.getText().toString().equals("----")) {
                t1 = 0;
            } else {
                t1 = Integer.valueOf(T1G1.getText().toString());
            }
            int t2;
            if (T1G2.getText().toString().equals("----")) {
                t2 = 0;
            } else {
                t2 = Integer.valueOf(T1G2.getText().toString());
            }
            int t3;
            if (T1G3.getText().toString().equals("----")) {
                t3 = 0;
            } else {
                t3 = Integer.valueOf(T1G3.getText().toString());
            }
            int t4;
            if (T1G4.getText().toString().equals("----")) {
                t4 = 0;
            } else {
                t4 = Integer.valueOf(T1G4.getText().toString());
            }
            int t5;
            if (T1G5.getText().toString().equals("----")) {
                t5 = 0;
            } else {
                t5 = Integer.valueOf(T1G5.getText().toString());
            }
            // The sum is written back as text. T1Total is never read here, so it cannot feed into
            // another calculation.
            T1Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
        }
        else if (GeneralClass.TeamOption) {
                // Team mode shows rows 2–5 again, since an earlier single-mode fill may have
                // hidden them.
                Team2Label.setVisibility(View.VISIBLE);
                Team3Label.setVisibility(View.VISIBLE);
                Team4Label.setVisibility(View.VISIBLE);
                Team5Label.setVisibility(View.VISIBLE);

                T2G1.setVisibility(View.VISIBLE);
                T2G2.setVisibility(View.VISIBLE);
                T2G3.setVisibility(View.VISIBLE);
                T2G4.setVisibility(View.VISIBLE);
                T2G5.setVisibility(View.VISIBLE);
                T2Total.setVisibility(View.VISIBLE);
                T3G1.setVisibility(View.VISIBLE);
                T3G2.setVisibility(View.VISIBLE);
                T3G3.setVisibility(View.VISIBLE);
                T3G4.setVisibility(View.VISIBLE);
                T3G5.setVisibility(View.VISIBLE);
                T3Total.setVisibility(View.VISIBLE);
                T4G1.setVisibility(View.VISIBLE);
                T4G2.setVisibility(View.VISIBLE);
                T4G3.setVisibility(View.VISIBLE);
                T4G4.setVisibility(View.VISIBLE);
                T4G5.setVisibility(View.VISIBLE);
                T4Total.setVisibility(View.VISIBLE);
                T5G1.setVisibility(View.VISIBLE);
                T5G2.setVisibility(View.VISIBLE);
                T5G3.setVisibility(View.VISIBLE);
                T5G4.setVisibility(View.VISIBLE);
                T5G5.setVisibility(View.VISIBLE);
                T5Total.setVisibility(View.VISIBLE);

                // All five labels are set even when a name is null. Only the filling of each row
                // below depends on that row's name being non-null.
                Team1Label.setText(GeneralClass.NamesTeams[0]);
                Team2Label.setText(GeneralClass.NamesTeams[1]);
                Team3Label.setText(GeneralClass.NamesTeams[2]);
                Team4Label.setText(GeneralClass.NamesTeams[3]);
                Team5Label.setText(GeneralClass.NamesTeams[4]);
                //  -----------------------------------------------------------------------------------------------------------------------------
                if (GeneralClass.NamesTeams[0] != null) {
                    for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                        switch (GeneralClass.GamesSelected[i]) {
                            case "Palabra clave": if (RoundResultsLbl.getText().toString().equals("T")) {
                                                      T1G1.setText(String.valueOf(GeneralClass.TotalsTeams[0][i]));
                                                  } else {
                                                      T1G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", GeneralClass.NamesTeams[0]));
                                                  }
                                                  break;
                            case "Descripción libre": if (RoundResultsLbl.getText().toString().equals("T")) {
                                                          T1G2.setText(String.valueOf(GeneralClass.TotalsTeams[0][i]));
                                                      } else {
                                                          T1G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", GeneralClass.NamesTeams[0]));
                                                      }
                                                      break;
                            case "Descripción limitada": if (RoundResultsLbl.getText().toString().equals("T")) {
                                                             T1G3.setText(String.valueOf(GeneralClass.TotalsTeams[0][i]));
                                                          } else {
                                                              T1G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", GeneralClass.NamesTeams[0]));
                                                            }
                                                      break;
                            case "Mímica": if (RoundResultsLbl.getText().toString().equals("T")) {
                                               T1G4.setText(String.valueOf(GeneralClass.TotalsTeams[0][i]));
                                           } else {
                                               T1G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", GeneralClass.NamesTeams[0]));
                                           }
                                           break;
                            case "Pictograma": if (RoundResultsLbl.getText().toString().equals("T")) {
                                                   T1G5.setText(String.valueOf(GeneralClass.TotalsTeams[0][i]));
                                               } else {
                                                   T1G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", GeneralClass.NamesTeams[0]));
                                               }
                                               break;
                        }
                    }
                    // Same sum rule as the single row: "----" counts as 0 and other text is
                    // parsed. Unselected columns contribute their current text.
                    int t1;
                    if (T1G1.getText().toString().equals("----")) {
                        t1 = 0;
                    } else {
                        t1 = Integer.valueOf(T1G1.getText().toString());
                    }
                    int t2;
                    if (T1G2.getText().toString().equals("----")) {
                        t2 = 0;
                    } else {
                        t2 = Integer.valueOf(T1G2.getText().toString());
                    }
                    int t3;
                    if (T1G3.getText().toString().equals("----")) {
                        t3 = 0;
                    } else {
                        t3 = Integer.valueOf(T1G3.getText().toString());
                    }
                    int t4;
                    if (T1G4.getText().toString().equals("----")) {
                        t4 = 0;
                    } else {
                        t4 = Integer.valueOf(T1G4.getText().toString());
                    }
                    int t5;
                    if (T1G5.getText().toString().equals("----")) {
                        t5 = 0;
                    } else {
                        t5 = Integer.valueOf(T1G5.getText().toString());
                    }
                    T1Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
                }
                //  -----------  Team #2  --------------
                if (GeneralClass.NamesTeams[1] != null) {
                    // Team 2 repeats the row-1 pattern with index 1 and the T2 cells. A null
                    // NamesTeams[1] skips the whole block, leaving the T2 cells and T2Total with
                    // their previous text.
                    for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                        switch (GeneralClass.GamesSelected[i]) {
                            case "Palabra clave": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T2G1.setText(String.valueOf(GeneralClass.TotalsTeams[1][i]));
                            } else {
                                T2G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", GeneralClass.NamesTeams[1]));
                            }
                                break;
                            case "Descripción libre": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T2G2.setText(String.valueOf(GeneralClass.TotalsTeams[1][i]));
                            } else {
                                T2G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", GeneralClass.NamesTeams[1]));
                            }
                                break;
                            case "Descripción limitada": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T2G3.setText(String.valueOf(GeneralClass.TotalsTeams[1][i]));
                            } else {
                                T2G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", GeneralClass.NamesTeams[1]));
                            }
                                break;
                            case "Mímica": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T2G4.setText(String.valueOf(GeneralClass.TotalsTeams[1][i]));
                            } else {
                                T2G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", GeneralClass.NamesTeams[1]));
                            }
                                break;
                            case "Pictograma": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T2G5.setText(String.valueOf(GeneralClass.TotalsTeams[1][i]));
                            } else {
                                T2G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", GeneralClass.NamesTeams[1]));
                            }
                                break;
                        }
                    }
                    // Team 2 total, built from the T2 cells under the same "----"-is-zero rule.
                    int t1;
                    if (T2G1.getText().toString().equals("----")) {
                        t1 = 0;
                    } else {
                        t1 = Integer.valueOf(T2G1.getText().toString());
                    }
                    int t2;
                    if (T2G2.getText().toString().equals("----")) {
                        t2 = 0;
                    } else {
                        t2 = Integer.valueOf(T2G2.getText().toString());
                    }
                    int t3;
                    if (T2G3.getText().toString().equals("----")) {
                        t3 = 0;
                    } else {
                        t3 = Integer.valueOf(T2G3.getText().toString());
                    }
                    int t4;
                    if (T2G4.getText().toString().equals("----")) {
                        t4 = 0;
                    } else {
                        t4 = Integer.valueOf(T2G4.getText().toString());
                    }
                    int t5;
                    if (T2G5.getText().toString().equals("----")) {
                        t5 = 0;
                    } else {
                        t5 = Integer.valueOf(T2G5.getText().toString());
                    }
                    T2Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
                }
                //  -----------  Team #3  --------------
                if (GeneralClass.NamesTeams[2] != null) {
                    // Team 3 uses index 2 for both TotalsTeams and NamesTeams. Its block runs only
                    // when NamesTeams[2] is non-null.
                    for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                        switch (GeneralClass.GamesSelected[i]) {
                            case "Palabra clave": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T3G1.setText(String.valueOf(GeneralClass.TotalsTeams[2][i]));
                            } else {
                                T3G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", GeneralClass.NamesTeams[2]));
                            }
                                break;
                            case "Descripción libre": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T3G2.setText(String.valueOf(GeneralClass.TotalsTeams[2][i]));
                            } else {
                                T3G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", GeneralClass.NamesTeams[2]));
                            }
                                break;
                            case "Descripción limitada": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T3G3.setText(String.valueOf(GeneralClass.TotalsTeams[2][i]));
                            } else {
                                T3G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", GeneralClass.NamesTeams[2]));
                            }
                                break;
                            case "Mímica": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T3G4.setText(String.valueOf(GeneralClass.TotalsTeams[2][i]));
                            } else {
                                T3G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", GeneralClass.NamesTeams[2]));
                            }
                                break;
                            case "Pictograma": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T3G5.setText(String.valueOf(GeneralClass.TotalsTeams[2][i]));
                            } else {
                                T3G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", GeneralClass.NamesTeams[2]));
                            }
                                break;
                        }
                    }
                    // Team 3 total from the T3 cells. For example "4", "1", "----", "----", "----"
                    // gives 5.
                    int t1;
                    if (T3G1.getText().toString().equals("----")) {
                        t1 = 0;
                    } else {
                        t1 = Integer.valueOf(T3G1.getText().toString());
                    }
                    int t2;
                    if (T3G2.getText().toString().equals("----")) {
                        t2 = 0;
                    } else {
                        t2 = Integer.valueOf(T3G2.getText().toString());
                    }
                    int t3;
                    if (T3G3.getText().toString().equals("----")) {
                        t3 = 0;
                    } else {
                        t3 = Integer.valueOf(T3G3.getText().toString());
                    }
                    int t4;
                    if (T3G4.getText().toString().equals("----")) {
                        t4 = 0;
                    } else {
                        t4 = Integer.valueOf(T3G4.getText().toString());
                    }
                    int t5;
                    if (T3G5.getText().toString().equals("----")) {
                        t5 = 0;
                    } else {
                        t5 = Integer.valueOf(T3G5.getText().toString());
                    }
                    T3Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
                }
                //  -----------  Team #4  --------------
                if (GeneralClass.NamesTeams[3] != null) {
                    // Team 4 uses index 3 for both TotalsTeams and NamesTeams, and writes into the
                    // T4 cells.
                    for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                        switch (GeneralClass.GamesSelected[i]) {
                            case "Palabra clave": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T4G1.setText(String.valueOf(GeneralClass.TotalsTeams[3][i]));
                            } else {
                                T4G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", GeneralClass.NamesTeams[3]));
                            }
                                break;
                            case "Descripción libre": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T4G2.setText(String.valueOf(GeneralClass.TotalsTeams[3][i]));
                            } else {
                                T4G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", GeneralClass.NamesTeams[3]));
                            }
                                break;
                            case "Descripción limitada": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T4G3.setText(String.valueOf(GeneralClass.TotalsTeams[3][i]));
                            } else {
                                T4G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", GeneralClass.NamesTeams[3]));
                            }
                                break;
                            case "Mímica": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T4G4.setText(String.valueOf(GeneralClass.TotalsTeams[3][i]));
                            } else {
                                T4G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", GeneralClass.NamesTeams[3]));
                            }
                                break;
                            case "Pictograma": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T4G5.setText(String.valueOf(GeneralClass.TotalsTeams[3][i]));
                            } else {
                                T4G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", GeneralClass.NamesTeams[3]));
                            }
                                break;
                        }
                    }
                    // Team 4 total from the T4 cells under the same parsing rule.
                    int t1;
                    if (T4G1.getText().toString().equals("----")) {
                        t1 = 0;
                    } else {
                        t1 = Integer.valueOf(T4G1.getText().toString());
                    }
                    int t2;
                    if (T4G2.getText().toString().equals("----")) {
                        t2 = 0;
                    } else {
                        t2 = Integer.valueOf(T4G2.getText().toString());
                    }
                    int t3;
                    if (T4G3.getText().toString().equals("----")) {
                        t3 = 0;
                    } else {
                        t3 = Integer.valueOf(T4G3.getText().toString());
                    }
                    int t4;
                    if (T4G4.getText().toString().equals("----")) {
                        t4 = 0;
                    } else {
                        t4 = Integer.valueOf(T4G4.getText().toString());
                    }
                    int t5;
                    if (T4G5.getText().toString().equals("----")) {
                        t5 = 0;
                    } else {
                        t5 = Integer.valueOf(T4G5.getText().toString());
                    }
                    T4Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
                }
                //  -----------  Team #5  --------------
                if (GeneralClass.NamesTeams[4] != null) {
                    // Team 5 uses index 4, the last of the five NamesTeams entries this screen
                    // reads. With fewer teams this entry is expected to be null, so the row stays
                    // as it was.
                    for (int i = 0; i < GeneralClass.NumSelectedGames; i++) {
                        switch (GeneralClass.GamesSelected[i]) {
                            case "Palabra clave": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T5G1.setText(String.valueOf(GeneralClass.TotalsTeams[4][i]));
                            } else {
                                T5G1.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Palabra clave", GeneralClass.NamesTeams[4]));
                            }
                                break;
                            case "Descripción libre": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T5G2.setText(String.valueOf(GeneralClass.TotalsTeams[4][i]));
                            } else {
                                T5G2.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción libre", GeneralClass.NamesTeams[4]));
                            }
                                break;
                            case "Descripción limitada": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T5G3.setText(String.valueOf(GeneralClass.TotalsTeams[4][i]));
                            } else {
                                T5G3.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Descripción limitada", GeneralClass.NamesTeams[4]));
                            }
                                break;
                            case "Mímica": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T5G4.setText(String.valueOf(GeneralClass.TotalsTeams[4][i]));
                            } else {
                                T5G4.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Mímica", GeneralClass.NamesTeams[4]));
                            }
                                break;
                            case "Pictograma": if (RoundResultsLbl.getText().toString().equals("T")) {
                                T5G5.setText(String.valueOf(GeneralClass.TotalsTeams[4][i]));
                            } else {
                                T5G5.setText(grlClass.ReadResultsByRound(context, RoundResultsLbl.getText().toString(), "Pictograma", GeneralClass.NamesTeams[4]));
                            }
                                break;
                        }
                    }
                    // Team 5 total from the T5 cells, written to T5Total. This ends the fill.
                    int t1;
                    if (T5G1.getText().toString().equals("----")) {
                        t1 = 0;
                    } else {
                        t1 = Integer.valueOf(T5G1.getText().toString());
                    }
                    int t2;
                    if (T5G2.getText().toString().equals("----")) {
                        t2 = 0;
                    } else {
                        t2 = Integer.valueOf(T5G2.getText().toString());
                    }
                    int t3;
                    if (T5G3.getText().toString().equals("----")) {
                        t3 = 0;
                    } else {
                        t3 = Integer.valueOf(T5G3.getText().toString());
                    }
                    int t4;
                    if (T5G4.getText().toString().equals("----")) {
                        t4 = 0;
                    } else {
                        t4 = Integer.valueOf(T5G4.getText().toString());
                    }
                    int t5;
                    if (T5G5.getText().toString().equals("----")) {
                        t5 = 0;
                    } else {
                        t5 = Integer.valueOf(T5G5.getText().toString());
                    }
                    T5Total.setText(String.valueOf(t1 + t2 + t3 + t4 + t5));
                }
        }
    }
}
