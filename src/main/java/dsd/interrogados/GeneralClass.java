/*
 * Keeps app-wide state in static fields that every activity shares: game options, media players,
 * screen metrics and derived text sizes, setup choices, round state, score totals and in-app
 * product data. getSystProperties fills the display and audio fields once and keeps them cached,
 * and fillupList registers the two product identifiers. cmptKy builds a string from stored
 * segments. Round results are appended to a private file named ResultsByRound as
 * semicolon-separated records, and ReadResultsByRound looks them up by round, team and game. Other
 * helpers release the sound players and open a fixed web page in a new task.
 */
package dsd.interrogados;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GeneralClass {
    // COSTANTES COMUNES
    public static boolean SingleOption;
    /**
     * SaveResultsByRound tests SingleOption first, so if both flags are true the record takes the
     * single-player form; if neither is true, no line is written.
     */
    public static boolean TeamOption;
    public static boolean General1Option;
    public static boolean General2Option;
    public static boolean PswrdOption;
    public static boolean DscrpnOption;
    public static boolean MimeOption;
    public static boolean DscLtdOption;
    public static boolean Childish1Option;
    public static boolean PictOption;
    public static String  MusicState="playing";
    public static MediaPlayer MusicMP;
    public static MediaPlayer GoodMP;
    public static MediaPlayer WrongMP;
    public static MediaPlayer FinishMP;
    public static MediaPlayer PassMP;
    public static MediaPlayer AlarmMP;
    public static String  ActionPlayBtn;
    /**
     * Set by getSystProperties on the first call that finds it null.
     */
    public static AudioManager audioManager;
    public static Animation AnimClicked;
    public static Display DeviceDisplay;
    /**
     * getSystProperties recomputes the metrics only while WM is null or DeviceWidthDP is zero, so
     * once both are set these cached values stay fixed.
     */
    public static WindowManager WM;
    public static DisplayMetrics displayMetrics;
    public static int DeviceWidthDP;
    public static int DeviceHeightDP;
    public static int ScreenSize;
    public static int ScreenDensity;
    public static int dpTextButton;
    /**
     * The pixel sizes are the clamped dp sizes scaled by densityDpi/160, and getSystProperties
     * sets them together.
     */
    public static int pxTextButton;
    public static int dpTextInfo;
    public static int pxTextInfo;
    public static boolean PrchQryDone;
    public static int DscrpnTime;
    public static int MimeTime;
    public static int DscLtdTime;
    public static int PswrdTime;
    public static int PictTime;
    public static int DscrpnQty;
    public static int MimeQty;
    public static int PswdQty;
    public static int PictQty;
    public static boolean SetupActRunning;
    public static boolean JustConnected;
    public static boolean GameActRunning;
    public static String ChangeActivStatus="noChange";
    public static boolean TimerRunning;
    public static int CurrentRemainingTime;
    public static int CurrentGuessed;
    public static boolean KillApp;
    public static boolean IncomingCall;
    public static int GamesPlayed;
    public static int TeamsPlayed;
    // COSTANTES PARA LA FUNCIONALIDAD DEL SETUP
    public static int NumDefinedTeams = 0;
    /**
     * Fixed capacity of five, so valid indexes run from 0 to 4.
     */
    public static String[] NamesTeams = new String[5];
    public static int NumSelectedGames = 0;
    public static String[] GamesSelected = new String[5];
    public static int RoundsDefined = 0;
    // OBJETOS DE SINCRONIZACIÓN PARA LA TRANSICIÓN ENTRE ACTIVIDADES
    public static SyncObject LoadListSync = new SyncObject();
    public static SyncObject LoadDclrtnSync = new SyncObject();
    public static SyncObject SaveUsedDclrtnSync = new SyncObject();
    public static SyncObject NextTurnSync = new SyncObject();
    // VARIABLES PROPIAS DEL JUEGO
    public static int CurrentRound=0;
    public static String CurrentTeam=null;
    public static String CurrentGame=null;
    public static String[] CurrentDclrtn = new String[5];
    public static String[] CurrentInfo1 = new String[3];
    public static String[] CurrentInfo2 = new String[3];
    public static String[] CurrentDclrtnMark = new String[5];
    public static boolean GameFinished=false;
    /**
     * Sized for five entries; TotalsTeams below is five by five.
     */
    public static int[] TotalsSingle = new int[5];
    public static int[][] TotalsTeams =new int[5][5];
    // Control de compra de productos InApp
    public static boolean PassBtnEnabled;
    /**
     * Filled by fillupList; because it is static, it keeps its entries across instances of this
     * class.
     */
    public static List<String> itemList = new ArrayList<>();
    public static String SKU_General2;
    public static String SKU_Childish1;
    public static String cost_General2;
    public static String cost_Childish1;
    public static long EnbldTime_General2 = 0;
    public static long EnbldTime_Childish1 = 0;


    //// CONTROL DE KEY
    private String[] auxKy = new String[10];

    /**
     * Starts from "MI", refills the segments through dfnKy, then appends all ten segments in index
     * order, each with its characters reversed: a segment "abc" adds "cba". The string is rebuilt
     * on every call.
     */
    public String cmptKy(){
        String ky_comp="MI";
        dfnKy();
        // Every auxKy entry must be non-null here, which the dfnKy call just above ensures by
        // assigning indexes 0 to 9.
        for (int i=0; i<=9; i++) for (int j=auxKy[i].length()-1; j>=0; j--) ky_comp=ky_comp+auxKy[i].charAt(j);
        return ky_comp;
    }

    protected void dfnKy(){
        auxKy[0]="ACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBI";
        auxKy[1]="XaXTjspNPa23KomALBluHmmZ3JO1Cn7ac6EhAEQ";
        auxKy[2]="V3wqC15pCSQqQfiUT37ugJRX3vxkPY6/WaLOtQ3";
        auxKy[3]="3YEuLB/BpSZkAHD4RMLPEsMMPvIX07DYwu9PdZo";
        auxKy[4]="ubAgXOSk4UPOwECpCzhU3/A4nL4/1KFxHhwaQ4f";
        auxKy[5]="GL50hNL59oKQCkvaTwV+2FCvFF+x+mLHxGbZra4";
        auxKy[6]="nXvjrLn4WjAe4EFGGoHdqHw63RuolWwExK5KIrE";
        auxKy[7]="LysB/H7IyZ6a8vp29Un4be2ZmOl8u/eKCJGDYZH";
        auxKy[8]="Uxw/nsLpBQsdZc2aGPj5PYJShIanRKIvUPpcA2A";
        auxKy[9]="BAQADIwFESD/MIN9fqkwFV/seU5/LXTxUv+0P+Q";
    }

    /**
     * Sets both SKU fields and appends them to the shared itemList; a second call appends them
     * again, so the list then holds duplicates.
     */
    public void fillupList(){
        SKU_General2="general2_db";
        SKU_Childish1="childish1_db";
        itemList.add(SKU_General2);
        itemList.add(SKU_Childish1);
    }

    /**
     * GoodMP, WrongMP, PassMP, AlarmMP and FinishMP may never have been created in this session,
     * so each is released only when non-null.
     */
    public static void ReleaseSoundPlayers(){
        if (GoodMP != null) GoodMP.release();
        if (WrongMP != null) WrongMP.release();
        if (PassMP != null) PassMP.release();
        if (AlarmMP != null) AlarmMP.release();
        if (FinishMP != null) FinishMP.release();
    }

    public void getSystProperties(Activity act) {
        if (WM==null || DeviceWidthDP==0) {
            // Masking screenLayout keeps only the size class, which is small, normal, large,
            // xlarge or undefined.
            ScreenSize = act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            WM = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            DeviceDisplay = WM.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            DeviceDisplay.getMetrics(displayMetrics);
            ScreenDensity = displayMetrics.densityDpi;
            // Converts pixels to dp as px*160/dpi in integer arithmetic, so the division truncates
            // before Math.round. For example, 1080 px at 480 dpi gives 360 dp.
            DeviceWidthDP = Math.round(displayMetrics.widthPixels * DisplayMetrics.DENSITY_DEFAULT / ScreenDensity);
            DeviceHeightDP = Math.round(displayMetrics.heightPixels * DisplayMetrics.DENSITY_DEFAULT / ScreenDensity);
            // Text sizes start at 4% and 6% of the height in dp. For example, 640 dp gives 25.6,
            // rounded to 26, and 38.4, rounded to 38.
            dpTextInfo = Math.round(DeviceHeightDP * 0.04f);
            dpTextButton = Math.round(DeviceHeightDP * 0.06f);
            // Each size class clamps both values to its own range. With 640 dp on a normal screen,
            // info drops from 26 to 25 and button from 38 to 31. An undefined size class is not
            // clamped.
            if (ScreenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                if (dpTextInfo < 13) dpTextInfo = 13;
                else if (dpTextInfo > 25) dpTextInfo = 25;
                if (dpTextButton < 19) dpTextButton = 19;
                else if (dpTextButton > 31) dpTextButton = 31;
            } else if (ScreenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                if (dpTextInfo < 13) dpTextInfo = 13;
                else if (dpTextInfo > 25) dpTextInfo = 25;
                if (dpTextButton < 19) dpTextButton = 19;
                else if (dpTextButton > 31) dpTextButton = 31;
            } else if (ScreenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (dpTextInfo < 19) dpTextInfo = 19;
                else if (dpTextInfo > 31) dpTextInfo = 31;
                if (dpTextButton < 25) dpTextButton = 25;
                else if (dpTextButton > 38) dpTextButton = 38;
            } else if (ScreenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                if (dpTextInfo < 25) dpTextInfo = 25;
                else if (dpTextInfo > 31) dpTextInfo = 31;
                if (dpTextButton < 31) dpTextButton = 31;
                else if (dpTextButton > 38) dpTextButton = 38;
            }
            // Converts back to pixels at densityDpi/160, so at 480 dpi, 31 dp becomes 93 px and 25
            // dp becomes 75 px.
            pxTextButton = Math.round(dpTextButton * (ScreenDensity / 160f));
            pxTextInfo = Math.round(dpTextInfo * (ScreenDensity / 160f));
        }
        // This sits outside the metrics guard, so the audio service is still fetched when the
        // metrics were already cached.
        if (audioManager==null) audioManager = (AudioManager)act.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Appends one line of round;team;game;points; to the private file, which MODE_APPEND creates
     * if it is absent. Single-player records store the literal Single in the team column, so round
     * 2 with 4 points gives 2;Single;, then the game, then 4;.
     */
    public void SaveResultsByRound(Activity activity, int points){
        FileOutputStream ResultsByRound = null;
        try { ResultsByRound = activity.openFileOutput("ResultsByRound",Context.MODE_APPEND); }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        PrintStream resultsWriter = new PrintStream(ResultsByRound);
        if (GeneralClass.SingleOption){
            resultsWriter.print(GeneralClass.CurrentRound+";");
            resultsWriter.print("Single"+";");
            resultsWriter.print(GeneralClass.CurrentGame+";");
            resultsWriter.println(points+";");
        } else if (GeneralClass.TeamOption){
            resultsWriter.print(GeneralClass.CurrentRound+";");
            resultsWriter.print(GeneralClass.CurrentTeam+";");
            resultsWriter.print(GeneralClass.CurrentGame+";");
            resultsWriter.println(points+";");
        }
        // Closing the PrintStream also closes the file stream under it, so the close that follows
        // has nothing left to release.
        resultsWriter.close();
        try { ResultsByRound.close(); }
        catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Scans the records written by SaveResultsByRound for the first one whose round, team and game
     * fields equal the arguments as strings, and returns its points text. It returns "0" when the
     * file is missing or no record matches. Single-player lookups must pass "Single" as
     * teamSearched.
     */
    public String ReadResultsByRound(Context context, String roundSearched,String gameSearched,
                                      String teamSearched){
        InputStream ResultsByRound = null;
        try { ResultsByRound = context.openFileInput("ResultsByRound");
        } catch (FileNotFoundException e) { e.printStackTrace(); }
        String points="0";
        if(ResultsByRound != null) {
            String roundRead, gameRead, teamRead;
            // With ";" as the delimiter, each next() returns one field.
            Scanner resultsReader = new Scanner(ResultsByRound).useDelimiter(";");
            if(resultsReader.hasNext()) {
                do {
                    roundRead=resultsReader.next();
                    teamRead=resultsReader.next();
                    gameRead=resultsReader.next();
                    points=resultsReader.next();
                    if (roundRead.equals(roundSearched) && teamRead.equals(teamSearched) &&
                            gameRead.equals(gameSearched)) break;
                    else points="0";
                    // After the points field, the rest of the line is the final ";" and the line
                    // break; nextLine consumes them so the next pass starts at a round field.
                    resultsReader.nextLine();
                } while (resultsReader.hasNextLine());
            }
            resultsReader.close();
            try { ResultsByRound.close(); }
            catch (IOException e) { e.printStackTrace(); }
        }
        return points;
    }

    /**
     * Opens a fixed web address with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is needed because the
     * given Context need not be an Activity.
     */
    public void OpenLinkWeb(Context context){
        Intent WebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://games-home.example/app"));
        WebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(WebIntent);
    }
}
