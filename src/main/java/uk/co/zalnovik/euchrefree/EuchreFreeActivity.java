package uk.co.zalnovik.euchrefree;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import uk.co.zalnovik.aifbase.AIFBase;

/**
 * Main screen activity for the card game. It holds dialog and state ids, per-character tables and
 * the animation callbacks that move play forward.
 */
public class EuchreFreeActivity extends AIFBase {
    private EuchreGridView mEuchreView = null;
		// Dialog types
		public static final byte CROSSPROM_FREQUENCY = 5;
		/**
		 * Each dialog id is passed to showDialog, so the value decides which dialog is created.
		 */
		private static final int EUCHRE_DIALOG_WELCOME_1 = 8;
		private static final int EUCHRE_DIALOG_CORRUPT_FILE = 17;
		private static final int CURRENT_VERSION_DIALOG_ID = 16;
		private static final int EUCHRE_DIALOG_RECOMMEND_WARNING = 1;
		private static final int EUCHRE_DIALOG_SPLAT_CONFIRM = 2;
		private static final int EUCHRE_DIALOG_PLAYER_SELECTION = 4;
		private static final int EUCHRE_DIALOG_ROUND_OVER = 5;
		private static final int EUCHRE_DIALOG_GAME_OVER = 0;
		private static final int EUCHRE_DIALOG_ILLEGAL_MOVE = 7;
		private static final int EUCHRE_DIALOG_RESET_STATS = 13;
		private static final int EUCHRE_DIALOG_SPLAT_CONFIRM_STATS = 6;
		private static final int EUCHRE_DIALOG_UPGRADE = 12;
		private static final int EUCHRE_DIALOG_RESET_RULES = 16;
		private static final int EUCHRE_DIALOG_WELCOME_3 = 10;
		private static final int EUCHRE_DIALOG_WELCOME_4 = 11;
		private static final int EUCHRE_DIALOG_VERSION_POPUP_INTRO = 15;
		private static final int EUCHRE_DIALOG_ABANDON_DEAL = 20;
		private static final int EUCHRE_DIALOG_SIGNIN = 21;
		// Game States
		private static final int EUCHRE_STATE_SPLASH = 0;
		private static final int EUCHRE_STATE_CROSSPROM = 1;
		private static final int EUCHRE_STATE_NEWGAME_SETTINGS = 3;
		private static final int EUCHRE_STATE_SETTINGS = 4;	
		private static final int EUCHRE_STATE_HELP = 5;	
		private static final int EUCHRE_STATE_HELP2 = 6;
		private static final int EUCHRE_STATE_GAMEPLAY = 7;
		private static final int EUCHRE_STATE_RULES = 8;
		private static final int EUCHRE_STATE_STATS = 9;
		private static final int EUCHRE_STATE_STATS2 = 10;
		// Saved Stuff
		private static final String EUCHRE_PREFS_NAME = "euchre-prefs";
		private static final String SAVED_GAME_NAME = "euchre-savegame.save";
		private static final String SAVED_RECORDS_NAME = "euchre-saverecords.save";
		public static final byte SAVE_VERSION_NUMBER_RECORDS = 3;
		// Sounds
		private static final int SFX_SELECT = 0;
		private static final int SFX_PIECEDROP = 1;
		private static final int SFX_PIECEDROP2 = 2;
		private static final int SFX_PIECEDROP3 = 3;
		private static final int SFX_PIECESLIDE = 4;
		private static final int SFX_SHUFFLE = 5;
		private static final int SFX_FAIL = 6;
		private static final int SFX_SUCCESS = 7;	
		/**
		 * Order must match the SFX_ constants: SFX_PIECESLIDE (4) plays R.raw.move and SFX_SUCCESS
		 * (7) plays R.raw.succeed.
		 */
		private static final int[] sfxResourceIDs = {R.raw.select, R.raw.piecedrop, R.raw.piecedrop2, R.raw.piecedrop3,
				R.raw.move, R.raw.shuffle, R.raw.fail, R.raw.succeed};
		
		private static final int MAX_STACK_ENTRIES = 20;
		private static final int TOTAL_CHARACTERS = 18;
		// Licensing public key
		private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
		// Placeholder salt for the licensing obfuscator
		private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// AI details
		private static final boolean DEBUGGING_AI = false;
		/**
		 * These constants are powers of two, so they can be combined with characterStyles values
		 * as bit flags.
		 */
		private static final int K_Aggression = 32;
		private static final int K_Special = 512;
		private static final int K_Strange = 4;
		private static final int K_Timidity = 128;
		/**
		 * Each of these per-character tables holds one entry per character, so all must stay at
		 * TOTAL_CHARACTERS (18) entries and in the same order; a character's index picks its AI
		 * type, difficulty, style, face, name and description together.
		 */
		private static final int aitype[] = {0,0,0,0,0,0,1,1,1,1,1,1,5,5,5,5,5,5};
		private static final int[] characterDifficulties = {10, 10, 10, 20, 20, 20, 21, 21, 21, 26, 26, 26, 28, 28, 28, 28,
				28, 28};
		/**
		 * Runs from 1 to 5 in groups matching characterDisplayedDifficulties, so the sixth
		 * character (index 5) weighs 2 and shows skill_2.
		 */
		private static final int[] weightedDifficulties = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5};
		/**
		 * Values are 0 or single powers of two (32, 64, 128, 256), so each can be tested as one
		 * bit flag; 32 and 128 equal K_Aggression and K_Timidity.
		 */
		private static final int[] characterStyles = {0, 128, 64, 256, 32, 0, 64, 0, 0, 64, 32, 0, 0, 128, 0, 128, 0, 0};
		// Achievements
		public static final int KAchievement_Tricksy = 0;
		public static final int KAchievement_Ace = 1;
		public static final int KAchievement_Runner = 2;
		public static final int KAchievement_Gamer = 3;
		public static final int KAchievement_Steamroller = 4;
		public static final int KAchievement_Golds = 5;
		public static final int KAchievement_Risktaker = 6;
		public static final int KAchievement_Euchred = 7;
		public static final int KAchievement_Euchred_o = 8;
		public static final int KAchievement_WinTricks = 9;
		public static final int KAchievement_Doh = 10;
		public static final int KAchievement_Wipeout = 11;
		public static final int KAchievement_Steal = 12;
		public static final int KAchievement_Rout = 13;
		public static final int KAchievement_Potato = 14;
		public static final int KAchievement_Asleep = 15;
		public static final int KAchievement_Smackdown = 16;
		public static final int KAchievement_AllAlone = 17;
		public static final int KAchievement_LoneMaster = 18;
		public static final int KAchievement_Master = 19;
		/**
		 * One more than the highest achievement index (19), so it can size arrays indexed by the
		 * KAchievement_ constants.
		 */
		public static final int KNum_Achievements = 20;
		// Various
		private static final String MOPUB_ID = "YOUR_MOPUB_AD_UNIT_ID";
		private static final String MOPUB_ID_LARGE = "YOUR_MOPUB_AD_UNIT_ID_LARGE";	
		private static final String AIF_FOLDER = "AI Factory Stats";
		private static final String GAME_FILE_FREE = "EuchreFree.stats";
		private static final String GAME_FILE_PAID = "Euchre.stats";		
		private static final String TEMP_PHOTO_FILE_BACKGROUND = "temporary_background.jpg";
		private static final int ART_LOGGING_VERSION = 3;
		private static final boolean PRIVACY_POLICY = true;
		private static final boolean VERSION_FOR_AMAZON = false;
		private static final int SELECT_BACKGROUND = 6000;
		
		// Board details
		private static final int SCREEN_SIZE_SMALL = 0;
		private static final int SCREEN_SIZE_MEDIUM = 1;
		private static final int SCREEN_SIZE_LARGE = 2;    
		private static final int SCREEN_ASPECT_SHORT = 0;
		private static final int SCREEN_ASPECT_MEDIUM = 1;
		private static final int SCREEN_ASPECT_LONG = 2;
	
		// Arrays
		private static String sides [] = {"S","W","N","E",};
		/**
		 * Indexed by card rank value: slots 2 to 14 give 2 through A, while 0, 1 and 15 print "0".
		 */
		private static String rank [] = {"0","0","2","3","4","5","6","7","8","9","T","J","Q","K","A","0",};
		private static String suit [] = {"H","D","C","S",};	
		private static final int[] pieceButtons = {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3};
		private static final int[] backgroundButtons = {R.drawable.src_background_wood, R.drawable.src_background1,
				R.drawable.src_background2, R.drawable.src_background3, R.drawable.src_background4,
				R.drawable.src_background5, R.drawable.src_background11, R.drawable.src_background7,
				R.drawable.src_background8, R.drawable.src_background9, R.drawable.src_background10,
				R.drawable.src_background14, R.drawable.src_background12, R.drawable.src_background13,
				R.drawable.src_background6, R.drawable.src_background15, R.drawable.src_background16,
				R.drawable.src_background17};
		private static final int[] characterFaces = {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03,
				R.drawable.face_04, R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08,
				R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
				R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18};
		private static final int[] characterFaces_dialog = {R.drawable.face_01_, R.drawable.face_02_, R.drawable.face_03_,
				R.drawable.face_04_, R.drawable.face_05_, R.drawable.face_06_, R.drawable.face_07_, R.drawable.face_08_,
				R.drawable.face_09_, R.drawable.face_10_, R.drawable.face_11_, R.drawable.face_12_, R.drawable.face_13_,
				R.drawable.face_14_, R.drawable.face_15_, R.drawable.face_16_, R.drawable.face_17_, R.drawable.face_18_};
		private static final int[] characterDescriptions = {R.string.desc_01, R.string.desc_02, R.string.desc_03,
				R.string.desc_04, R.string.desc_05, R.string.desc_06, R.string.desc_07, R.string.desc_08, R.string.desc_09,
				R.string.desc_10, R.string.desc_11, R.string.desc_12, R.string.desc_13, R.string.desc_14, R.string.desc_15,
				R.string.desc_16, R.string.desc_17, R.string.desc_18};
		private static final int[] characterDisplayedDifficulties = {R.drawable.skill_1, R.drawable.skill_1,
				R.drawable.skill_1, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_3,
				R.drawable.skill_3, R.drawable.skill_3, R.drawable.skill_4, R.drawable.skill_4, R.drawable.skill_4,
				R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5,
				R.drawable.skill_5};
		private static final int[] characterNames = {R.string.name1, R.string.name2, R.string.name3, R.string.name4,
				R.string.name5, R.string.name6, R.string.name7, R.string.name8, R.string.name9, R.string.name10,
				R.string.name11, R.string.name12, R.string.name13, R.string.name14, R.string.name15, R.string.name16,
				R.string.name17, R.string.name18};
		// Match options and their values
		private static final int[] matchOpt1 = {R.string.off, R.string.on};
		private static final int[] matchOpt2 = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4,
				R.string.playTo5, R.string.playTo6, R.string.playTo7, R.string.playTo8, R.string.playTo9, R.string.playTo10,
				R.string.playTo11, R.string.playTo12, R.string.playTo13};
		private static final int[] matchOpt3 = {R.string.off, R.string.on};
		private static final int[] matchOpt4 = {R.string.off, R.string.on};
		/**
		 * Off and on options map to 0 and 1 by position, matching the off/on order of matchOpt1,
		 * matchOpt3 and matchOpt4.
		 */
		private static final int[] matchOpt1_vals = {0, 1};
		/**
		 * Parallel to matchOpt2: the option at position i scores matchOpt2_vals[i], so playTo1
		 * means 9 and playTo13 means 21. Both arrays need to keep 13 entries in the same order.
		 */
		private static final int[] matchOpt2_vals = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
		private static final int[] matchOpt3_vals = {0, 1};
		private static final int[] matchOpt4_vals = {0, 1};
		// Stats screen views
		private static final int[] winTextViews = {0, R.id.WinText02, R.id.WinText03, R.id.WinText04, R.id.WinText05,
				R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10, R.id.WinText11,
				R.id.WinText12, R.id.WinText13, R.id.WinText14};
		private static final int[] drawTextViews = {0, R.id.DrawText02, R.id.DrawText03, R.id.DrawText04, R.id.DrawText05,
				R.id.DrawText06, R.id.DrawText07, R.id.DrawText08, R.id.DrawText09, R.id.DrawText10, R.id.DrawText11,
				R.id.DrawText12, R.id.DrawText13, R.id.DrawText14};
		private static final int[] lossTextViews = {0, R.id.LossText02, R.id.LossText03, R.id.LossText04, R.id.LossText05,
				R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10, R.id.LossText11,
				R.id.LossText12, R.id.LossText13, R.id.LossText14};
		private static final int[] winPCTTextViews = {0, R.id.WinPCTText02, R.id.WinPCTText03, R.id.WinPCTText04,
				R.id.WinPCTText05, R.id.WinPCTText06, R.id.WinPCTText07, R.id.WinPCTText08, R.id.WinPCTText09,
				R.id.WinPCTText10, R.id.WinPCTText11, R.id.WinPCTText12, R.id.WinPCTText13, R.id.WinPCTText14};
		/**
		 * These second-screen tables have one view per character (18 entries, starting at ...01),
		 * unlike the first-screen tables that skip slot 0.
		 */
		private static final int[] nameTextViews2 = {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
				R.id.TextView05, R.id.TextView06, R.id.TextView07, R.id.TextView08, R.id.TextView09, R.id.TextView10,
				R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14, R.id.TextView15, R.id.TextView16,
				R.id.TextView17, R.id.TextView18};
		private static final int[] handPCTTextViews2 = {R.id.HandPCTText01, R.id.HandPCTText02, R.id.HandPCTText03,
				R.id.HandPCTText04, R.id.HandPCTText05, R.id.HandPCTText06, R.id.HandPCTText07, R.id.HandPCTText08,
				R.id.HandPCTText09, R.id.HandPCTText10, R.id.HandPCTText11, R.id.HandPCTText12, R.id.HandPCTText13,
				R.id.HandPCTText14, R.id.HandPCTText15, R.id.HandPCTText16, R.id.HandPCTText17, R.id.HandPCTText18};
		private static final int[] winTextViews2 = {R.id.WinText01, R.id.WinText02, R.id.WinText03, R.id.WinText04,
				R.id.WinText05, R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10,
				R.id.WinText11, R.id.WinText12, R.id.WinText13, R.id.WinText14, R.id.WinText15, R.id.WinText16,
				R.id.WinText17, R.id.WinText18};
		private static final int[] lossTextViews2 = {R.id.LossText01, R.id.LossText02, R.id.LossText03, R.id.LossText04,
				R.id.LossText05, R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10,
				R.id.LossText11, R.id.LossText12, R.id.LossText13, R.id.LossText14, R.id.LossText15, R.id.LossText16,
				R.id.LossText17, R.id.LossText18};
		private static final int[] winPCTTextViews2 = {R.id.WinPCTText01, R.id.WinPCTText02, R.id.WinPCTText03,
				R.id.WinPCTText04, R.id.WinPCTText05, R.id.WinPCTText06, R.id.WinPCTText07, R.id.WinPCTText08,
				R.id.WinPCTText09, R.id.WinPCTText10, R.id.WinPCTText11, R.id.WinPCTText12, R.id.WinPCTText13,
				R.id.WinPCTText14, R.id.WinPCTText15, R.id.WinPCTText16, R.id.WinPCTText17, R.id.WinPCTText18};
		private boolean mAnimateFaces;
		private boolean mBackIsAllowed;
		private int mBackground;
		private int mBackgroundSelection;
		private int mCanadianLoner;
		private boolean mChangedBackground;
		private boolean mChangedBoardorPieces;
		private boolean mFastAnimation;
		private boolean mHeartsPromoDone;
		private boolean mHideStatusBar;
		private int mHumanPlayers;
		private boolean mLastIntroSoundChoice;
		private int mMatchID;
		private int mMaxSteamroller;
		private int mMaxRunner;
		private int mMoveToAfterDismissLayout;
		private int mPieceSelection;
		private int mPlayButtonPresses;
		private int mRatingMessageCounter;
		private int mRunCount;
		private boolean mScreenTransitions;
		private boolean mShowFaces;
		private boolean mShowLegalMoves;
		private boolean mShowPopups;
		private boolean mShowThinking;
		private boolean mShowWinning;
		private SoundManager mSoundManager;
		private int mSpeedupAI;
		private int mStickTheDealer;
		private boolean mTapToClearTrick;
		private int mTargetScore;
		private int mTurnItUpTheDealer;
		private int mVersionDialogDoneUpTo;
		private boolean mWelcome1Done;
		private boolean mWelcome2Done;
		private boolean mWelcome3Done;
		private boolean mWelcome4Done;
		private int mTotalGoldsAchieved_FromGPG = 0;
		private int mGamesCompleted_Analytics;
	
		/**
		 * When the end-of-hand popup finishes, it hides the graphic and opens the round-over
		 * dialog. If the view is no longer found, the dialog is not shown.
		 */
		Animation.AnimationListener animationListener_PopupGraphic_EndHand = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			    View view = findViewById(R.id.popup_graphic);

				if (view != null) {
					view.clearAnimation();
					view.setVisibility(View.INVISIBLE);
					// Detaching the finished animation stops it from running again the next time
					// the view is made visible.
					view.setAnimation(null);
					showDialog(EUCHRE_DIALOG_ROUND_OVER);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}        	
			};
        /**
         * Created while the activity is built, so it posts to the thread that creates the
         * activity.
         */
        private Handler mScrollTimerHandler = new Handler();
		// Slowly scrolls the dialog's ScrollView down, one pixel every 100 ms
		private Runnable mUpdateTimeTask = new Runnable() {
			 public void run() {
			    	ScrollView s = (ScrollView) findViewById(R.id.ScrollView);
			    	if (s!=null){
			    		int y = s.getScrollY();
			    		// Scrolls one pixel below the current position. Past the bottom,
			    		// ScrollView clamps the position, so the view stays at the end.
			    		s.smoothScrollTo(0, (int) (y+1.0));
			    	}
					mScrollTimerHandler.postDelayed(this,100);
			 }
		};

		/**
		 * After the accepted animation, the board is redrawn before the face-up card animation
		 * starts, so that animation begins from the current state.
		 */
		Animation.AnimationListener animationListener_ACCEPTED = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (mEuchreView != null) {
					mEuchreView.refreshBoardState(false);
					mEuchreView.startTakeFaceUpAnim();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
			};

		/**
		 * After a bid animation, it reads the last bid text, posts message 0 to the activity
		 * handler and then redraws the board. Nothing happens if the game view is gone.
		 */
		Animation.AnimationListener animationListener_BID = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (mEuchreView != null) {
					mEuchreView.getLastBidText();
					mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
					mEuchreView.refreshBoardState(false);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
			};

		/**
		 * After the second bid animation, it continues with the animation that follows the choice
		 * of trump.
		 */
		Animation.AnimationListener animationListener_BID_2 = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (mEuchreView != null) {
					mEuchreView.playAnimationAfterChosenTrump();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
			};
				
	    /**
	     * Message codes sit in the 990s, well above the small values posted elsewhere, such as
	     * message 0 in the bid listener.
	     */
	    public static final int MESSAGE_SHOW_CORRUPT_MESSAGE = 993;
	    public static final int MESSAGE_SHOW_NEW_FEATURE_INTRO = 994;
	    public static final int MESSAGE_REFRESH_TABLET_AD = 995;
	    public static final int MESSAGE_PROMO_DIALOG = 996;
	    public static final int MESSAGE_SCROLL_DIALOG = 997;
	    public static final int MESSAGE_SHOW_SQUARE_AD = 999;
		public static final int TOTAL_EXTRA_CYCLES = 1;
			
	private int mUserID;

    public boolean mShowDelayedInterstitial = false;
}
