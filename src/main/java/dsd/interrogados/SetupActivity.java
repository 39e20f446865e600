/*
 * Collects the settings for a charade game on three ViewFlipper pages: play mode with up to five
 * team names, which of five game kinds are played with a 30 to 60 second timer for each, and the
 * number of rounds and word bases. ContinueAction copies the choices into static GeneralClass
 * fields and starts GameActivity. Two extra word bases stay locked until billing reports them
 * owned or bought, or a rewarded video ad unlocks one for ten minutes. Billing runs as a chain
 * from bindBllngSrvc to queryAvailItems to queryPrchsDone, and the network receiver restarts that
 * chain when connectivity returns. Static flags carry state between the lifecycle methods, the
 * receiver and the async listeners.
 */
package dsd.interrogados;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dsd.interrogados.util.IabHelper;
import dsd.interrogados.util.IabHelper.IabAsyncInProgressException;
import dsd.interrogados.util.IabHelper.OnIabPurchaseFinishedListener;
import dsd.interrogados.util.IabHelper.QueryInventoryFinishedListener;
import dsd.interrogados.util.IabResult;
import dsd.interrogados.util.Inventory;
import dsd.interrogados.util.Purchase;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Nearly all chosen values and flags are written to static GeneralClass fields rather than to this
 * instance, so they outlive the activity. Instance fields only hold views, animations and the
 * billing and ad objects.
 */
public class SetupActivity extends AppCompatActivity
{
//Declaracion de variables generales
	private GeneralClass grlClass = new GeneralClass();
	/**
	 * Holds the most recent toast. Each message replaces the reference, and nothing in this class
	 * cancels an earlier toast before showing the next one.
	 */
	private Toast PopupMsg;
	/**
	 * Set to this activity on the first onResume. Billing helper creation and the billing
	 * listeners' toasts use it as their context, and the network receiver is registered through
	 * it, so those paths need onResume to have run.
	 */
	private Activity StpActInstance;
	/**
	 * Only its double-tap callback does anything. Touches on the help overlay and on the unlock
	 * panel are fed to it, and a double tap closes whichever of the two is visible.
	 */
	private GestureDetector gesture;

//Declaracion de variables de dispositivo conectado a internet
	private BroadcastReceiver NetworkStateReceiver = new NetworkState()
	{
		// The receiver is registered in onResume only when the device is offline at that moment,
		// so this runs on connectivity changes that follow.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				// cnmg is assigned in onResume before the receiver is registered, so it is set
				// whenever this callback can run.
				NetworkInfo ni = cnmg.getActiveNetworkInfo();

				if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
				{
					// A query starts only while this screen is running (SetupActRunning, set in
					// onResume and cleared in onStop, on back and on Continue) and only if
					// purchases were not loaded yet. Continue is disabled first and JustConnected
					// is set, which tells both query listeners to enable Continue again when page
					// 2 is showing.
					if (GeneralClass.SetupActRunning && !GeneralClass.PrchQryDone)
					{
						ContinueButton.setEnabled(false);
						ContinueButton.clearAnimation();
						GeneralClass.JustConnected = true;
						bindBllngSrvc(true, null);
					}
				}
				else
				{
					// bindBllngSrvc is also called when there is no connected network. It does
					// nothing while a helper exists; otherwise it starts a setup whose outcome the
					// setup listener handles.
					bindBllngSrvc(true, null);
				}
			}
		}
	};
	/**
	 * Assigned in onResume and read by the receiver and by the Buy and ad buttons; none of those
	 * can run before the first onResume.
	 */
	private ConnectivityManager cnmg;

//Declaracion de variables de anuncios
	private RewardedVideoAd rewardedAd;
	/**
	 * One request is built in onCreate and reused for every load, including the retry in
	 * onRewardedVideoAdFailedToLoad.
	 */
	private AdRequest rewardedAdRequest;

//Declaracion de variables de Boton reproducir musica
	private FrameLayout PlayMuteButton;

//Declaracion de variables de botones comunes
	private FrameLayout ConfigFrameContainer;
	private TextView SetupTitle;
	private ImageView PreviousButton;
	private ImageView NextButton;
	/**
	 * Child 0 is the mode page, child 1 the games page and child 2 the rounds and bases page.
	 * Next, Previous and CloseHelpWindowSL decide what to do from getDisplayedChild.
	 */
	private ViewFlipper SetupFlipper;
	/**
	 * Meant to be active only on page 2 with no overlay open. Many paths toggle it, and each pairs
	 * setEnabled(true) with startAnimation and setEnabled(false) with clearAnimation so the pulse
	 * matches the state.
	 */
	private TextView ContinueButton;
	private Animation ContinueButtonAnim;
	private Animation SelectAllButtonAnim;
	private Animation BlinkAnim;
	/**
	 * Flashed over the screen whenever the play mode is switched; the BlinkAnim end listener hides
	 * it again.
	 */
	private FrameLayout BlinkFrame;
	private FrameLayout HelpInfo_SL;
	private FrameLayout HelpBtn_SL;
	private TextView HelpTxtBtn_SL;
	private ImageView subHideInfoBtn_SL;
	private TextView subHelpTitle_SL;
	private TextView subHelpInfo_SL;
	private TextView subHelpLink_SL;

//Declaracion de variables de ventana de opciones de juegos habilitados
	private ConstraintLayout EnableOptContainer;
	private TextView TitleEnableText;
	private TextView EnableText;
	private TextView EnableOpt1Text;
	private TextView EnableOpt2Text;
	private TextView BuyBaseBtn;
	private TextView ViewAdsBtn;
	private ImageView HideEnableOptBtn;

//Declaracion de variables de modo de juego y nombres de equipos
	private TextView ModeText;
	/**
	 * The two mode boxes are kept mutually exclusive by their listeners; both start unchecked
	 * until the user picks one.
	 */
	private CheckBox SingleCheckBox;
	private CheckBox TeamCheckBox;
	private ScrollView TeamsNamesScroll;
	private TextView LblTeam1;
	private TextView LblTeam2;
	private TextView LblTeam3;
	private TextView LblTeam4;
	private TextView LblTeam5;
	private EditText NameTeam1;
	private EditText NameTeam2;
	private EditText NameTeam3;
	private EditText NameTeam4;
	private EditText NameTeam5;

//Declaracion de variables de juegos a seleccionar
	private TextView GamesText;
	private TextView SelectAllButton;
	private ScrollView GamesOptionsScroll;
	private CheckBox PswrdCheckBox;
	private CheckBox DscrpnCheckBox;
	private CheckBox DscLtdCheckBox;
	private CheckBox MimeCheckBox;
	private CheckBox PictCheckBox;
	/**
	 * One timer row per game, shown only while that game's box is checked.
	 */
	private HorizontalScrollView PswrdTimeHS;
	private HorizontalScrollView DscrpnTimeHS;
	private HorizontalScrollView DscLtdTimeHS;
	private HorizontalScrollView MimeTimeHS;
	private HorizontalScrollView PictTimeHS;
	/**
	 * Seven choices per game, 30 to 60 seconds in steps of 5. FormatTimeOption highlights
	 * whichever view of a row is passed first and grays the rest.
	 */
	private TextView Pswrd30;
	private TextView Pswrd35;
	private TextView Pswrd40;
	private TextView Pswrd45;
	private TextView Pswrd50;
	private TextView Pswrd55;
	private TextView Pswrd60;
	private TextView Dscrpn30;
	private TextView Dscrpn35;
	private TextView Dscrpn40;
	private TextView Dscrpn45;
	private TextView Dscrpn50;
	private TextView Dscrpn55;
	private TextView Dscrpn60;
	private TextView DscLtd30;
	private TextView DscLtd35;
	private TextView DscLtd40;
	private TextView DscLtd45;
	private TextView DscLtd50;
	private TextView DscLtd55;
	private TextView DscLtd60;
	private TextView Mime30;
	private TextView Mime35;
	private TextView Mime40;
	private TextView Mime45;
	private TextView Mime50;
	private TextView Mime55;
	private TextView Mime60;
	private TextView Pict30;
	private TextView Pict35;
	private TextView Pict40;
	private TextView Pict45;
	private TextView Pict50;
	private TextView Pict55;
	private TextView Pict60;

//Declaracion de variables de rondas y bases a seleccionar
	private TextView RoundsBasesText;
	private TextView LblRounds;
	/**
	 * Typed into directly or filled by the number buttons; ContinueAction parses whatever it holds
	 * when Continue is pressed.
	 */
	private EditText RoundsEditTxt;
	private ScrollView RoundsNumbersScroll;
	private TextView Number1Btn;
	private TextView Number2Btn;
	private TextView Number3Btn;
	private TextView Number4Btn;
	private TextView Number5Btn;
	private TextView Number6Btn;
	private TextView Number7Btn;
	private TextView Number8Btn;
	private TextView Number9Btn;
	private ScrollView BasesOptionsScroll;
	private CheckBox General1ChkBx;
	private CheckBox General2ChkBx;
	private CheckBox Childish1ChkBx;
	/**
	 * The two unlock buttons open the unlock panel; they are hidden once their base is owned or
	 * unlocked.
	 */
	private TextView EnableGeneral2Btn;
	private TextView EnableChildish1Btn;

//Declaracion de variables para ocultar o mostrar layouts
	private ConstraintLayout ModeLayout;
	private ConstraintLayout GamesLayout;
	private ConstraintLayout RndsBasesLayout;

//Declaracion de variables de dispositivo conectado a Play Store
	private IabHelper mHlpr;
	/**
	 * Recomputed by grlClass.cmptKy() each time a new helper is built and passed to the IabHelper
	 * constructor.
	 */
	private String KeY;
	/**
	 * Set by the two unlock buttons; the Buy button and onRewarded read it to know which base to
	 * unlock.
	 */
	private String skuToBuyOrUse;

//Inicializacion de variables generales
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_1_lyt);

		// Keeps the soft keyboard closed when the screen opens even though the page contains
		// EditText fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Called before any size below is computed; the sizing code reads
		// GeneralClass.ScreenDensity and the dp and px text size fields.
		grlClass.getSystProperties(this);

		// The player is static and created once, so returning to this screen reuses it and the
		// music keeps its position; setLooping repeats the track.
		if (GeneralClass.MusicMP == null)
		{
			GeneralClass.MusicMP = MediaPlayer.create(getApplicationContext(), R.raw.music);
			GeneralClass.MusicMP.setLooping(true);
		}

		// AnimClicked is stored statically and every button in this class plays it on click.
		GeneralClass.AnimClicked = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clicked_button);
		ContinueButtonAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clickable_rect_grow);
		SelectAllButtonAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.clickable_rect_decrease);
		BlinkAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.blink);

		PlayMuteButton = findViewById(R.id.PlayMuteBtn_FL);

		ConfigFrameContainer = findViewById(R.id.FrameContainer_FL);
		SetupTitle = findViewById(R.id.SetupTitle_TV);
		PreviousButton = findViewById(R.id.PreviousBtn_IV);
		NextButton = findViewById(R.id.NextBtn_IV);
		SetupFlipper = findViewById(R.id.SetupFlipper_VF);
		// Pages fade in and out when setDisplayedChild switches them.
		SetupFlipper.setInAnimation(getBaseContext(), android.R.anim.fade_in);
		SetupFlipper.setOutAnimation(getBaseContext(), android.R.anim.fade_out);
		ContinueButton = findViewById(R.id.ContinueBtn_TV);
		BlinkFrame = findViewById(R.id.Blink_FL);
		HelpInfo_SL = findViewById(R.id.HelpInfo_SL_FL);
		HelpBtn_SL = findViewById(R.id.HelpBtn_SL_SF);
		HelpTxtBtn_SL = findViewById(R.id.HelpTxtBtn_SL_TV);
		subHideInfoBtn_SL = findViewById(R.id.HideMenuBtn_IV);
		subHelpTitle_SL = findViewById(R.id.HelpTitle_TV);
		subHelpInfo_SL = findViewById(R.id.HelpText_TV);
		subHelpLink_SL = findViewById(R.id.LinkWeb_TV);

		EnableOptContainer = findViewById(R.id.ContainerEnabledOpt_CL);
		TitleEnableText = findViewById(R.id.TitleEnable_TV);
		EnableText = findViewById(R.id.TextEnable_TV);
		EnableOpt1Text = findViewById(R.id.EnableOpt1Text_TV);
		EnableOpt2Text = findViewById(R.id.EnableOpt2Text_TV);
		BuyBaseBtn = findViewById(R.id.BuyBaseBtn_TV);
		ViewAdsBtn = findViewById(R.id.ViewAdsBtn_TV);
		HideEnableOptBtn = findViewById(R.id.HideEnableOptBtn_IV);

		ModeLayout = findViewById(R.id.stp_2_mode_lyt_CL);
		ModeText = findViewById(R.id.ModeText_TV);
		SingleCheckBox = findViewById(R.id.SingleMode_ChBx);
		TeamCheckBox = findViewById(R.id.TeamMode_ChBx);
		TeamsNamesScroll = findViewById(R.id.TeamsNames_SV);
		LblTeam1 = findViewById(R.id.Team1Lbl_TV);
		LblTeam2 = findViewById(R.id.Team2Lbl_TV);
		LblTeam3 = findViewById(R.id.Team3Lbl_TV);
		LblTeam4 = findViewById(R.id.Team4Lbl_TV);
		LblTeam5 = findViewById(R.id.Team5Lbl_TV);
		NameTeam1 = findViewById(R.id.NameTeam1_ET);
		NameTeam2 = findViewById(R.id.NameTeam2_ET);
		NameTeam3 = findViewById(R.id.NameTeam3_ET);
		NameTeam4 = findViewById(R.id.NameTeam4_ET);
		NameTeam5 = findViewById(R.id.NameTeam5_ET);

		GamesLayout = findViewById(R.id.stp_2_games_lyt_CL);
		GamesText = findViewById(R.id.GamesText_TV);
		SelectAllButton = findViewById(R.id.SelectAll_TV);
		// The Select All label pulses from the start; its click handler restarts this animation
		// after each toggle.
		SelectAllButton.startAnimation(SelectAllButtonAnim);
		GamesOptionsScroll = findViewById(R.id.GamesOptions_SV);
		PswrdCheckBox = findViewById(R.id.PswrdGame_ChBx);
		DscrpnCheckBox = findViewById(R.id.DscrpnGame_ChBx);
		DscLtdCheckBox = findViewById(R.id.DscLtdGame_ChBx);
		MimeCheckBox = findViewById(R.id.MimeGame_ChBx);
		PictCheckBox = findViewById(R.id.PictGame_ChBx);
		PswrdTimeHS = findViewById(R.id.PswrdTime_HSV);
		DscrpnTimeHS = findViewById(R.id.DscrpnTime_HSV);
		DscLtdTimeHS = findViewById(R.id.DscLtdTime_HSV);
		MimeTimeHS = findViewById(R.id.MimeTime_HSV);
		PictTimeHS = findViewById(R.id.PictTime_HSV);
		Pswrd30 = findViewById(R.id.Pswrd30);
		Pswrd35 = findViewById(R.id.Pswrd35);
		Pswrd40 = findViewById(R.id.Pswrd40);
		Pswrd45 = findViewById(R.id.Pswrd45);
		Pswrd50 = findViewById(R.id.Pswrd50);
		Pswrd55 = findViewById(R.id.Pswrd55);
		Pswrd60 = findViewById(R.id.Pswrd60);
		Dscrpn30 = findViewById(R.id.Dscrpn30);
		Dscrpn35 = findViewById(R.id.Dscrpn35);
		Dscrpn40 = findViewById(R.id.Dscrpn40);
		Dscrpn45 = findViewById(R.id.Dscrpn45);
		Dscrpn50 = findViewById(R.id.Dscrpn50);
		Dscrpn55 = findViewById(R.id.Dscrpn55);
		Dscrpn60 = findViewById(R.id.Dscrpn60);
		DscLtd30 = findViewById(R.id.DscLtd30);
		DscLtd35 = findViewById(R.id.DscLtd35);
		DscLtd40 = findViewById(R.id.DscLtd40);
		DscLtd45 = findViewById(R.id.DscLtd45);
		DscLtd50 = findViewById(R.id.DscLtd50);
		DscLtd55 = findViewById(R.id.DscLtd55);
		DscLtd60 = findViewById(R.id.DscLtd60);
		Mime30 = findViewById(R.id.Mime30);
		Mime35 = findViewById(R.id.Mime35);
		Mime40 = findViewById(R.id.Mime40);
		Mime45 = findViewById(R.id.Mime45);
		Mime50 = findViewById(R.id.Mime50);
		Mime55 = findViewById(R.id.Mime55);
		Mime60 = findViewById(R.id.Mime60);
		Pict30 = findViewById(R.id.Pict30);
		Pict35 = findViewById(R.id.Pict35);
		Pict40 = findViewById(R.id.Pict40);
		Pict45 = findViewById(R.id.Pict45);
		Pict50 = findViewById(R.id.Pict50);
		Pict55 = findViewById(R.id.Pict55);
		Pict60 = findViewById(R.id.Pict60);

		RndsBasesLayout = findViewById(R.id.stp_2_rnds_bases_lyt_CL);
		RoundsBasesText = findViewById(R.id.RoundsBasesText_TV);
		LblRounds = findViewById(R.id.RoundsLbl_TV);
		RoundsEditTxt = findViewById(R.id.Rounds_ET);
		RoundsNumbersScroll = findViewById(R.id.RoundsOptions_SV);
		Number1Btn = findViewById(R.id.Numb1Round_TV);
		Number2Btn = findViewById(R.id.Numb2Round_TV);
		Number3Btn = findViewById(R.id.Numb3Round_TV);
		Number4Btn = findViewById(R.id.Numb4Round_TV);
		Number5Btn = findViewById(R.id.Numb5Round_TV);
		Number6Btn = findViewById(R.id.Numb6Round_TV);
		Number7Btn = findViewById(R.id.Numb7Round_TV);
		Number8Btn = findViewById(R.id.Numb8Round_TV);
		Number9Btn = findViewById(R.id.Numb9Round_TV);
		BasesOptionsScroll = findViewById(R.id.BasesOptions_SV);
		General1ChkBx = findViewById(R.id.General1Bs_ChBx);
		General2ChkBx = findViewById(R.id.General2Bs_ChBx);
		Childish1ChkBx = findViewById(R.id.Childish1Bs_ChBx);
		EnableGeneral2Btn = findViewById(R.id.EnableGeneral2_TV);
		EnableChildish1Btn = findViewById(R.id.EnableChildish1_TV);

		// Sizes the three pages once the flipper has been laid out, because getHeight is only
		// meaningful at that point and not during onCreate.
		SetupFlipper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Each page gets the flipper height minus 16 dp, converted as px = dp / 160 *
				// density. Example: at density 480, 16 dp is 48 px, so a 1200 px flipper gives
				// pages of 1152 px.
				int FlipperHeight = SetupFlipper.getHeight();
				int dpToSubtract = 16;
				int pxToSubtract = Math.round(dpToSubtract / 160f * GeneralClass.ScreenDensity);
				FlipperHeight -= pxToSubtract;

				ViewGroup.LayoutParams paramsMode = ModeLayout.getLayoutParams();
				paramsMode.height = FlipperHeight;
				ModeLayout.setLayoutParams(paramsMode);

				ViewGroup.LayoutParams paramsGames = GamesLayout.getLayoutParams();
				paramsGames.height = FlipperHeight;
				GamesLayout.setLayoutParams(paramsGames);

				ViewGroup.LayoutParams paramsRnds = RndsBasesLayout.getLayoutParams();
				paramsRnds.height = FlipperHeight;
				RndsBasesLayout.setLayoutParams(paramsRnds);

				ConfigFrameContainer.getViewTreeObserver().removeOnPreDrawListener(this);

				// Returning true lets the current frame be drawn.
				return true;
			}
		});

		// Sizes scale from the GeneralClass base text sizes, and dp offsets become pixels with the
		// same dp / 160 * density rule. Example: at density 320 the arrows get 20 px more height
		// and 30 px more width than pxTextButton.
		SetupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextButton - 3);
		ViewGroup.LayoutParams pmsPrevBtn = PreviousButton.getLayoutParams();
		pmsPrevBtn.height = GeneralClass.pxTextButton + Math.round(10f * (GeneralClass.ScreenDensity / 160f));
		pmsPrevBtn.width = GeneralClass.pxTextButton + Math.round(15f * (GeneralClass.ScreenDensity / 160f));
		PreviousButton.setLayoutParams(pmsPrevBtn);
		ViewGroup.LayoutParams pmsNextBtn = NextButton.getLayoutParams();
		pmsNextBtn.height = GeneralClass.pxTextButton + Math.round(10f * (GeneralClass.ScreenDensity / 160f));
		pmsNextBtn.width = GeneralClass.pxTextButton + Math.round(15f * (GeneralClass.ScreenDensity / 160f));
		NextButton.setLayoutParams(pmsNextBtn);
		ContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton);
		HelpTxtBtn_SL.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextButton - Math.round(2f * (GeneralClass.ScreenDensity / 160f)));
		subHelpTitle_SL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		subHelpInfo_SL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		subHelpLink_SL.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		ViewGroup.LayoutParams pmsCloseHelp = subHideInfoBtn_SL.getLayoutParams();
		pmsCloseHelp.height = GeneralClass.pxTextInfo + Math.round(12f * (GeneralClass.ScreenDensity / 160f));
		pmsCloseHelp.width = GeneralClass.pxTextInfo + Math.round(12f * (GeneralClass.ScreenDensity / 160f));
		subHideInfoBtn_SL.setLayoutParams(pmsCloseHelp);

		TitleEnableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		EnableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		EnableOpt1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		EnableOpt2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		BuyBaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 1);
		ViewAdsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 1);
		ViewGroup.LayoutParams pmsCloseEnableTxt = HideEnableOptBtn.getLayoutParams();
		pmsCloseEnableTxt.height = GeneralClass.pxTextInfo + Math.round(12f * (GeneralClass.ScreenDensity / 160f));
		pmsCloseEnableTxt.width = GeneralClass.pxTextInfo + Math.round(12f * (GeneralClass.ScreenDensity / 160f));
		HideEnableOptBtn.setLayoutParams(pmsCloseEnableTxt);

		ModeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		SingleCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		TeamCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		LblTeam1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
		LblTeam2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
		LblTeam3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
		LblTeam4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
		LblTeam5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo - 2);
		NameTeam1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		NameTeam2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		NameTeam3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		NameTeam4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		NameTeam5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);

		GamesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		SelectAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo);
		PswrdCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		DscrpnCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		DscLtdCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		MimeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		PictCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		// A zero timer means no value has been chosen yet in this process, so the default is read
		// from a string resource and parsed as an int. Only 30, 35, 40, 45, 50, 55 and 60 match a
		// branch below; any other value leaves the whole row unhighlighted.
		if (GeneralClass.PswrdTime == 0)
			GeneralClass.PswrdTime = Integer.parseInt(getResources().getString(R.string.password_time_dflt));
		// Re-applies the stored choice when the screen is rebuilt. Example: with PswrdTime 45,
		// Pswrd45 is passed first, so it turns bold and blue and the other six turn gray.
		if (GeneralClass.PswrdTime == 30)
			FormatTimeOption(Pswrd30, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
		else if (GeneralClass.PswrdTime == 35)
			FormatTimeOption(Pswrd35, Pswrd30, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
		else if (GeneralClass.PswrdTime == 40)
			FormatTimeOption(Pswrd40, Pswrd35, Pswrd30, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
		else if (GeneralClass.PswrdTime == 45)
			FormatTimeOption(Pswrd45, Pswrd35, Pswrd40, Pswrd30, Pswrd50, Pswrd55, Pswrd60);
		else if (GeneralClass.PswrdTime == 50)
			FormatTimeOption(Pswrd50, Pswrd35, Pswrd40, Pswrd45, Pswrd30, Pswrd55, Pswrd60);
		else if (GeneralClass.PswrdTime == 55)
			FormatTimeOption(Pswrd55, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd30, Pswrd60);
		else if (GeneralClass.PswrdTime == 60)
			FormatTimeOption(Pswrd60, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd30);
		// Same default-then-highlight steps for the Dscrpn timer row.
		if (GeneralClass.DscrpnTime == 0)
			GeneralClass.DscrpnTime = Integer.parseInt(getResources().getString(R.string.description_time_dflt));
		if (GeneralClass.DscrpnTime == 30)
			FormatTimeOption(Dscrpn30, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 35)
			FormatTimeOption(Dscrpn35, Dscrpn30, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 40)
			FormatTimeOption(Dscrpn40, Dscrpn35, Dscrpn30, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 45)
			FormatTimeOption(Dscrpn45, Dscrpn35, Dscrpn40, Dscrpn30, Dscrpn50, Dscrpn55, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 50)
			FormatTimeOption(Dscrpn50, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn30, Dscrpn55, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 55)
			FormatTimeOption(Dscrpn55, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn30, Dscrpn60);
		else if (GeneralClass.DscrpnTime == 60)
			FormatTimeOption(Dscrpn60, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn30);
		// Same default-then-highlight steps for the DscLtd timer row.
		if (GeneralClass.DscLtdTime == 0)
			GeneralClass.DscLtdTime = Integer.parseInt(getResources().getString(R.string.descLimited_time_dflt));
		if (GeneralClass.DscLtdTime == 30)
			FormatTimeOption(DscLtd30, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
		else if (GeneralClass.DscLtdTime == 35)
			FormatTimeOption(DscLtd35, DscLtd30, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
		else if (GeneralClass.DscLtdTime == 40)
			FormatTimeOption(DscLtd40, DscLtd35, DscLtd30, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
		else if (GeneralClass.DscLtdTime == 45)
			FormatTimeOption(DscLtd45, DscLtd35, DscLtd40, DscLtd30, DscLtd50, DscLtd55, DscLtd60);
		else if (GeneralClass.DscLtdTime == 50)
			FormatTimeOption(DscLtd50, DscLtd35, DscLtd40, DscLtd45, DscLtd30, DscLtd55, DscLtd60);
		else if (GeneralClass.DscLtdTime == 55)
			FormatTimeOption(DscLtd55, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd30, DscLtd60);
		else if (GeneralClass.DscLtdTime == 60)
			FormatTimeOption(DscLtd60, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd30);
		// Same default-then-highlight steps for the Mime timer row.
		if (GeneralClass.MimeTime == 0)
			GeneralClass.MimeTime = Integer.parseInt(getResources().getString(R.string.mime_time_dflt));
		if (GeneralClass.MimeTime == 30)
			FormatTimeOption(Mime30, Mime35, Mime40, Mime45, Mime50, Mime55, Mime60);
		else if (GeneralClass.MimeTime == 35)
			FormatTimeOption(Mime35, Mime30, Mime40, Mime45, Mime50, Mime55, Mime60);
		else if (GeneralClass.MimeTime == 40)
			FormatTimeOption(Mime40, Mime35, Mime30, Mime45, Mime50, Mime55, Mime60);
		else if (GeneralClass.MimeTime == 45)
			FormatTimeOption(Mime45, Mime35, Mime40, Mime30, Mime50, Mime55, Mime60);
		else if (GeneralClass.MimeTime == 50)
			FormatTimeOption(Mime50, Mime35, Mime40, Mime45, Mime30, Mime55, Mime60);
		else if (GeneralClass.MimeTime == 55)
			FormatTimeOption(Mime55, Mime35, Mime40, Mime45, Mime50, Mime30, Mime60);
		else if (GeneralClass.MimeTime == 60)
			FormatTimeOption(Mime60, Mime35, Mime40, Mime45, Mime50, Mime55, Mime30);
		// Same default-then-highlight steps for the Pict timer row.
		if (GeneralClass.PictTime == 0)
			GeneralClass.PictTime = Integer.parseInt(getResources().getString(R.string.pictogram_time_dflt));
		if (GeneralClass.PictTime == 30)
			FormatTimeOption(Pict30, Pict35, Pict40, Pict45, Pict50, Pict55, Pict60);
		else if (GeneralClass.PictTime == 35)
			FormatTimeOption(Pict35, Pict30, Pict40, Pict45, Pict50, Pict55, Pict60);
		else if (GeneralClass.PictTime == 40)
			FormatTimeOption(Pict40, Pict35, Pict30, Pict45, Pict50, Pict55, Pict60);
		else if (GeneralClass.PictTime == 45)
			FormatTimeOption(Pict45, Pict35, Pict40, Pict30, Pict50, Pict55, Pict60);
		else if (GeneralClass.PictTime == 50)
			FormatTimeOption(Pict50, Pict35, Pict40, Pict45, Pict30, Pict55, Pict60);
		else if (GeneralClass.PictTime == 55)
			FormatTimeOption(Pict55, Pict35, Pict40, Pict45, Pict50, Pict30, Pict60);
		else if (GeneralClass.PictTime == 60)
			FormatTimeOption(Pict60, Pict35, Pict40, Pict45, Pict50, Pict55, Pict30);

		RoundsBasesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		LblRounds.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		RoundsEditTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 2);
		General1ChkBx.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		General2ChkBx.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		Childish1ChkBx.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo);
		EnableGeneral2Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 1);
		EnableChildish1Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 1);
		Number1Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number2Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number3Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number4Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number5Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number6Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number7Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number8Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);
		Number9Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GeneralClass.pxTextInfo + 2);

		// Every callback returns false, so this listener consumes nothing by itself; only the
		// double-tap listener set next acts.
		gesture = new GestureDetector(this, new OnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e)
			{
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				return false;
			}
		});

		gesture.setOnDoubleTapListener(new OnDoubleTapListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent me)
			{
				// Help is checked before the unlock panel, the same priority onBackPressed uses.
				if (HelpInfo_SL.getVisibility() == View.VISIBLE)
					CloseHelpWindowSL();
				else if (EnableOptContainer.getVisibility() == View.VISIBLE)
					CloseEnableOptWindow();
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent me)
			{
				if (me.getAction() == MotionEvent.ACTION_MOVE)
				{

				}
				if (me.getAction() == MotionEvent.ACTION_UP)
				{

				}
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent arg0)
			{
				return false;
			}
		});

		// Restores the icon from the static state: the mute icon while playing and the play icon
		// while paused. A null state leaves the icon set by the layout.
		if (GeneralClass.MusicState != null)
		{
			if (GeneralClass.MusicState.equals("playing"))
				PlayMuteButton.setBackgroundResource(R.drawable.btn_music_mute);
			else if (GeneralClass.MusicState.equals("paused"))
				PlayMuteButton.setBackgroundResource(R.drawable.btn_music_play);
		}

		// Like most buttons here, the click starts the click animation and posts the real action
		// 150 ms later, so the animation is visible before the screen changes.
		PlayMuteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PlayMuteButton.startAnimation(GeneralClass.AnimClicked);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// MusicState is the only record of playback. It must change together with
						// pause or start and the icon, because onResume, onPause and the ad
						// listener all read it.
						if (GeneralClass.MusicState.equals("playing"))
						{
							GeneralClass.MusicMP.pause();
							GeneralClass.MusicState = "paused";
							PlayMuteButton.setBackgroundResource(R.drawable.btn_music_play);
						}
						else if (GeneralClass.MusicState.equals("paused"))
						{
							GeneralClass.MusicMP.start();
							GeneralClass.MusicState = "playing";
							PlayMuteButton.setBackgroundResource(R.drawable.btn_music_mute);
						}
					}
				}, 150);
			}
		});

		NextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NextButton.startAnimation(GeneralClass.AnimClicked);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (SetupFlipper.getDisplayedChild() == 0)
						{
							// ModeSelected runs first and shows its own toast when no mode is
							// chosen. TeamsDefined is reached only in teams mode, where it counts
							// names. Single mode passes without any names.
							if (ModeSelected() && ((TeamCheckBox.isChecked() && TeamsDefined()) || SingleCheckBox.isChecked()))
							{
								SetupTitle.setText(R.string.games_title);
								SetupFlipper.setDisplayedChild(1);
								GamesOptionsScroll.scrollTo(0, 0);
								PreviousButton.setVisibility(View.VISIBLE);
								PreviousButton.setEnabled(true);
								BlinkFrame.clearAnimation();
							}
						}
						else if (SetupFlipper.getDisplayedChild() == 1)
						{
							if (GamesSelected())
							{
								// On the last page Next is hidden and disabled, and Continue
								// becomes the way forward.
								NextButton.setEnabled(false);
								NextButton.setVisibility(View.INVISIBLE);
								SetupTitle.setText(R.string.rounds_bases_title);
								SetupFlipper.setDisplayedChild(2);
								RoundsNumbersScroll.scrollTo(0, 0);
								BasesOptionsScroll.scrollTo(0, 0);
								ContinueButton.setEnabled(true);
								ContinueButton.startAnimation(ContinueButtonAnim);
							}
						}
					}
				}, 150);
			}
		});

		PreviousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PreviousButton.startAnimation(GeneralClass.AnimClicked);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// Leaving page 2 turns Continue off and shows Next again, the reverse of
						// the forward step.
						if (SetupFlipper.getDisplayedChild() == 2)
						{
							SetupTitle.setText(R.string.games_title);
							SetupFlipper.setDisplayedChild(1);
							GamesOptionsScroll.scrollTo(0, 0);
							ContinueButton.setEnabled(false);
							ContinueButton.clearAnimation();
							NextButton.setVisibility(View.VISIBLE);
							NextButton.setEnabled(true);
						}
						else if (SetupFlipper.getDisplayedChild() == 1)
						{
							// Going back from the games page to the mode page also requires at
							// least one game checked. Otherwise GamesSelected shows its toast and
							// the page stays.
							if (GamesSelected())
							{
								PreviousButton.setEnabled(false);
								PreviousButton.setVisibility(View.INVISIBLE);
								SetupTitle.setText(R.string.mode_title);
								SetupFlipper.setDisplayedChild(0);
								TeamsNamesScroll.scrollTo(0, 0);
								ModeText.scrollTo(0, 0);
							}
						}
					}
				}, 150);
			}
		});

		// Each blink ends by hiding the frame and zeroing its alpha. The mode listeners therefore
		// set alpha 0.8 and VISIBLE again before every restart.
		BlinkAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				BlinkFrame.setVisibility(View.INVISIBLE);
				BlinkFrame.setAlpha(0.0f);
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});

		ContinueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ContinueButton.startAnimation(GeneralClass.AnimClicked);
				// Disabling Continue before the delayed ContinueAction stops a second tap from
				// starting GameActivity twice. It is enabled again after startActivity returns, so
				// it works when the user comes back to this screen.
				ContinueButton.setEnabled(false);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						ContinueAction();
						ContinueButton.setEnabled(true);
						ContinueButton.startAnimation(ContinueButtonAnim);
					}
				}, 150);
			}
		});

		HelpBtn_SL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelpBtn_SL.startAnimation(GeneralClass.AnimClicked);
				HelpBtn_SL.setEnabled(false);
				// Continue is switched off while help is open; CloseHelpWindowSL turns it on again
				// only when page 2 is showing.
				if (ContinueButton.isEnabled())
				{
					ContinueButton.setEnabled(false);
					ContinueButton.clearAnimation();
				}

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						subHelpTitle_SL.setText("Configuración");
						subHelpInfo_SL.setText("Define las siguientes opciones para poder comenzar a jugar:\n"
											   + "1. Modo de juego\n"
											   + "2. Modalidades de charada\n"
											   + "3. Rondas a jugar\n"
											   + "4. Bases de palabras a usar");
						HelpInfo_SL.setVisibility(View.VISIBLE);
						HelpInfo_SL.setEnabled(true);
						subHideInfoBtn_SL.setVisibility(View.VISIBLE);
						subHideInfoBtn_SL.setEnabled(true);
					}
				}, 150);
			}
		});

		// Returning true consumes every touch so the views behind the overlay never receive it;
		// taps only reach the gesture detector.
		HelpInfo_SL.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent me)
			{
				gesture.onTouchEvent(me);
				return true;
			}
		});

		subHideInfoBtn_SL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				subHideInfoBtn_SL.startAnimation(GeneralClass.AnimClicked);
				subHideInfoBtn_SL.setEnabled(false);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						CloseHelpWindowSL();
					}
				}, 150);
			}
		});

		subHelpLink_SL.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The link color marks the link as visited; CloseHelpWindowSL sets it back to the
				// first color.
				subHelpLink_SL.setTextColor(Color.parseColor("#990099"));
				grlClass.OpenLinkWeb(getBaseContext());
			}
		});

		// Checking one mode box unchecks the other, and unchecking one checks the other.
		// setChecked notifies only on a real change, so the nested calls stop after one round.
		// Example: checking Single unchecks Team; Team's listener then calls
		// SingleCheckBox.setChecked(true), which changes nothing because Single is already
		// checked.
		SingleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Single mode clears and disables all five name fields, so ContinueAction finds no
				// names to store.
				if (SingleCheckBox.isChecked())
				{
					TeamCheckBox.setChecked(false);
					NameTeam1.setEnabled(false);
					NameTeam1.getText().clear();
					NameTeam2.setEnabled(false);
					NameTeam2.getText().clear();
					NameTeam3.setEnabled(false);
					NameTeam3.getText().clear();
					NameTeam4.setEnabled(false);
					NameTeam4.getText().clear();
					NameTeam5.setEnabled(false);
					NameTeam5.getText().clear();

					BlinkFrame.setAlpha(0.8f);
					BlinkFrame.setVisibility(View.VISIBLE);
					BlinkFrame.startAnimation(BlinkAnim);
				}
				else
				{
					TeamCheckBox.setChecked(true);
					NameTeam1.setEnabled(true);
					NameTeam1.requestFocus();
					NameTeam2.setEnabled(true);
					NameTeam3.setEnabled(true);
					NameTeam4.setEnabled(true);
					NameTeam5.setEnabled(true);
				}
			}
		});

		// Mirror of the single-mode listener: checking Team enables the name fields and focuses
		// the first one.
		TeamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (TeamCheckBox.isChecked())
				{
					SingleCheckBox.setChecked(false);
					NameTeam1.setEnabled(true);
					NameTeam1.requestFocus();
					NameTeam2.setEnabled(true);
					NameTeam3.setEnabled(true);
					NameTeam4.setEnabled(true);
					NameTeam5.setEnabled(true);

					BlinkFrame.setAlpha(0.8f);
					BlinkFrame.setVisibility(View.VISIBLE);
					BlinkFrame.startAnimation(BlinkAnim);
				}
				else
				{
					SingleCheckBox.setChecked(true);
					NameTeam1.setEnabled(false);
					NameTeam1.getText().clear();
					NameTeam2.setEnabled(false);
					NameTeam2.getText().clear();
					NameTeam3.setEnabled(false);
					NameTeam3.getText().clear();
					NameTeam4.setEnabled(false);
					NameTeam4.getText().clear();
					NameTeam5.setEnabled(false);
					NameTeam5.getText().clear();
				}
			}
		});

		SelectAllButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SelectAllButton.startAnimation(GeneralClass.AnimClicked);
				SelectAllButton.setEnabled(false);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// The button's own label is the toggle state. With the select text, all
						// five games are checked and the label switches to the deselect text;
						// otherwise all are unchecked. Each setChecked also fires that box's
						// listener, which shows or hides its timer row.
						if (SelectAllButton.getText().equals("Seleccionar todos..."))
						{
							PswrdCheckBox.setChecked(true);
							DscrpnCheckBox.setChecked(true);
							DscLtdCheckBox.setChecked(true);
							MimeCheckBox.setChecked(true);
							PictCheckBox.setChecked(true);
							SelectAllButton.setText("Deseleccionar...");
						}
						else
						{
							PswrdCheckBox.setChecked(false);
							DscrpnCheckBox.setChecked(false);
							DscLtdCheckBox.setChecked(false);
							MimeCheckBox.setChecked(false);
							PictCheckBox.setChecked(false);
							SelectAllButton.setText("Seleccionar todos...");
						}
						SelectAllButton.setEnabled(true);
						SelectAllButton.startAnimation(SelectAllButtonAnim);
					}
				}, 150);
			}
		});

		PswrdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// INVISIBLE rather than GONE keeps the row's space in the layout, so the game list
				// does not shift when boxes are toggled.
				if (PswrdCheckBox.isChecked())
					PswrdTimeHS.setVisibility(View.VISIBLE);
				else if (!PswrdCheckBox.isChecked())
					PswrdTimeHS.setVisibility(View.INVISIBLE);
			}
		});

		DscrpnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (DscrpnCheckBox.isChecked())
					DscrpnTimeHS.setVisibility(View.VISIBLE);
				else if (!DscrpnCheckBox.isChecked())
					DscrpnTimeHS.setVisibility(View.INVISIBLE);
			}
		});

		DscLtdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (DscLtdCheckBox.isChecked())
					DscLtdTimeHS.setVisibility(View.VISIBLE);
				else if (!DscLtdCheckBox.isChecked())
					DscLtdTimeHS.setVisibility(View.INVISIBLE);
			}
		});

		MimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (MimeCheckBox.isChecked())
					MimeTimeHS.setVisibility(View.VISIBLE);
				else if (!MimeCheckBox.isChecked())
					MimeTimeHS.setVisibility(View.INVISIBLE);
			}
		});

		PictCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (PictCheckBox.isChecked())
					PictTimeHS.setVisibility(View.VISIBLE);
				else if (!PictCheckBox.isChecked())
					PictTimeHS.setVisibility(View.INVISIBLE);
			}
		});

		// Each timer choice highlights itself through FormatTimeOption and stores its seconds in
		// the static field that onCreate reads back. The same pattern repeats for every game and
		// value below.
		Pswrd30.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd30, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
				GeneralClass.PswrdTime = 30;
			}
		});

		Pswrd35.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd35, Pswrd30, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
				GeneralClass.PswrdTime = 35;
			}
		});

		Pswrd40.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd40, Pswrd35, Pswrd30, Pswrd45, Pswrd50, Pswrd55, Pswrd60);
				GeneralClass.PswrdTime = 40;
			}
		});

		Pswrd45.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd45, Pswrd35, Pswrd40, Pswrd30, Pswrd50, Pswrd55, Pswrd60);
				GeneralClass.PswrdTime = 45;
			}
		});

		Pswrd50.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd50, Pswrd35, Pswrd40, Pswrd45, Pswrd30, Pswrd55, Pswrd60);
				GeneralClass.PswrdTime = 50;
			}
		});

		Pswrd55.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd55, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd30, Pswrd60);
				GeneralClass.PswrdTime = 55;
			}
		});

		Pswrd60.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pswrd60, Pswrd35, Pswrd40, Pswrd45, Pswrd50, Pswrd55, Pswrd30);
				GeneralClass.PswrdTime = 60;
			}
		});

		// Same handlers for the Dscrpn row, writing GeneralClass.DscrpnTime.
		Dscrpn30.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn30, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
				GeneralClass.DscrpnTime = 30;
			}
		});

		Dscrpn35.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn35, Dscrpn30, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
				GeneralClass.DscrpnTime = 35;
			}
		});

		Dscrpn40.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn40, Dscrpn35, Dscrpn30, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn60);
				GeneralClass.DscrpnTime = 40;
			}
		});

		Dscrpn45.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn45, Dscrpn35, Dscrpn40, Dscrpn30, Dscrpn50, Dscrpn55, Dscrpn60);
				GeneralClass.DscrpnTime = 45;
			}
		});

		Dscrpn50.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn50, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn30, Dscrpn55, Dscrpn60);
				GeneralClass.DscrpnTime = 50;
			}
		});

		Dscrpn55.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn55, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn30, Dscrpn60);
				GeneralClass.DscrpnTime = 55;
			}
		});

		Dscrpn60.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Dscrpn60, Dscrpn35, Dscrpn40, Dscrpn45, Dscrpn50, Dscrpn55, Dscrpn30);
				GeneralClass.DscrpnTime = 60;
			}
		});

		// Same handlers for the DscLtd row, writing GeneralClass.DscLtdTime.
		DscLtd30.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd30, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
				GeneralClass.DscLtdTime = 30;
			}
		});

		DscLtd35.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd35, DscLtd30, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
				GeneralClass.DscLtdTime = 35;
			}
		});

		DscLtd40.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd40, DscLtd35, DscLtd30, DscLtd45, DscLtd50, DscLtd55, DscLtd60);
				GeneralClass.DscLtdTime = 40;
			}
		});

		DscLtd45.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd45, DscLtd35, DscLtd40, DscLtd30, DscLtd50, DscLtd55, DscLtd60);
				GeneralClass.DscLtdTime = 45;
			}
		});

		DscLtd50.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd50, DscLtd35, DscLtd40, DscLtd45, DscLtd30, DscLtd55, DscLtd60);
				GeneralClass.DscLtdTime = 50;
			}
		});

		DscLtd55.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd55, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd30, DscLtd60);
				GeneralClass.DscLtdTime = 55;
			}
		});

		DscLtd60.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(DscLtd60, DscLtd35, DscLtd40, DscLtd45, DscLtd50, DscLtd55, DscLtd30);
				GeneralClass.DscLtdTime = 60;
			}
		});

		// Same handlers for the Mime row, writing GeneralClass.MimeTime.
		Mime30.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime30, Mime35, Mime40, Mime45, Mime50, Mime55, Mime60);
				GeneralClass.MimeTime = 30;
			}
		});

		Mime35.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime35, Mime30, Mime40, Mime45, Mime50, Mime55, Mime60);
				GeneralClass.MimeTime = 35;
			}
		});

		Mime40.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime40, Mime35, Mime30, Mime45, Mime50, Mime55, Mime60);
				GeneralClass.MimeTime = 40;
			}
		});

		Mime45.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime45, Mime35, Mime40, Mime30, Mime50, Mime55, Mime60);
				GeneralClass.MimeTime = 45;
			}
		});

		Mime50.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime50, Mime35, Mime40, Mime45, Mime30, Mime55, Mime60);
				GeneralClass.MimeTime = 50;
			}
		});

		Mime55.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime55, Mime35, Mime40, Mime45, Mime50, Mime30, Mime60);
				GeneralClass.MimeTime = 55;
			}
		});

		Mime60.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Mime60, Mime35, Mime40, Mime45, Mime50, Mime55, Mime30);
				GeneralClass.MimeTime = 60;
			}
		});

		// Same handlers for the Pict row, writing GeneralClass.PictTime.
		Pict30.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict30, Pict35, Pict40, Pict45, Pict50, Pict55, Pict60);
				GeneralClass.PictTime = 30;
			}
		});

		Pict35.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict35, Pict30, Pict40, Pict45, Pict50, Pict55, Pict60);
				GeneralClass.PictTime = 35;
			}
		});

		Pict40.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict40, Pict35, Pict30, Pict45, Pict50, Pict55, Pict60);
				GeneralClass.PictTime = 40;
			}
		});

		Pict45.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict45, Pict35, Pict40, Pict30, Pict50, Pict55, Pict60);
				GeneralClass.PictTime = 45;
			}
		});

		Pict50.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict50, Pict35, Pict40, Pict45, Pict30, Pict55, Pict60);
				GeneralClass.PictTime = 50;
			}
		});

		Pict55.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict55, Pict35, Pict40, Pict45, Pict50, Pict30, Pict60);
				GeneralClass.PictTime = 55;
			}
		});

		Pict60.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FormatTimeOption(Pict60, Pict35, Pict40, Pict45, Pict50, Pict55, Pict30);
				GeneralClass.PictTime = 60;
			}
		});

		// Number buttons only replace the text of RoundsEditTxt; the value is parsed in
		// ContinueAction.
		Number1Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number1Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("1");
			}
		});

		Number2Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number2Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("2");
			}
		});

		Number3Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number3Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("3");
			}
		});

		Number4Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number4Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("4");
			}
		});

		Number5Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number5Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("5");
			}
		});

		Number6Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number6Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("6");
			}
		});

		Number7Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number7Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("7");
			}
		});

		Number8Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number8Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("8");
			}
		});

		Number9Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Number9Btn.startAnimation(GeneralClass.AnimClicked);
				RoundsEditTxt.setText("9");
			}
		});

		// Opens the unlock panel for the General 2 base. Both unlock buttons, Help and Continue
		// are disabled first, so only the panel's controls respond. CloseEnableOptWindow enables
		// them all again.
		EnableGeneral2Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EnableGeneral2Btn.startAnimation(GeneralClass.AnimClicked);
				EnableGeneral2Btn.setEnabled(false);
				EnableChildish1Btn.setEnabled(false);
				HelpBtn_SL.setEnabled(false);
				ContinueButton.setEnabled(false);
				ContinueButton.clearAnimation();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// ViewAdsBtn is left disabled when an ad closes while the panel is hidden,
						// so opening the panel enables it again.
						if (!ViewAdsBtn.isEnabled())
							ViewAdsBtn.setEnabled(true);

						TitleEnableText.setText("Habilitar base 'General 2'");
						grlClass.fillupList();
						// skuToBuyOrUse decides which base the Buy and ad flows unlock.
						skuToBuyOrUse = GeneralClass.SKU_General2;
						EnableOptContainer.setVisibility(View.VISIBLE);
						EnableOptContainer.setEnabled(true);
					}
				}, 150);
			}
		});

		// Same as the General 2 button, but for the Childish1 SKU.
		EnableChildish1Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EnableChildish1Btn.startAnimation(GeneralClass.AnimClicked);
				EnableGeneral2Btn.setEnabled(false);
				EnableChildish1Btn.setEnabled(false);
				HelpBtn_SL.setEnabled(false);
				ContinueButton.setEnabled(false);
				ContinueButton.clearAnimation();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (!ViewAdsBtn.isEnabled())
							ViewAdsBtn.setEnabled(true);

						TitleEnableText.setText("Habilitar base 'Infantiles'");
						grlClass.fillupList();
						skuToBuyOrUse = GeneralClass.SKU_Childish1;
						EnableOptContainer.setVisibility(View.VISIBLE);
						EnableOptContainer.setEnabled(true);
					}
				}, 150);
			}
		});

		BuyBaseBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BuyBaseBtn.startAnimation(GeneralClass.AnimClicked);
				BuyBaseBtn.setEnabled(false);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// A null active network means no network at all: a toast is shown and Buy
						// is enabled again. With a connected network, a ready helper launches the
						// purchase at once, and a missing helper is set up first with the purchase
						// as its follow-up. A network that exists but is not connected only brings
						// Continue back.
						if (cnmg.getActiveNetworkInfo() != null)
						{
							ContinueButton.setEnabled(false);
							ContinueButton.clearAnimation();
							if (cnmg.getActiveNetworkInfo().isConnected() && mHlpr != null)
							{
								try
								{
									prchsItem(skuToBuyOrUse);
								}
								catch (Exception e)
								{
								}
							}
							else if (cnmg.getActiveNetworkInfo().isConnected() && mHlpr == null)
								bindBllngSrvc(false, skuToBuyOrUse);
							else
							{
								ContinueButton.setEnabled(true);
								ContinueButton.startAnimation(ContinueButtonAnim);
							}
						}
						else
						{
							PopupMsg = Toast.makeText(SetupActivity.this, "No hay conexión a internet", Toast.LENGTH_LONG);
							PopupMsg.setGravity(Gravity.CENTER, 0, 0);
							PopupMsg.show();
							BuyBaseBtn.setEnabled(true);
						}
					}
				}, 150);
			}
		});

		// One rewarded-ad object serves the whole activity; onResume, onPause and onDestroy pass
		// their lifecycle calls to it.
		rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedAdRequest = new AdRequest.Builder().build();

		// A click only requests an ad. The listener below shows it once loaded, and the button
		// stays disabled until the ad closes.
		ViewAdsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cnmg.getActiveNetworkInfo() != null)
				{
					ViewAdsBtn.startAnimation(GeneralClass.AnimClicked);
					ViewAdsBtn.setEnabled(false);

					PopupMsg = Toast.makeText(SetupActivity.this, "Cargando el anuncio, espera, por favor", Toast.LENGTH_LONG);
					PopupMsg.setGravity(Gravity.CENTER, 0, 0);
					PopupMsg.show();

					rewardedAd.loadAd(getResources().getString(R.string.rewarded_ad_id), rewardedAdRequest);
				}
				else
				{
					PopupMsg = Toast.makeText(SetupActivity.this, "No hay conexión a internet", Toast.LENGTH_LONG);
					PopupMsg.setGravity(Gravity.CENTER, 0, 0);
					PopupMsg.show();
					ViewAdsBtn.setEnabled(true);
				}
			}
		});

		rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
		{
			@Override
			public void onRewardedVideoAdLoaded()
			{
				// Music is paused without changing MusicState, so onRewardedVideoAdClosed can see
				// that playback has to restart.
				if (GeneralClass.MusicState.equals("playing"))
					GeneralClass.MusicMP.pause();
				rewardedAd.show();
			}

			@Override
			public void onRewardedVideoAdOpened()
			{
			}

			@Override
			public void onRewardedVideoStarted()
			{
			}

			@Override
			public void onRewardedVideoAdClosed()
			{
				// The ad button comes back only if the panel is still open; otherwise the unlock
				// buttons enable it the next time the panel opens.
				if (EnableOptContainer.getVisibility() == View.VISIBLE)
					ViewAdsBtn.setEnabled(true);
				if (GeneralClass.MusicState.equals("playing"))
					GeneralClass.MusicMP.start();
			}

			@Override
			public void onRewarded(RewardItem rwdItem)
			{
				// Unlocks and checks the base named in skuToBuyOrUse and stores the current time
				// in millis; onStart locks it again once more than ten minutes have passed.
				// Opening the panel disabled the other unlock button, so it is enabled again if it
				// is still shown.
				if (rwdItem != null)
				{
					EnableOptContainer.setVisibility(View.INVISIBLE);
					EnableOptContainer.setEnabled(false);
					HelpBtn_SL.setEnabled(true);
					ContinueButton.setEnabled(true);
					ContinueButton.startAnimation(ContinueButtonAnim);
					if (skuToBuyOrUse.equals(GeneralClass.SKU_General2))
					{
						General2ChkBx.setEnabled(true);
						General2ChkBx.setChecked(true);
						EnableGeneral2Btn.setVisibility(View.INVISIBLE);
						EnableGeneral2Btn.setEnabled(false);
						if (EnableChildish1Btn.getVisibility() == View.VISIBLE)
							if (!EnableChildish1Btn.isEnabled())
								EnableChildish1Btn.setEnabled(true);
						GeneralClass.EnbldTime_General2 = Calendar.getInstance().getTimeInMillis();

						PopupMsg = Toast.makeText(SetupActivity.this, "Gracias. Ahora puedes usar la base 'General 2'", Toast.LENGTH_LONG);
						PopupMsg.setGravity(Gravity.CENTER, 0, 0);
						PopupMsg.show();
					}
					else if (skuToBuyOrUse.equals(GeneralClass.SKU_Childish1))
					{
						Childish1ChkBx.setEnabled(true);
						Childish1ChkBx.setChecked(true);
						EnableChildish1Btn.setVisibility(View.INVISIBLE);
						EnableChildish1Btn.setEnabled(false);
						if (EnableGeneral2Btn.getVisibility() == View.VISIBLE)
							if (!EnableGeneral2Btn.isEnabled())
								EnableGeneral2Btn.setEnabled(true);
						GeneralClass.EnbldTime_Childish1 = Calendar.getInstance().getTimeInMillis();

						PopupMsg = Toast.makeText(SetupActivity.this, "Gracias. Ahora puedes usar la base 'Infantiles'", Toast.LENGTH_LONG);
						PopupMsg.setGravity(Gravity.CENTER, 0, 0);
						PopupMsg.show();
					}
				}
			}

			@Override
			public void onRewardedVideoAdLeftApplication()
			{
			}

			// A failed load requests another ad straight away, with the same unit id and request;
			// the button stays disabled meanwhile.
			@Override
			public void onRewardedVideoAdFailedToLoad(int i)
			{
				rewardedAd.loadAd(getResources().getString(R.string.rewarded_ad_id), rewardedAdRequest);
			}
		});

		// Same touch handling as the help overlay: every touch is consumed and only a double tap,
		// which closes the panel, acts.
		EnableOptContainer.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent me)
			{
				gesture.onTouchEvent(me);
				return true;
			}
		});

		HideEnableOptBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HideEnableOptBtn.startAnimation(GeneralClass.AnimClicked);
				HideEnableOptBtn.setEnabled(false);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						// CloseEnableOptWindow also enables this button again after it was
						// disabled for the click.
						CloseEnableOptWindow();
					}
				}, 150);
			}
		});
	}

	@Override
	protected void onStart()
	{
		// Expires temporary unlocks. An EnbldTime value above zero is the time in millis at which
		// a reward unlocked the base. More than 600000 ms (10 * 60 * 1000) later, the box is
		// unchecked and disabled and the unlock button is shown again. Within that window a
		// disabled box is enabled and checked again. Example: unlocked at T, a restart at T + 11
		// min gives 660000 > 600000, so the base locks.
		if (GeneralClass.EnbldTime_General2 > 0)
		{
			if (((Calendar.getInstance().getTimeInMillis() - GeneralClass.EnbldTime_General2) > (10 * 60 * 1000L)))
			{
				// The isEnabled checks make each branch change the views only when the state
				// actually flips.
				if (General2ChkBx.isEnabled())
				{
					General2ChkBx.setChecked(false);
					General2ChkBx.setEnabled(false);
					EnableGeneral2Btn.setVisibility(View.VISIBLE);
					EnableGeneral2Btn.setEnabled(true);
				}
			}
			else if (((Calendar.getInstance().getTimeInMillis() - GeneralClass.EnbldTime_General2) <= (10 * 60 * 1000L)))
			{
				if (!General2ChkBx.isEnabled())
				{
					General2ChkBx.setEnabled(true);
					General2ChkBx.setChecked(true);
					EnableGeneral2Btn.setVisibility(View.INVISIBLE);
					EnableGeneral2Btn.setEnabled(false);
				}
			}
		}

		// Same ten-minute window for the Childish1 base.
		if (GeneralClass.EnbldTime_Childish1 > 0)
		{
			if (((Calendar.getInstance().getTimeInMillis() - GeneralClass.EnbldTime_Childish1) > (10 * 60 * 1000L)))
			{
				if (Childish1ChkBx.isEnabled())
				{
					Childish1ChkBx.setChecked(false);
					Childish1ChkBx.setEnabled(false);
					EnableChildish1Btn.setVisibility(View.VISIBLE);
					EnableChildish1Btn.setEnabled(true);
				}
			}
			else if (((Calendar.getInstance().getTimeInMillis() - GeneralClass.EnbldTime_Childish1) <= (10 * 60 * 1000L)))
			{
				if (!Childish1ChkBx.isEnabled())
				{
					Childish1ChkBx.setEnabled(true);
					Childish1ChkBx.setChecked(true);
					EnableChildish1Btn.setVisibility(View.INVISIBLE);
					EnableChildish1Btn.setEnabled(false);
				}
			}
		}

		super.onStart();
	}

	@Override
	protected void onResume()
	{
		// When KillApp is set, all setup is skipped; super.onResume still has to run before the
		// activity finishes below.
		if (!GeneralClass.KillApp)
		{
            // The stored music state is applied again on every resume except when
            // ChangeActivStatus is launchingSetup. This picks playback up after onPause paused it.
            if (!(GeneralClass.ChangeActivStatus.equals("launchingSetup")))
            {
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
            }

            if (StpActInstance == null)
                StpActInstance = this;
            // The network receiver checks this flag before it starts a purchase query.
            GeneralClass.SetupActRunning = true;

            cnmg = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cnmg != null)
            {
                // Online, the billing chain starts now; bindBllngSrvc does nothing if a helper
                // already exists. Offline, the receiver is registered so the chain starts when the
                // network returns.
                if (cnmg.getActiveNetworkInfo() != null && cnmg.getActiveNetworkInfo().isConnected() == true)
                    bindBllngSrvc(true, null);
                else
                    StpActInstance.registerReceiver(NetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            rewardedAd.resume(this);
		}

		super.onResume();

		// finishAndRemoveTask needs API 21 (Lollipop); older versions only finish.
		if (GeneralClass.KillApp)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				finishAndRemoveTask();
			else finish();
	}

	@Override
	protected void onPause()
	{
		// Leaving through back sets goingPrevious, so the music keeps playing and the flag is left
		// unchanged. In any other pause the music stops and the flag resets to noChange.
		if (!GeneralClass.ChangeActivStatus.equals("goingPrevious"))
		{
			if (GeneralClass.MusicState.equals("playing"))
				GeneralClass.MusicMP.pause();
			GeneralClass.ChangeActivStatus = "noChange";
		}
		rewardedAd.pause(this);

		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Clearing the flag stops the receiver from starting purchase queries while the screen is
		// hidden.
		GeneralClass.SetupActRunning = false;

		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onDestroy()
	{
		// dispose throws IabAsyncInProgressException while an async operation is running. The
		// helper reference is dropped in either case.
		if (mHlpr != null)
		{
			try
			{
				mHlpr.dispose();
			}
			catch (IabAsyncInProgressException e)
			{
				e.printStackTrace();
			}
		}
		mHlpr = null;

		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, for example when the device was online at every onResume. The catch absorbs
		// that case.
		try
		{
			unregisterReceiver(NetworkStateReceiver);
		}
		catch (Exception e)
		{

		}

		rewardedAd.destroy(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean keyhandled;

		// Volume keys always adjust the music stream and show the system volume UI, so they
		// control the game music's volume even when nothing is playing. Other keys get the default
		// handling.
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
		else keyhandled = super.onKeyDown(keyCode, event);

		return keyhandled;
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open overlay, help before the unlock panel. Only with neither open
		// does it leave the screen, setting goingPrevious so onPause keeps the music playing.
		if (HelpInfo_SL.getVisibility() == View.VISIBLE)
			CloseHelpWindowSL();
		else if (EnableOptContainer.getVisibility() == View.VISIBLE)
			CloseEnableOptWindow();
		else
		{
			GeneralClass.ChangeActivStatus = "goingPrevious";
			GeneralClass.SetupActRunning = false;
			super.onBackPressed();
		}
	}

	/**
	 * Undoes what the help button set up: hides the overlay and its close button, resets the link
	 * color and enables help again.
	 */
	private void CloseHelpWindowSL()
	{
		HelpInfo_SL.setVisibility(View.INVISIBLE);
		HelpInfo_SL.setEnabled(false);
		subHideInfoBtn_SL.setVisibility(View.INVISIBLE);
		subHideInfoBtn_SL.setEnabled(false);
		subHelpLink_SL.setTextColor(Color.parseColor("#000099"));
		HelpBtn_SL.setEnabled(true);
		// Continue is only valid on page 2; on the other pages it stays disabled.
		if (SetupFlipper.getDisplayedChild() == 2)
		{
			ContinueButton.setEnabled(true);
			ContinueButton.startAnimation(ContinueButtonAnim);
		}
	}

	/**
	 * Enables again everything the unlock buttons disabled, plus the panel's close button.
	 * Continue is enabled here without checking the current page.
	 */
	private void CloseEnableOptWindow()
	{
		EnableOptContainer.setVisibility(View.INVISIBLE);
		EnableOptContainer.setEnabled(false);
		HideEnableOptBtn.setEnabled(true);
		EnableGeneral2Btn.setEnabled(true);
		EnableChildish1Btn.setEnabled(true);
		HelpBtn_SL.setEnabled(true);
		ContinueButton.setEnabled(true);
		ContinueButton.startAnimation(ContinueButtonAnim);
	}

	/**
	 * The first argument is the chosen time and becomes bold, blue and dpTextInfo + 5 sp. The
	 * other six become normal weight, gray and dpTextInfo + 3 sp. Callers therefore pass the row's
	 * seven views with the chosen one first and the rest in any order. The bold call keeps the
	 * current typeface family, while the others reset to the default typeface.
	 */
	private void FormatTimeOption(TextView SlctdTme, TextView Tme1, TextView Tme2, TextView Tme3, TextView Tme4, TextView Tme5, TextView Tme6)
	{
		SlctdTme.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 5);
		SlctdTme.setTypeface(SlctdTme.getTypeface(), Typeface.BOLD);
		SlctdTme.setTextColor(Color.BLUE);

		Tme1.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		// Resources.getColor(int, Theme) exists from API 23 (M); older versions use the
		// one-argument form.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme1.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme1.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));

		Tme2.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme2.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme2.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));

		Tme3.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme3.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme3.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme3.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));

		Tme4.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme4.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme4.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme4.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));

		Tme5.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme5.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme5.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme5.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));

		Tme6.setTextSize(TypedValue.COMPLEX_UNIT_SP, GeneralClass.dpTextInfo + 3);
		Tme6.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			Tme6.setTextColor(this.getResources().getColor(R.color.gray));
		else Tme6.setTextColor(this.getResources().getColor(R.color.gray, getTheme()));
	}

	/**
	 * Returns true when either mode box is checked. Otherwise it shows a toast, scrolls the mode
	 * text back to the top and returns false.
	 */
	private boolean ModeSelected()
	{
		boolean CanContinue = false;

		if (!SingleCheckBox.isChecked() && !TeamCheckBox.isChecked())
		{
			PopupMsg = Toast.makeText(this, "Define la opción de modo: 'Sencillo' o 'En equipos'", Toast.LENGTH_LONG);
			PopupMsg.setGravity(Gravity.CENTER, 0, 0);
			PopupMsg.show();
			ModeText.scrollTo(0, 0);
		}
		else CanContinue = true;

		return CanContinue;
	}

	/**
	 * Recounts the names into the static NumDefinedTeams on every call and passes with two or
	 * more. Example: fields "Rojos", "", "  ", "Azules", "" count as 2, so it returns true. It
	 * returns false when teams mode is off, which is why callers test TeamCheckBox first.
	 */
	private boolean TeamsDefined()
	{
		boolean CanContinue = false;

		if (TeamCheckBox.isChecked())
		{
			GeneralClass.NumDefinedTeams = 0;
			// A name counts only when it contains at least one non-whitespace character.
			if (NameTeam1.getText().toString().trim().length() > 0 && !(NameTeam1.getText().toString().matches(" ")))
				GeneralClass.NumDefinedTeams += 1;
			if (NameTeam2.getText().toString().trim().length() > 0 && !(NameTeam2.getText().toString().matches(" ")))
				GeneralClass.NumDefinedTeams += 1;
			if (NameTeam3.getText().toString().trim().length() > 0 && !(NameTeam3.getText().toString().matches(" ")))
				GeneralClass.NumDefinedTeams += 1;
			if (NameTeam4.getText().toString().trim().length() > 0 && !(NameTeam4.getText().toString().matches(" ")))
				GeneralClass.NumDefinedTeams += 1;
			if (NameTeam5.getText().toString().trim().length() > 0 && !(NameTeam5.getText().toString().matches(" ")))
				GeneralClass.NumDefinedTeams += 1;

			if (TeamCheckBox.isChecked() && GeneralClass.NumDefinedTeams < 2)
			{
				PopupMsg = Toast.makeText(this, "Ingresa los nombres de al menos dos equipos o selecciona el modo 'Sencillo'", Toast.LENGTH_LONG);
				PopupMsg.setGravity(Gravity.CENTER, 0, 0);
				PopupMsg.show();
				NameTeam1.requestFocus();
			}
			else CanContinue = true;
		}

		return CanContinue;
	}

	/**
	 * Returns true when at least one of the five games is checked. Otherwise it shows a toast,
	 * focuses the first game box and returns false.
	 */
	private boolean GamesSelected()
	{
		boolean CanContinue = false;

		if (!PswrdCheckBox.isChecked() && !DscrpnCheckBox.isChecked() && !DscLtdCheckBox.isChecked() && !MimeCheckBox.isChecked() && !PictCheckBox.isChecked())
		{
			PopupMsg = Toast.makeText(this, "Selecciona al menos 1 juego", Toast.LENGTH_LONG);
			PopupMsg.setGravity(Gravity.CENTER, 0, 0);
			PopupMsg.show();
			PswrdCheckBox.requestFocus();
		}
		else CanContinue = true;

		return CanContinue;
	}

	private void ContinueAction()
	{
		// Cleared first so the network receiver does not start billing queries while the game
		// screen opens.
		GeneralClass.SetupActRunning = false;
		GeneralClass.SingleOption = SingleCheckBox.isChecked();
		GeneralClass.TeamOption = TeamCheckBox.isChecked();
		// Team names are packed without gaps. Example: fields "A", blank, "B" give NamesTeams [A,
		// B, null, null, null]. All slots are nulled first so names from an earlier game cannot
		// remain. The fifth field needs no increment because nothing follows it.
		for (int i = 0; i < 5; i++)
			GeneralClass.NamesTeams[i] = null;
		int TeamNumber = 0;
		if (NameTeam1.getText().toString().trim().length() > 0 && !(NameTeam1.getText().toString().matches(" ")))
		{
			GeneralClass.NamesTeams[TeamNumber] = NameTeam1.getText().toString();
			TeamNumber++;
		}
		if (NameTeam2.getText().toString().trim().length() > 0 && !(NameTeam2.getText().toString().matches(" ")))
		{
			GeneralClass.NamesTeams[TeamNumber] = NameTeam2.getText().toString();
			TeamNumber++;
		}
		if (NameTeam3.getText().toString().trim().length() > 0 && !(NameTeam3.getText().toString().matches(" ")))
		{
			GeneralClass.NamesTeams[TeamNumber] = NameTeam3.getText().toString();
			TeamNumber++;
		}
		if (NameTeam4.getText().toString().trim().length() > 0 && !(NameTeam4.getText().toString().matches(" ")))
		{
			GeneralClass.NamesTeams[TeamNumber] = NameTeam4.getText().toString();
			TeamNumber++;
		}
		if (NameTeam5.getText().toString().trim().length() > 0 && !(NameTeam5.getText().toString().matches(" ")))
			GeneralClass.NamesTeams[TeamNumber] = NameTeam5.getText().toString();
		GeneralClass.PswrdOption = PswrdCheckBox.isChecked();
		GeneralClass.DscrpnOption = DscrpnCheckBox.isChecked();
		GeneralClass.DscLtdOption = DscLtdCheckBox.isChecked();
		GeneralClass.MimeOption = MimeCheckBox.isChecked();
		GeneralClass.PictOption = PictCheckBox.isChecked();
		// Selected games are packed the same way, in the fixed order shown. Example: only Dscrpn
		// and Mime checked gives GamesSelected[0] "Descripción libre", [1] "Mímica" and
		// NumSelectedGames 2.
		GeneralClass.NumSelectedGames = 0;
		if (GeneralClass.PswrdOption)
		{
			GeneralClass.GamesSelected[GeneralClass.NumSelectedGames] = "Palabra clave";
			GeneralClass.NumSelectedGames += 1;
		}
		if (GeneralClass.DscrpnOption)
		{
			GeneralClass.GamesSelected[GeneralClass.NumSelectedGames] = "Descripción libre";
			GeneralClass.NumSelectedGames += 1;
		}
		if (GeneralClass.DscLtdOption)
		{
			GeneralClass.GamesSelected[GeneralClass.NumSelectedGames] = "Descripción limitada";
			GeneralClass.NumSelectedGames += 1;
		}
		if (GeneralClass.MimeOption)
		{
			GeneralClass.GamesSelected[GeneralClass.NumSelectedGames] = "Mímica";
			GeneralClass.NumSelectedGames += 1;
		}
		if (GeneralClass.PictOption)
		{
			GeneralClass.GamesSelected[GeneralClass.NumSelectedGames] = "Pictograma";
			GeneralClass.NumSelectedGames += 1;
		}
		// A blank field or a value of 0 becomes 3 rounds, and the field shows 3 as well. Example:
		// "" gives 3, "00" gives 3, "5" gives 5.
		if (RoundsEditTxt.getText().toString().trim().length() == 0)
		{
			RoundsEditTxt.setText("3");
			GeneralClass.RoundsDefined = 3;
		}
		else
		{
			if (Integer.valueOf(RoundsEditTxt.getText().toString()) == 0)
			{
				RoundsEditTxt.setText("3");
				GeneralClass.RoundsDefined = 3;
			}
			else GeneralClass.RoundsDefined = Integer.valueOf(RoundsEditTxt.getText().toString());
		}
		// With no base checked, General 1 is checked, so at least one base option is stored as
		// true.
		if (!General1ChkBx.isChecked() && !General2ChkBx.isChecked() && !Childish1ChkBx.isChecked())
			General1ChkBx.setChecked(true);
		GeneralClass.General1Option = General1ChkBx.isChecked();
		GeneralClass.General2Option = General2ChkBx.isChecked();
		GeneralClass.Childish1Option = Childish1ChkBx.isChecked();

		// Starts a new game: every single-mode total and every cell of the 5 x 5 team totals goes
		// back to zero.
		GeneralClass.GameFinished = false;
		GeneralClass.GamesPlayed = 0;
		GeneralClass.TeamsPlayed = 0;
		GeneralClass.TotalsSingle[0] = 0;
		GeneralClass.TotalsSingle[1] = 0;
		GeneralClass.TotalsSingle[2] = 0;
		GeneralClass.TotalsSingle[3] = 0;
		GeneralClass.TotalsSingle[4] = 0;
		for (int h = 0; h < 5; h++)
			for (int k = 0; k < 5; k++)
				GeneralClass.TotalsTeams[h][k] = 0;
		GeneralClass.GamesPlayed = 0;
		GeneralClass.TeamsPlayed = 0;
		// deleteFile returns false without error when the file does not exist, so a first game is
		// not affected.
		getBaseContext().deleteFile("ResultsByRound");

		// In teams mode the first packed name plays first; single mode has no current team.
		if (GeneralClass.SingleOption)
			GeneralClass.CurrentTeam = null;
		else
			GeneralClass.CurrentTeam = GeneralClass.NamesTeams[0];
		// The chain picks the first checked game in the same order used to build GamesSelected, so
		// CurrentGame ends up equal to GamesSelected[0].
		if (GeneralClass.PswrdOption)
			GeneralClass.CurrentGame = "Palabra clave";
		else if (!GeneralClass.PswrdOption && GeneralClass.DscrpnOption)
			GeneralClass.CurrentGame = "Descripción libre";
		else if (!GeneralClass.DscrpnOption && GeneralClass.DscLtdOption)
			GeneralClass.CurrentGame = "Descripción limitada";
		else if (!GeneralClass.DscLtdOption && GeneralClass.MimeOption)
			GeneralClass.CurrentGame = "Mímica";
		else if (!GeneralClass.MimeOption && GeneralClass.PictOption)
			GeneralClass.CurrentGame = "Pictograma";
		GeneralClass.CurrentRound = 1;

		// openFileOutput with MODE_PRIVATE creates the private file or empties an existing one,
		// and it is closed straight away.
		FileOutputStream VariablesBkUp = null;

		try
		{
			VariablesBkUp = openFileOutput("VariablesBkUp", MODE_PRIVATE);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			VariablesBkUp.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// This activity is not finished, so back from the game screen returns here with the
		// current choices.
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the billing helper only when none exists. With a helper already present the call does
	 * nothing, so the follow-up runs only after a fresh setup. The boolean picks the follow-up:
	 * true fetches prices and then owned items, false launches the purchase of sku. A failed setup
	 * resets mHlpr to null so a later call can retry.
	 */
	private void bindBllngSrvc(final boolean check_Prchs_AvailItems, final String sku)
	{
		if (mHlpr == null)
		{
			// The key is recomputed by grlClass.cmptKy() for each new helper.
			KeY = grlClass.cmptKy();
			mHlpr = new IabHelper(StpActInstance, KeY);
			mHlpr.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				@Override
				public void onIabSetupFinished(IabResult result)
				{
					if (!result.isSuccess())
						mHlpr = null;
					else if (result.isSuccess())
					{
						if (check_Prchs_AvailItems == true)
							queryAvailItems();
						else if (check_Prchs_AvailItems == false)
							prchsItem(sku);
					}
				}
			});
		}
	}

	/**
	 * First step of the query chain. It calls grlClass.fillupList and then asks the helper
	 * asynchronously for details of GeneralClass.itemList, with the result going to
	 * mAvailItemsLstnr. If an operation is already running, the helper's exception is only logged.
	 */
	private void queryAvailItems()
	{
		if (mHlpr != null)
		{
			grlClass.fillupList();
			try
			{
				mHlpr.queryInventoryAsync(true, GeneralClass.itemList, null, mAvailItemsLstnr);
			}
			catch (IabAsyncInProgressException e)
			{
				e.printStackTrace();
			}
		}
	}

	private QueryInventoryFinishedListener mAvailItemsLstnr = new QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure())
			{
				// On response code 6 the query is marked as not done, so the receiver may query
				// again, and a toast asks for an Internet connection.
				if (result.getResponse() == 6)
				{
					GeneralClass.PrchQryDone = false;
					PopupMsg = Toast.makeText(StpActInstance, "Se requiere Internet para actualizar los datos de las compras", Toast.LENGTH_LONG);
					PopupMsg.setGravity(Gravity.CENTER, 0, 0);
					PopupMsg.show();
				}

				// When the query came from a reconnection, the receiver had disabled Continue; it
				// is enabled again here if page 2 is showing.
				if (GeneralClass.JustConnected == true)
					if (SetupFlipper.getDisplayedChild() == 2)
					{
						ContinueButton.setEnabled(true);
						ContinueButton.startAnimation(ContinueButtonAnim);
					}

				// Dropping the helper after any failure lets the next bindBllngSrvc call build a
				// fresh one.
				mHlpr = null;
			}
			else
			{
				// Prices returned for each SKU are stored and written into the first option's text
				// on the unlock panel.
				if (inventory.hasDetails(GeneralClass.SKU_General2))
				{
					GeneralClass.cost_General2 = inventory.getSkuDetails(GeneralClass.SKU_General2).getPrice();
					EnableOpt1Text.setText("1. Puedes habilitar esta base por tiempo ilimitado adquiriendola por: " + GeneralClass.cost_General2);
				}
				if (inventory.hasDetails(GeneralClass.SKU_Childish1))
				{
					GeneralClass.cost_Childish1 = inventory.getSkuDetails(GeneralClass.SKU_Childish1).getPrice();
					EnableOpt1Text.setText("1. Puedes habilitar esta base por tiempo ilimitado adquiriendola por: " + GeneralClass.cost_Childish1);
				}
				// Owned items are queried only after a successful details query.
				queryPrchsDone();
			}
		}
	};

	/**
	 * Second step of the query chain: asks asynchronously for owned items, with the result going
	 * to mInventoryLstnr.
	 */
	private void queryPrchsDone()
	{
		if (mHlpr != null)
		{
			try
			{
				mHlpr.queryInventoryAsync(mInventoryLstnr);
			}
			catch (IabAsyncInProgressException e)
			{
				e.printStackTrace();
			}
		}
	}

	private QueryInventoryFinishedListener mInventoryLstnr = new QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure())
			{
				PopupMsg = Toast.makeText(StpActInstance, "No se actualizaron correctamente tus adquisiciones", Toast.LENGTH_LONG);
				PopupMsg.setGravity(Gravity.CENTER, 0, 0);
				PopupMsg.show();
			}
			else
			{
				// Marking the query done stops the network receiver from querying again.
				GeneralClass.PrchQryDone = true;
				// Owned bases are enabled but not checked, so the player still chooses them; their
				// unlock buttons are hidden.
				if (inventory.hasPurchase(GeneralClass.SKU_General2))
				{
					General2ChkBx.setEnabled(true);
					EnableGeneral2Btn.setVisibility(View.INVISIBLE);
					EnableGeneral2Btn.setEnabled(false);
				}
				if (inventory.hasPurchase(GeneralClass.SKU_Childish1))
				{
					Childish1ChkBx.setEnabled(true);
					EnableChildish1Btn.setVisibility(View.INVISIBLE);
					EnableChildish1Btn.setEnabled(false);
				}

				// Same Continue recovery as in the details listener after a reconnection.
				if (GeneralClass.JustConnected == true)
					if (SetupFlipper.getDisplayedChild() == 2)
					{
						ContinueButton.setEnabled(true);
						ContinueButton.startAnimation(ContinueButtonAnim);
					}

				PopupMsg = Toast.makeText(StpActInstance, "Los datos de las compras se han actualizado", Toast.LENGTH_LONG);
				PopupMsg.setGravity(Gravity.CENTER, 0, 0);
				PopupMsg.show();
			}
		}
	};

	/**
	 * Maps the SKU to 2 for General 2 or 3 for Childish1, and 0 for any other. That value goes
	 * with the SKU into launchPurchaseFlow. mHlpr must be non-null when this is called. Results
	 * come back through onActivityResult, which passes them to the helper.
	 */
	private void prchsItem(final String sku)
	{
		int x = 0;
		if (sku.equals(GeneralClass.SKU_General2))
			x = 2;
		if (sku.equals(GeneralClass.SKU_Childish1))
			x = 3;

		try
		{
			mHlpr.launchPurchaseFlow(StpActInstance, sku, x, mPrchFnshLstnr);
		}
		catch (IabAsyncInProgressException e)
		{
			e.printStackTrace();
		}
	}

	private OnIabPurchaseFinishedListener mPrchFnshLstnr = new OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info)
		{
			// On failure Buy is enabled again and the helper dropped, so the next Buy click goes
			// through bindBllngSrvc(false, sku) and builds a new one.
			if (result.isFailure())
			{
				PopupMsg = Toast.makeText(StpActInstance, "La adquisición no se completó", Toast.LENGTH_LONG);
				PopupMsg.setGravity(Gravity.CENTER, 0, 0);
				PopupMsg.show();
				BuyBaseBtn.setEnabled(true);

				mHlpr = null;
			}
			else
			{
				// The bought base is enabled, checked and its unlock button hidden, and the panel
				// closes; Continue comes back below.
				if (info.getSku().equals(GeneralClass.SKU_General2))
				{
					General2ChkBx.setEnabled(true);
					General2ChkBx.setChecked(true);
					EnableGeneral2Btn.setVisibility(View.INVISIBLE);
					EnableGeneral2Btn.setEnabled(false);
					EnableOptContainer.setVisibility(View.INVISIBLE);
					EnableOptContainer.setEnabled(false);
				}
				else if (info.getSku().equals(GeneralClass.SKU_Childish1))
				{
					Childish1ChkBx.setEnabled(true);
					Childish1ChkBx.setChecked(true);
					EnableChildish1Btn.setVisibility(View.INVISIBLE);
					EnableChildish1Btn.setEnabled(false);
					EnableOptContainer.setVisibility(View.INVISIBLE);
					EnableOptContainer.setEnabled(false);
				}
				ContinueButton.setEnabled(true);
				ContinueButton.startAnimation(ContinueButtonAnim);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The helper sees each activity result first; only results it does not handle reach super.
		// With no helper, nothing is passed on, not even to super.
		if (mHlpr != null)
			if (!mHlpr.handleActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data);
	}
}
