package uk.co.zalnovik.euchrefree;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.appbar.MaterialToolbar;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;

/**
 * Main activity. Each screen is a numbered stage, and changeCurrentStage_Final builds that stage's
 * layout from the fields below.
 */
public class EuchreFreeActivity extends AIFBase 
{ 			
 	/**
 	 * Indexed by mPieceSelection, so valid selections are 0 to 2.
 	 */
 	private final static int[] pieceButtons = {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3};
 	
 	/**
 	 * Parallel per-character tables with 18 entries, indexed by the same character index as
 	 * characterNames and mStatsPerCharacter. All of them must keep the same length and order.
 	 */
 	private final static int[] characterDifficulties = { 10,10,10,20,20,20,21,21,21,26,26,26,28,28,28,28,28,28};
 	/**
 	 * Style value passed to the game view for each character; 0 for many entries.
 	 */
 	private final static int[] characterStyles = { 0,128,64,256,32,0,64,0,0,64,32,0,0,128,0,128,0,0};
 	/**
 	 * AI type for each character, in three groups of six.
 	 */
 	private final static int[] aitype = { 0,0,0,0,0,0,1,1,1,1,1,1,5,5,5,5,5,5};
 	
	/**
	 * Display names for the 18 characters, in the same order as the tables above.
	 */
	private final static int[] characterNames = { R.string.name1, R.string.name2, R.string.name3, R.string.name4, R.string.name5, R.string.name6,
													R.string.name7, R.string.name8, R.string.name9, R.string.name10, R.string.name11, R.string.name12,
													R.string.name13, R.string.name14, R.string.name15, R.string.name16, R.string.name17, R.string.name18
													};
	
	// menu options...
	private final static int[] matchOpt1 = { R.string.off, R.string.on};
	/**
	 * Label choices for the target score. The position in this array is the index stored in
	 * mTargetScore.
	 */
	private final static int[] matchOpt2 = { R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6, R.string.playTo7, R.string.playTo8, R.string.playTo9, R.string.playTo10, R.string.playTo11, R.string.playTo12, R.string.playTo13};	
	private final static int[] matchOpt3 = { R.string.off, R.string.on};
	private final static int[] matchOpt4 = { R.string.off, R.string.on};
	
	/**
	 * Values passed to the game view, picked by the same index as the matching label array.
	 */
	private final static int[] matchOpt1_vals = { 0, 1};
	/**
	 * The target score index maps to a score, e.g. index 0 gives 9, index 1 gives 10 and index 12
	 * gives 21. This array must stay the same length as matchOpt2.
	 */
	private final static int[] matchOpt2_vals = { 9,10,11,12,13,14,15,16,17,18,19,20,21};
	private final static int[] matchOpt3_vals = { 0,1};
	private final static int[] matchOpt4_vals = { 0,1};
	/**
	 * These four hold indices into the matchOpt arrays, not the values themselves. For example,
	 * mTargetScore is 0 to 12.
	 */
	private int mCanadianLoner;
	private int mStickTheDealer;
	private int mTurnItUpTheDealer;
	private int mTargetScore;
	private int mSpeedupAI;
	
	private int mBackgroundSelection;
	
	private int mRunCount;
	private int mPlayButtonPresses;
	
	private SoundManager mSoundManager;
	private boolean mBackIsAllowed;
	private boolean mLastIntroSoundChoice;
	
	/**
	 * Touching the game view clears the action bar. Returning false leaves the touch unconsumed,
	 * so the view still handles it.
	 */
	private View.OnTouchListener mActionBarClearOnTouchListener = new View.OnTouchListener()
	{ @Override public boolean onTouch(View view, MotionEvent event) { HideActionBar(false); return false; }};
	
	public boolean mActionBarAlwaysShown = false;	// true when the layout has no menu button of its own, so the action bar stays shown
	
	public boolean mFullScreenAdShowing = false;
	
	private boolean mScreenTransitions;
	private int mViewStackCurrent = 0;
	
	/**
	 * Character index for each seat. Seat 0 is the human player, and only seats 1 to 3 are read
	 * from here.
	 */
	private int[] mPlayerSelection = new int[4];
	
	private int mVersionDialogDoneUpTo;
	private int mPieceSelection;
	private boolean mShowWinning;
	private boolean mHeartsPromoDone;
	private boolean mShowLegalMoves;
	private boolean mAnimateFaces;
	private boolean mFastAnimation;
	private boolean mShowFaces;
	private boolean mShowPopups;
	private boolean mHideStatusBar;
	private boolean mTapToClearTrick;
	
	/**
	 * One entry per character, matching the 18-entry tables. The stats screens read every entry,
	 * so none may be null when they are shown.
	 */
	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[18];
	private int mMatchID;
	
	/**
	 * Snapshot buffer handed to the game view on every initView call.
	 */
	private int[] mEngineStats_StartOfMatch = new int[128];
	private EuchreGridView mEuchreView = null;
	private Typeface mChessFont = null;
	/**
	 * -1 means no stage has been shown yet.
	 */
	private int mAppState = -1;
	private int mAppState_Previous = -1;
	private int mOtherCardGamesInstalled = 0;
	private Interpolator mInterp_in = null;
	private Interpolator mInterp_out = null;
	
	
	/**
	 * Switches to a stage and builds its layout. Passing -1 goes back by popping the view stack,
	 * and the activity finishes when the stack is empty. The current stage is recorded as previous
	 * before the switch, so each case can tell where it came from.
	 */
	public void changeCurrentStage_Final(int inNewStage) {
		
		
		// Only the splash stage (0) is allowed while the game is locked. Any other stage requests
		// the activity to finish.
		if (inNewStage != 0 && mGameLocked){
			finish();
		}
		mFullScreenAdShowing = false;
		mAppState_Previous = mAppState;
		// Back navigation: pop the stage to return to instead of pushing one.
		if (inNewStage == -1) {
			mAppState = popViewStack();	
			if (mAppState == -1) {
				finish();
				return;
			}
		}
		else{
			mAppState = inNewStage;
			// Stage 1 is never pushed, so going back from the next screen skips it.
			if (mAppState_Previous != 1){
				pushViewStack(mAppState_Previous);
			}
		}
		
		// Cleanup runs after mAppState is updated and before the new layout is set, so it acts on
		// the screen being left.
		cleanUpStage(mAppState_Previous);
		
		// create our layout
		HelperAPIs.getScreenSize(mActivityContext);
		switch (mAppState){
		
		case 0:
			{
			setContentView(R.layout.layout_splash);
			
			if (findViewById(R.id.Logo) != null){
				((ImageView) findViewById(R.id.Logo)).setClickable(true);
				((ImageView) findViewById(R.id.Logo)).setOnClickListener(new View.OnClickListener() { public void onClick(View v){
					mSoundManager.playSound(0);
					processViewAllGamesClick();
				}});	
			}
			
			// The splash layout holds a game view that runs a match with no seat views attached.
			mEuchreView = (EuchreGridView) findViewById(R.id.euchre);
			
			// Every seat view is null and every display option is off, so the view only plays the
			// game without updating any seat widgets.
			mEuchreView.initView(mActivityHandler, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, false, false, 0, mPieceSelection, false, mSpeedupAI, mSoundManager.mSfxOn, mEngineStats_StartOfMatch);
			// All four splash seats are AI at difficulty 26, style 0 and type 1. The saved match
			// settings still apply.
			final int[] characterDifficulties_view = { 26,26,26,26};
			final int[] characterStyles_view = { 0,0,0,0};
			final int[] aitype_view = {1,1,1,1}; 
			// Match kind -1 is used here. Stage 7 uses 0 for a real match.
			mEuchreView.setUpNewMatch(-1, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
			
			// openFileInput serves only as an existence check. restoreEverything(true) runs only
			// when the records file exists, and a missing file is ignored.
			try {
				openFileInput("euchre-saverecords.save");
				restoreEverything(true);
			}
			catch (FileNotFoundException e) { };

			
			// Focus starts on Play for key and d-pad navigation.
			findViewById(R.id.ButtonPlay).requestFocus();
			((CheckBox) findViewById(R.id.Intro_CheckBox)).setChecked(mLastIntroSoundChoice);

			createPrivacyLink((ViewGroup) findViewById(R.id.TextView01).getParent(), (TextView) findViewById(R.id.TextView01), false, false, false);
			
			((CheckBox) findViewById(R.id.Intro_CheckBox)).setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.ButtonPlay)) .setTypeface(mChessFont, Typeface.BOLD);
			findViewById(R.id.ButtonPlay).setOnClickListener(mClickListener);
			// The intro checkbox is set up above but then hidden.
			if (findViewById(R.id.Intro_CheckBox) != null)
				findViewById(R.id.Intro_CheckBox).setVisibility(View.INVISIBLE);

			prepareSignInButtons(mClickListener, mChessFont, Typeface.BOLD);

			// The promo is posted half a second later, and only on runs where mRunCount % 5 == 2
			// (e.g. runs 2, 7, 12). It also requires no other card games to be counted and the
			// promo not yet done this session.
			if (mOtherCardGamesInstalled == 0 && mRunCount % 5 == 2 && !mHeartsPromoDone){
				// hearts promo
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(996), 500);
				mHeartsPromoDone = true;
			}
			else if  (mVersionDialogDoneUpTo < 16 && mRunCount >= 0){
				// version dialog
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(994), 1000);
			}
			else{
				// Any run that shows neither dialog marks the version dialog as seen.
				mVersionDialogDoneUpTo = 16;
			}
			
			break;
			}
			
		// Help screen. The rules button leads on to stage 6.
		case 5:
			setContentView(R.layout.layout_help);
			findViewById(R.id.ScrollView).requestFocus();
			findViewById(R.id.Help_ExitButton).setOnClickListener(mClickListener);
			findViewById(R.id.Help_RulesButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.Help_ExitButton)).setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.Help_RulesButton)).setTypeface(mChessFont, Typeface.BOLD);
			// Turns web addresses and similar text in the help body into tappable links.
			Linkify.addLinks((TextView) findViewById(R.id.TextView02), Linkify.ALL);
		break;
		
		case 6:
			setContentView(R.layout.layout_help2);
			findViewById(R.id.ScrollView).requestFocus();
			findViewById(R.id.Help_ExitButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.Help_ExitButton)).setTypeface(mChessFont, Typeface.BOLD);
		break;
		
		// Summary stats screen. refreshStatsScreen fills in the values after all fonts are set.
		case 9:
			setContentView(R.layout.layout_stats);
			
			findViewById(R.id.Stats_ExitButton).setOnClickListener(mClickListener);
			findViewById(R.id.ButtonMenu).setOnClickListener(mClickListener);
			findViewById(R.id.Stats_CharacterButton).setOnClickListener(mClickListener);
			
			((TextView) findViewById(R.id.TextViewTitle01)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView00)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView02)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView03)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView04)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView05)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView06)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView07)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView08)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView09)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView10)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView11)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView12)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView13)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.TextView14)) .setTypeface(mChessFont, Typeface.BOLD);

			((TextView) findViewById(R.id.WinTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText02)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText03)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText04)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText05)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText06)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText07)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText08)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText09)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText10)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText11)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText12)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText13)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinText14)) .setTypeface(mChessFont, Typeface.BOLD);

			((TextView) findViewById(R.id.DrawTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText02)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText03)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText04)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText05)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText06)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText07)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText08)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText09)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText10)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText11)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText12)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText13)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.DrawText14)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.LossTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText02)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText03)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText04)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText05)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText06)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText07)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText08)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText09)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText10)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText11)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText12)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText13)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossText14)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.WinPCTTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText02)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText03)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText04)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText05)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText06)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText07)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText08)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText09)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText10)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText11)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText12)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText13)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTText14)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.Rating)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.OverallPCT)) .setTypeface(mChessFont, Typeface.BOLD);
		
			((TextView) findViewById(R.id.Stats_ExitButton)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.ButtonMenu)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.Stats_CharacterButton)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.Stats_ExitButton).requestFocus();
			
			refreshStatsScreen();
			
			break;
			
		// Per-character stats table with one row for each of the 18 characters.
		case 10:
			setContentView(R.layout.layout_stats2);
			findViewById(R.id.Stats_ExitButton).setOnClickListener(mClickListener);
			
			((TextView) findViewById(R.id.TextViewTitle01)) .setTypeface(mChessFont, Typeface.BOLD);
			// The row view id arrays must each have at least 18 entries, matching the character
			// count.
			for (int i=0; i < 18; i++){
				((TextView) findViewById(nameTextViews2[i])) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(handPCTTextViews2[i])) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(winTextViews2[i])) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(lossTextViews2[i])) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(winPCTTextViews2[i])) .setTypeface(mChessFont, Typeface.BOLD);
			}
			
			((TextView) findViewById(R.id.TextViewTitle01)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.HandPCTTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.LossTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.WinPCTTextTitle)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.Stats_ExitButton)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.Stats_ExitButton).requestFocus();
			
			// Each counter is shown as "-" when it is zero or less. Columns are filled by view
			// array, not by the header names: wins against the player go into the handPCT views,
			// losses against the player into the win views, wins with the player into the loss
			// views, and losses with the player into the winPCT views.
			for (int i=0; i < 18; i++){
				((TextView) findViewById(nameTextViews2[i])).setText(characterNames[i]);
				if (mStatsPerCharacter[i].mWinsAgainstPlayer > 0)
					((TextView) findViewById(handPCTTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mWinsAgainstPlayer)); else ((TextView) findViewById(handPCTTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mLossesAgainstPlayer > 0)
					((TextView) findViewById(winTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mLossesAgainstPlayer)); else ((TextView) findViewById(winTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mWinsWithPlayer > 0)
					((TextView) findViewById(lossTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mWinsWithPlayer)); else ((TextView) findViewById(lossTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mLossesWithPlayer > 0)
					((TextView) findViewById(winPCTTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mLossesWithPlayer)); else ((TextView) findViewById(winPCTTextViews2[i])).setText("-");
				// Even rows get a darker tint to stripe the table. The two middle columns are a
				// bit darker still, so the columns stay distinct on odd rows too.
				if (i % 2 == 0){
					((TextView) findViewById(nameTextViews2[i])).setBackgroundColor(0x22000000);
					((TextView) findViewById(winTextViews2[i])).setBackgroundColor(0x22000000);
					((TextView) findViewById(winPCTTextViews2[i])).setBackgroundColor(0x22000000);
					((TextView) findViewById(lossTextViews2[i])).setBackgroundColor(0x33000000);
					((TextView) findViewById(handPCTTextViews2[i])).setBackgroundColor(0x33000000);
				}
				else{
					((TextView) findViewById(lossTextViews2[i])).setBackgroundColor(0x11000000);
					((TextView) findViewById(handPCTTextViews2[i])).setBackgroundColor(0x11000000);
				}
 			}
			
			((TextView) findViewById(R.id.HandPCTTextTitle)).setBackgroundColor(0x11000000);
			((TextView) findViewById(R.id.LossTextTitle)).setBackgroundColor(0x11000000);
			
			break;
			
		// New-game settings screen, showing the three AI opponents in seats 1 to 3.
		case 3:
			setContentView(R.layout.layout_newgamesettings);
			
			// When faces are off, every opponent shows the default face. Otherwise each shows its
			// character's face.
			if (!mShowFaces){
				((ImageView) findViewById(R.id.p2_face)).setImageResource(R.drawable.face_00);
				((ImageView) findViewById(R.id.p3_face)).setImageResource(R.drawable.face_00);
				((ImageView) findViewById(R.id.p4_face)).setImageResource(R.drawable.face_00);
			}
			else{
				((ImageView) findViewById(R.id.p2_face)).setImageResource(characterFaces[mPlayerSelection[1]]);
				((ImageView) findViewById(R.id.p3_face)).setImageResource(characterFaces[mPlayerSelection[2]]);
				((ImageView) findViewById(R.id.p4_face)).setImageResource(characterFaces[mPlayerSelection[3]]);
			}
			
			((ImageView) findViewById(R.id.p2_face)).setAlpha(255);
			((ImageView) findViewById(R.id.p3_face)).setAlpha(255);
			((ImageView) findViewById(R.id.p4_face)).setAlpha(255);
			
			
			((ImageView) findViewById(R.id.p2_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[1]]);
			((ImageView) findViewById(R.id.p3_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[2]]);
			((ImageView) findViewById(R.id.p4_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[3]]);
			
			((TextView) findViewById(R.id.p2_name)).setText(characterNames[mPlayerSelection[1]]);
			((TextView) findViewById(R.id.p3_name)).setText(characterNames[mPlayerSelection[2]]);
			((TextView) findViewById(R.id.p4_name)).setText(characterNames[mPlayerSelection[3]]);
			
			((TextView) findViewById(R.id.difficulty)).setText(String.valueOf(getDifficultyOfGame()) + " x ");
			
			((TextView) findViewById(R.id.difficulty_title)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.difficulty)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.p1_name)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p2_name)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p3_name)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p4_name)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.TextView01)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.p2_change))  .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p3_change))  .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p4_change))  .setTypeface(mChessFont, Typeface.BOLD);
			
			((TextView) findViewById(R.id.p1_side))  .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p2_side))  .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p3_side))  .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.p4_side))  .setTypeface(mChessFont, Typeface.BOLD);
			
			((Button) findViewById(R.id.NewGameSettings_ContinueButton))  .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.NewGameSettings_MatchSettingsButton))  .setTypeface(mChessFont, Typeface.BOLD);
						
			// Of these two requests, the second one decides where focus ends up.
			findViewById(R.id.NewGameSettings_ContinueButton).requestFocus();
			findViewById(R.id.NewGameSettings_MatchSettingsButton).requestFocus();
		
			// Assume no menu button, then clear the flag if the layout provides one.
			mActionBarAlwaysShown = true;
			
			if (findViewById(R.id.ButtonMenu) != null){
				((Button) findViewById(R.id.ButtonMenu)).setTypeface(mChessFont, Typeface.BOLD);
				findViewById(R.id.ButtonMenu).setOnClickListener(mClickListener);
				mActionBarAlwaysShown = false;
			}
			
			findViewById(R.id.p2_change).setOnClickListener(mClickListener);
			findViewById(R.id.p3_change).setOnClickListener(mClickListener);
			findViewById(R.id.p4_change).setOnClickListener(mClickListener);
			findViewById(R.id.NewGameSettings_ContinueButton).setOnClickListener(mClickListener);
			findViewById(R.id.NewGameSettings_MatchSettingsButton).setOnClickListener(mClickListener);
			
			updateFaceManager();
			
			
			// For the first three Play presses, the match settings button pulses to draw
			// attention. It scales between 90% and 100% around its centre, taking 600 ms each way
			// and reversing forever.
			if (mPlayButtonPresses < 3){
						
				Animation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(600);
				anim.setStartTime(0);
				anim.setStartOffset(0);
				anim.setFillBefore(false);
				anim.setFillAfter(false);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);
					
				findViewById(R.id.NewGameSettings_MatchSettingsButton).startAnimation(anim);
			}
			
			break;
			
		// App settings screen.
		case 4:
			setContentView(R.layout.layout_settings);
			
			ViewGroup llll = (ViewGroup) findViewById(R.id.AIF_LinearLayout);
			// The link text is four fifths of the checkbox text size, which is in pixels, e.g. 40
			// px becomes 32 px. It is therefore set with COMPLEX_UNIT_PX.
			float StartingPCT4 = ((TextView) findViewById(R.id.Settings_CheckBox01)).getTextSize() * 4.0f / 5.0f;
			TextView tv_link = new TextView(this); 
			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			
			
			tv_link.setGravity(Gravity.CENTER);
			tv_link.setTextSize(TypedValue.COMPLEX_UNIT_PX, StartingPCT4);
			tv_link.setTextColor(0xFFCCCCCC);
			tv_link.setShadowLayer(1.5f, 1.0f, 1.0f, 0xFF000000);
			tv_link.setLayoutParams(params4);
			tv_link.setTypeface(mChessFont, Typeface.BOLD);
			
			// Paid versions get a plain privacy link, and the free version gets it as a button.
			if (IsVersionPaid())
				createPrivacyLink(llll,tv_link, false, false, false);
			else{
				createPrivacyLink_Button(llll,tv_link, false, false, false, 0xFF000000);
			}
			
			findViewById(R.id.Settings_CheckBox01).requestFocus();
			findViewById(R.id.Settings_CheckBox01).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox02).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox03).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox04).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox05).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox06).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox07).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox08).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox09).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_CheckBox10).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_ExitButton).setOnClickListener(mClickListener);
			findViewById(R.id.Settings_RecommendButton).setOnClickListener(mClickListener);
			findViewById(R.id.Backgrounds_Custom).setOnClickListener(mClickListener);
			findViewById(R.id.Pieces_Left).setOnClickListener(mClickListener);
			findViewById(R.id.Pieces).setOnClickListener(mClickListener);
			findViewById(R.id.Pieces_Right).setOnClickListener(mClickListener);
			findViewById(R.id.Background).setOnClickListener(mClickListener);
			findViewById(R.id.BackgroundArrowLeft).setOnClickListener(mClickListener);
			findViewById(R.id.BackgroundArrowRight).setOnClickListener(mClickListener);
			
			((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
			((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection+1]);
			// A custom background overrides the image set just above.
			if (mCustomBackground != null)
				((ImageButton) findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
			
			((CheckBox) findViewById(R.id.Settings_CheckBox01)).setChecked(mSoundManager.mSfxOn);
			((CheckBox) findViewById(R.id.Settings_CheckBox02)).setChecked(mHideStatusBar);
			((CheckBox) findViewById(R.id.Settings_CheckBox03)).setChecked(mScreenTransitions);
			((CheckBox) findViewById(R.id.Settings_CheckBox04)).setChecked(mShowPopups);
			((CheckBox) findViewById(R.id.Settings_CheckBox05)).setChecked(mTapToClearTrick);
			((CheckBox) findViewById(R.id.Settings_CheckBox06)).setChecked(mFastAnimation);
			((CheckBox) findViewById(R.id.Settings_CheckBox07)).setChecked(mShowFaces);
			((CheckBox) findViewById(R.id.Settings_CheckBox08)).setChecked(mShowLegalMoves);
			((CheckBox) findViewById(R.id.Settings_CheckBox09)).setChecked(mAnimateFaces);
			((CheckBox) findViewById(R.id.Settings_CheckBox10)).setChecked(mShowWinning);
			
			// The status bar option is hidden when mConfigScreenSize is 3 or more.
			if (mConfigScreenSize >= 3){
				((CheckBox) findViewById(R.id.Settings_CheckBox02)).setVisibility(View.GONE);
			}
			
			((Button) findViewById(R.id.Settings_ExitButton)) .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.Settings_RecommendButton)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((CheckBox) findViewById(R.id.Settings_CheckBox01)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox02)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox03)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox04)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox05)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox06)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox07)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox08)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox09)) .setTypeface(mChessFont, Typeface.BOLD);
			((CheckBox) findViewById(R.id.Settings_CheckBox10)) .setTypeface(mChessFont, Typeface.BOLD);
			
			if (findViewById(R.id.TextView01) != null) ((TextView) findViewById(R.id.TextView01)) .setTypeface(mChessFont, Typeface.BOLD);
			
			((Button) findViewById(R.id.Backgrounds_Custom))  .setTypeface(mChessFont, Typeface.BOLD);
			
			// Refreshes the installed card game check while the settings screen is open.
			checkCardGamesInstalled();
						
			break;
			
		// Match settings screen. The title, arrows and value of each of the four options all share
		// the click listener.
		case 8:
			setContentView(R.layout.layout_matchsettings);
			
			findViewById(R.id.MatchSettings_ExitButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.MatchSettings_ExitButton)) .setTypeface(mChessFont, Typeface.BOLD);

			findViewById(R.id.MatchSettings_ResetButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.MatchSettings_ResetButton)) .setTypeface(mChessFont, Typeface.BOLD);
			
			if (findViewById(R.id.TextView01) != null) ((TextView) findViewById(R.id.TextView01)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.MatchOpt1_Title).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt1_Left).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt1_Right).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt1).setOnClickListener(mClickListener);
			((TextView) findViewById(R.id.MatchOpt1_Title)) .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.MatchOpt1)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.MatchOpt2_Title).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt2_Left).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt2_Right).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt2).setOnClickListener(mClickListener);
			((TextView) findViewById(R.id.MatchOpt2_Title)) .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.MatchOpt2)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.MatchOpt3_Title).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt3_Left).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt3_Right).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt3).setOnClickListener(mClickListener);
			((TextView) findViewById(R.id.MatchOpt3_Title)) .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.MatchOpt3)) .setTypeface(mChessFont, Typeface.BOLD);
			
			findViewById(R.id.MatchOpt4_Title).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt4_Left).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt4_Right).setOnClickListener(mClickListener);
			findViewById(R.id.MatchOpt4).setOnClickListener(mClickListener);
			((TextView) findViewById(R.id.MatchOpt4_Title)) .setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.MatchOpt4)) .setTypeface(mChessFont, Typeface.BOLD);
			 
			((Button) findViewById(R.id.MatchOpt1)).setText(matchOpt1[mStickTheDealer]);
			((Button) findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTargetScore]);
			((Button) findViewById(R.id.MatchOpt3)).setText(matchOpt3[mCanadianLoner]);
			((Button) findViewById(R.id.MatchOpt4)).setText(matchOpt4[mTurnItUpTheDealer]);
			
			
			((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.Help)) .setTypeface(mChessFont, Typeface.BOLD);
			((TextView) findViewById(R.id.Help)) .setText(R.string.select_option);
			
			findViewById(R.id.MatchSettings_ExitButton).requestFocus();
			
			break;
			
		// Game screen. Back is disabled while it is active.
		case 7:
			{
				mBackIsAllowed = false;
			
				// Android version 4 or lower uses the alternate layout.
				if (HelperAPIs.getAndroidVersion() <= 4)
					setContentView(R.layout.layout_main_medium_paid);
				else 
					setContentView(R.layout.layout_main_medium);
				
				findViewById(R.id.euchre).requestFocus();
				
				
				// gather the per-seat views for the game view
				TextView[] Seat_Name = { null, (TextView) findViewById(R.id.p2_name),(TextView) findViewById(R.id.p3_name),(TextView) findViewById(R.id.p4_name)};
				// Only the human seat has a border view.
				LinearLayout[] Seat_Borders = { (LinearLayout) findViewById(R.id.p1) };
				ImageView[] Seat_Avatar = { null, (ImageView) findViewById(R.id.p2_face), (ImageView) findViewById(R.id.p3_face), (ImageView) findViewById(R.id.p4_face)};
				TextView[] Seat_Bid1 = { (TextView) findViewById(R.id.p1_bid_1), (TextView) findViewById(R.id.p2_bid_1), (TextView) findViewById(R.id.p3_bid_1), (TextView) findViewById(R.id.p4_bid_1)};
				TextView[] Seat_Bid2 = { (TextView) findViewById(R.id.p1_bid_2), (TextView) findViewById(R.id.p2_bid_2), (TextView) findViewById(R.id.p3_bid_2), (TextView) findViewById(R.id.p4_bid_2)};
				
				ImageView[] Seat_Trump = { (ImageView) findViewById(R.id.p1_trump), (ImageView) findViewById(R.id.p2_trump),(ImageView) findViewById(R.id.p3_trump),(ImageView) findViewById(R.id.p4_trump)};
				TextView[] Seat_Won = { (TextView) findViewById(R.id.p1_won), (TextView) findViewById(R.id.p2_won),(TextView) findViewById(R.id.p3_won),(TextView) findViewById(R.id.p4_won)};
				ImageView[] Seat_ArtOverlay = { (ImageView) findViewById(R.id.p1_art_overlay), (ImageView) findViewById(R.id.p2_art_overlay), (ImageView) findViewById(R.id.p3_art_overlay), (ImageView) findViewById(R.id.p4_art_overlay)};
				TextView[] Team_Score = { (TextView) findViewById(R.id.team1_score),(TextView) findViewById(R.id.team2_score)};
				
				
				Button butt3 = null;
				if (findViewById(R.id.ButtonMenu) != null) butt3 = (Button) findViewById(R.id.ButtonMenu);
				
				
				mEuchreView = (EuchreGridView) findViewById(R.id.euchre);
				
				// The game view takes the widgets and the current display options at this point.
				// Options changed later need a new initView.
				mEuchreView.initView(mActivityHandler, (Button) findViewById(R.id.ButtonUndo), butt3, null, Seat_Borders, Seat_Avatar, Seat_ArtOverlay, Seat_Name, Seat_Bid1, Seat_Won, Seat_Bid2, Seat_Trump, Team_Score, (TextView) findViewById(R.id.p1_both), (LinearLayout) findViewById(R.id.trump1_option), (LinearLayout) findViewById(R.id.trump2_option), (LinearLayout) findViewById(R.id.trump3_option), (TextView) findViewById(R.id.TextView_trump3), (LinearLayout) findViewById(R.id.trump_holder), (ImageView) findViewById(R.id.trump), mShowLegalMoves, mShowWinning, mTapToClearTrick, false, 0, mPieceSelection, mFastAnimation, mSpeedupAI, mSoundManager.mSfxOn, mEngineStats_StartOfMatch);

				updateFaceManager();
				
				// All four seats have bid, won and second-bid views, so none of these entries may
				// be null.
				for (int i=0; i < 4; i++){
					Seat_Bid1[i] .setTypeface(mChessFont, Typeface.BOLD);
					Seat_Won[i] .setTypeface(mChessFont, Typeface.BOLD);
					Seat_Bid2[i] .setTypeface(mChessFont, Typeface.BOLD);
				}
				
				((TextView) findViewById(R.id.team1_score))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.team2_score))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.TextView_trump1))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.TextView_trump2))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.TextView_trump3))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.acceptbutton))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.acceptbutton2))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.passbutton))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.passbutton2))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.trump_title))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.ButtonGoAlone1))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.ButtonGoAlone2))  .setTypeface(mChessFont, Typeface.BOLD);
				((Button) findViewById(R.id.ButtonUndo))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.p2_name)) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.p3_name)) .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.p4_name))  .setTypeface(mChessFont, Typeface.BOLD);
				((TextView) findViewById(R.id.p1_both))  .setTypeface(mChessFont, Typeface.BOLD);
				
				
				findViewById(R.id.ButtonUndo).setOnClickListener(mClickListener);
				((ImageButton) findViewById(R.id.suit1)).setOnClickListener(mClickListener);
				((ImageButton) findViewById(R.id.suit2)).setOnClickListener(mClickListener);
				((ImageButton) findViewById(R.id.suit3)).setOnClickListener(mClickListener);
				((ImageButton) findViewById(R.id.suit4)).setOnClickListener(mClickListener);	
				((Button) findViewById(R.id.acceptbutton)).setOnClickListener(mClickListener);
				((Button) findViewById(R.id.acceptbutton2)).setOnClickListener(mClickListener);
				((Button) findViewById(R.id.passbutton)).setOnClickListener(mClickListener);
				((Button) findViewById(R.id.passbutton2)).setOnClickListener(mClickListener);	
				((Button) findViewById(R.id.ButtonGoAlone1)).setOnClickListener(mClickListener);	
				((Button) findViewById(R.id.ButtonGoAlone2)).setOnClickListener(mClickListener);	
				
				if (!mShowFaces){
					((ImageView) findViewById(R.id.p2_face)).setImageResource(R.drawable.face_00);
					((ImageView) findViewById(R.id.p3_face)).setImageResource(R.drawable.face_00);
					((ImageView) findViewById(R.id.p4_face)).setImageResource(R.drawable.face_00);
				}
				else{
					((ImageView) findViewById(R.id.p2_face)).setImageResource(characterFaces[mPlayerSelection[1]]);
					((ImageView) findViewById(R.id.p3_face)).setImageResource(characterFaces[mPlayerSelection[2]]);
					((ImageView) findViewById(R.id.p4_face)).setImageResource(characterFaces[mPlayerSelection[3]]);
				}
				
				
				((TextView) findViewById(R.id.p2_name)).setText(characterNames[mPlayerSelection[1]]);
				((TextView) findViewById(R.id.p3_name)).setText(characterNames[mPlayerSelection[2]]);
				((TextView) findViewById(R.id.p4_name)).setText(characterNames[mPlayerSelection[3]]);
		
				// The same menu button rule as the new-game screen. When the layout has its own
				// menu button, touching the board clears the action bar.
				mActionBarAlwaysShown = true;
				
				if (findViewById(R.id.ButtonMenu) != null){
					((Button) findViewById(R.id.ButtonMenu)).setTypeface(mChessFont, Typeface.BOLD);
					findViewById(R.id.ButtonMenu).setOnClickListener(mClickListener);
					mActionBarAlwaysShown = false;
				}
			
				if (!mActionBarAlwaysShown)
					mEuchreView.setOnTouchListener(mActionBarClearOnTouchListener);	
				int[] characterDifficulties_view = new int[4];
				int[] characterStyles_view = new int[4];
				int[] aitype_view = new int[4]; 

				// Seat 0 is always the human: difficulty 25, style 0 and type 0, whatever
				// mPlayerSelection[0] holds. Seats 1 to 3 come from the chosen characters.
				characterDifficulties_view[0] = 25;
				characterDifficulties_view[1] = characterDifficulties[mPlayerSelection[1]];
				characterDifficulties_view[2] = characterDifficulties[mPlayerSelection[2]]; 
				characterDifficulties_view[3] = characterDifficulties[mPlayerSelection[3]];
				characterStyles_view[0] = 0;
				characterStyles_view[1] = characterStyles[mPlayerSelection[1]];
				characterStyles_view[2] = characterStyles[mPlayerSelection[2]];
				characterStyles_view[3] = characterStyles[mPlayerSelection[3]];
				aitype_view[0] = 0; 
				aitype_view[1] = aitype[mPlayerSelection[1]]; 
				aitype_view[2] = aitype[mPlayerSelection[2]]; 
				aitype_view[3] = aitype[mPlayerSelection[3]];
				// Coming from new-game settings always starts a fresh match. The saved records are
				// restored first, and the match id is taken from the new seed.
				if (mAppState_Previous == 3){
					restoreEverything(true);
					mEuchreView.setUpNewMatch(0, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
					mMatchID = mEuchreView.m_seed;
					break;
				}
				else{
					// Arriving from splash, or from stage 1, puts new-game settings on the stack
					// so Back leads there.
					if (mAppState_Previous == 0 || (mAppState_Previous == 1 && mAppState != -1)){
						pushViewStack(3);
					}

					// A saved match is resumed when restoreEverything(false) succeeds. Otherwise a
					// new match starts with a new match id.
					if (!restoreEverything(false)){
						mEuchreView.setUpNewMatch(0, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
						mMatchID = mEuchreView.m_seed;
					}
				}
		
				break;}
		
		// More-games screen with twelve slots. The four id arrays below are parallel and are
		// indexed by slot.
		case 1:
			setContentView(R.layout.layout_crossprom_dynamic);
			
			// The label reads "continue" when the view stack is shallow (2 or less), and "back"
			// otherwise.
			if (mViewStackCurrent <= 2)
				((TextView) findViewById(R.id.CrossProm_ExitButton)).setText(R.string.continue_message);
			else
				((TextView) findViewById(R.id.CrossProm_ExitButton)).setText(R.string.back);
			
			crossPromButtons = new int[] {R.id.CrossPromImage01, R.id.CrossPromImage02, R.id.CrossPromImage03, R.id.CrossPromImage04, R.id.CrossPromImage05, R.id.CrossPromImage06, R.id.CrossPromImage07, R.id.CrossPromImage08, R.id.CrossPromImage09, R.id.CrossPromImage10, R.id.CrossPromImage11, R.id.CrossPromImage12};
			crossPromText = new int[] {R.id.CrossPromText01, R.id.CrossPromText02, R.id.CrossPromText03, R.id.CrossPromText04, R.id.CrossPromText05, R.id.CrossPromText06, R.id.CrossPromText07, R.id.CrossPromText08, R.id.CrossPromText09, R.id.CrossPromText10, R.id.CrossPromText11, R.id.CrossPromText12};
			crossPromTick = new int[] {R.id.CrossPromTick01, R.id.CrossPromTick02, R.id.CrossPromTick03, R.id.CrossPromTick04, R.id.CrossPromTick05, R.id.CrossPromTick06, R.id.CrossPromTick07, R.id.CrossPromTick08, R.id.CrossPromTick09, R.id.CrossPromTick10, R.id.CrossPromTick11, R.id.CrossPromTick12};
			crossPromSlots = new int[] {R.id.CrossPromImage01_holder, R.id.CrossPromImage02_holder, R.id.CrossPromImage03_holder, R.id.CrossPromImage04_holder, R.id.CrossPromImage05_holder, R.id.CrossPromImage06_holder, R.id.CrossPromImage07_holder, R.id.CrossPromImage08_holder, R.id.CrossPromImage09_holder, R.id.CrossPromImage10_holder, R.id.CrossPromImage11_holder, R.id.CrossPromImage12_holder};
			// The id arrays must be set before this call.
			prepareMoreGamesLayout();
			
			if (findViewById(R.id.TextView02) != null) ((TextView) findViewById(R.id.TextView02)).setTypeface(mChessFont, Typeface.BOLD);
			if (findViewById(R.id.CrossProm_ViewAll) != null) {
				((TextView) findViewById(R.id.CrossProm_ViewAll)).setTypeface(mChessFont, Typeface.BOLD);
				findViewById(R.id.CrossProm_ViewAll).setOnClickListener(mClickListener);
			}
			((TextView) findViewById(R.id.CrossProm_ExitButton)).setTypeface(mChessFont, Typeface.BOLD);
			findViewById(R.id.CrossProm_ExitButton).setOnClickListener(mClickListener);
		
			findViewById(R.id.CrossProm_ExitButton).requestFocus();
			
			break;
		}
		
		// The toolbar is optional: layouts without a customToolbar skip this.
		MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) getSupportActionBar().s(false);
        }
		
		// In edge-to-edge mode the system bar insets are applied by hand on every insets pass.
		if (edgeToEdgeEnabled()){
			
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.AIF_LinearLayout);
			if (mainLayout != null)
			{
				EuchreFreeActivity context = this;
				ViewCompat.z0(mainLayout, (v, windowInsets) -> {
					Insets systemBars = windowInsets.f(WindowInsetsCompat.Type.g() | WindowInsetsCompat.Type.a());
				
					// The main layout is padded on all four sides by the bar insets.
					v.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d);
				
					// The ad container is lifted clear of the bottom inset.
					LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.adcontainer);
					if (buttonLayout != null){ 
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();
						mlp.setMargins(0, 0, 0, systemBars.d);
						buttonLayout.setLayoutParams(mlp);
					}	

					if (toolbar != null) {                
						// The toolbar is 64 dp plus the top inset. For example, at density 2 with
						// a 48 px inset, that is 128 + 48 = 176 px. The top inset is also given as
						// padding, so the content sits below the status bar.
						int customHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
						mlp.height = customHeight + systemBars.b;
						toolbar.setLayoutParams(mlp);
						toolbar.setPadding(systemBars.a, systemBars.b, systemBars.c, 0);
					}
					return WindowInsetsCompat.b;
				});
				ViewCompat.k0(mainLayout);
			}
		}
        
		// Layouts whose root is an AIF_LinearLayout get the handler, the transition setting and
		// the interpolators before the background is applied.
		if (findViewById(R.id.AIF_LinearLayout) != null){
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setActivityHandler(mActivityHandler);
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setInterpolators(mInterp_in, mInterp_out);
			setBackground();
		}
		
		
		// Every stage ends by clearing the action bar, so a new screen never starts with it shown.
		HideActionBar(false);
			
		return;
		}


}
