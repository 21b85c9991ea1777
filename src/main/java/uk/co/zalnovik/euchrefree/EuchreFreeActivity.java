/*
 * Runs a four-seat card game screen by screen. changeCurrentStage_Request saves or drops a match
 * being left and may play an exit transition; changeCurrentStage_Final then tears the old stage
 * down with cleanUpStage, builds the new layout and pushes the old stage on a small view stack
 * that back navigation pops. The EuchreGridView board is given mActivityHandler, and handleMessage
 * answers its EuchreGridView.MESSAGE_ codes and this class's own codes: it blinks bid text, plays
 * sounds, saves, opens score and game-over dialogs, and calls processNextGameStage for the next AI
 * or human turn. One shared click listener serves every screen's buttons, the picker rows and the
 * settings and rule toggles. Those controls write fields that saveLocalVals stores in shared
 * preferences and onCreate reads back. Match results feed per-level and per-character counters
 * kept in a private binary records file, and engine statistics from the board drive popup graphics
 * and Google Play Games achievements.
 */
package uk.co.zalnovik.euchrefree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.fireballUI.StorageAPIWrapper;

/**
 * Fields used here but declared elsewhere, such as mActivityHandler, mGameLocked,
 * mAchievementsClient, mRandy, mScreenSize, mCustomBackground and mCustomBackgroundPath, are
 * inherited from AIFBase. The Get_, *_Specific and *_Base calls are how this class hands the base
 * its own values, layouts and views, so overriding one changes what the shared base code sees.
 */
public class EuchreFreeActivity extends AIFBase {
    /**
     * Board view of the current stage. The splash and gameplay stages look it up from R.id.euchre,
     * and cleanUpStage sets it back to null after copying the view's speed-up setting. Callbacks
     * that can fire between stages test it for null first. The undo, suit and trump handlers do
     * not test it, because their buttons exist only on the gameplay layout, where it is always
     * set.
     */
    private EuchreGridView mEuchreView = null;
		// Dialog types
		public static final byte CROSSPROM_FREQUENCY = 5;
		/**
		 * Ids passed to showDialog, removeDialog, onCreateDialog and onPrepareDialog.
		 * onCreateDialog asks onCreateDialog_Base first and returns its dialog whenever that is
		 * non-null, so any id the base answers never reaches this class's own switches.
		 */
		private static final int EUCHRE_DIALOG_WELCOME_1 = 8;
		private static final int EUCHRE_DIALOG_CORRUPT_FILE = 17;
		/**
		 * Not a dialog id but the number of the newest feature popup. The splash stage queues
		 * EUCHRE_DIALOG_VERSION_POPUP_INTRO while mVersionDialogDoneUpTo is below this value.
		 * Dismissing the popup stores the value, so the popup stays hidden until the constant is
		 * raised again.
		 */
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
		/**
		 * Stage numbers held in mAppState and mAppState_Previous and pushed on the view stack.
		 * changeCurrentStage_Final builds one layout per value, and cleanUpStage unhooks the same
		 * screen. Beside them, -1 stands for no stage yet when read from mAppState, and for go
		 * back one when passed as a target.
		 */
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
		/**
		 * Private file holding the match in progress; saveMatch writes it and restoreEverything
		 * reads it. The Play and promotion-exit buttons only test that it opens, and then jump
		 * straight into play. Leaving a match through the back stack deletes it, so the next Play
		 * lands on the new-game screen instead.
		 */
		private static final String SAVED_GAME_NAME = "euchre-savegame.save";
		/**
		 * Private file holding the records in the layout written by saveStatsToStream and read by
		 * loadStatsFromStream. saveEverything rewrites it on every call. The reset-stats dialog
		 * deletes it and then writes it afresh with zeroed counters.
		 */
		private static final String SAVED_RECORDS_NAME = "euchre-saverecords.save";
		/**
		 * First byte of every records file. When validating, loadStatsFromStream refuses any byte
		 * outside 0 to 3. It reads 18 characters only when the byte is above 1, and the four
		 * with/against counters only when it is above 2, so raising this value needs a matching
		 * branch in the loader.
		 */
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
		 * The array index is the sound ID passed to addSound. Reordering this array changes which sound
		 * each ID plays.
		 */
		private static final int[] sfxResourceIDs = {R.raw.select, R.raw.piecedrop, R.raw.piecedrop2, R.raw.piecedrop3,
				R.raw.move, R.raw.shuffle, R.raw.fail, R.raw.succeed};
		
		/**
		 * Depth limit of the back-navigation stack. pushViewStack ignores any push once 20 stages
		 * are stored. Screens entered after that point are not recorded, and back returns to the
		 * last stage that did fit.
		 */
		private static final int MAX_STACK_ENTRIES = 20;
		/**
		 * Number of selectable characters. It sizes mStatsPerCharacter, the per-character loops,
		 * the second stats table, the picker dialog and the records-file layout. Every
		 * per-character table must therefore hold this many entries.
		 */
		private static final int TOTAL_CHARACTERS = 18;
		// Licensing public key
		private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
		// Placeholder salt for the licensing obfuscator
		private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// AI details
		private static final boolean DEBUGGING_AI = false;
		private static final int K_Aggression = 32;
		private static final int K_Special = 512;
		private static final int K_Strange = 4;
		private static final int K_Timidity = 128;
		/**
		 * Each of these per-character tables holds one entry per character, so all must stay at
		 * TOTAL_CHARACTERS (18) entries and in the same order; a character's index picks its AI
		 * type, difficulty, style, face, name and description together.
		 * AI type for each character, in three groups of six.
		 */
		private static final int aitype[] = {0,0,0,0,0,0,1,1,1,1,1,1,5,5,5,5,5,5};
		/**
		 * Parallel per-character tables with 18 entries, indexed by the same character index as
		 * characterNames and mStatsPerCharacter. All of them must keep the same length and order.
		 * characterDifficulties, characterStyles and aitype are parallel to characterNames. All four
		 * need 18 entries in the same character order, matching mStatsPerCharacter.
		 */
		private static final int[] characterDifficulties = {10, 10, 10, 20, 20, 20, 21, 21, 21, 26, 26, 26, 28, 28, 28, 28,
				28, 28};
		/**
		 * Runs from 1 to 5 in groups matching characterDisplayedDifficulties, so the sixth
		 * character (index 5) weighs 2 and shows skill_2.
		 * Indexed by character, like characterNames: 18 entries that must stay in step. Characters 0-2
		 * weigh 1, 3-5 weigh 2, 6-8 weigh 3, 9-11 weigh 4 and 12-17 weigh 5.
		 * Indexed by a character number in mPlayerSelection, so every selection must be 0 to 17.
		 */
		private static final int[] weightedDifficulties = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5};
		/**
		 * Values are 0 or single powers of two (32, 64, 128, 256), so each can be tested as one
		 * bit flag; 32 and 128 equal K_Aggression and K_Timidity.
		 * Style value passed to the game view for each character; 0 for many entries.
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
		public static final int KNum_Achievements = 20;
		// Various
		private static final String MOPUB_ID = "YOUR_MOPUB_AD_UNIT_ID";
		private static final String MOPUB_ID_LARGE = "YOUR_MOPUB_AD_UNIT_ID_LARGE";	
		/**
		 * Folder and file names under external storage that checkIfExternalStatsFileExists probes.
		 * Only the GAME_FILE_FREE name is looked for there; the paid name is never checked in the
		 * code that follows.
		 */
		private static final String AIF_FOLDER = "AI Factory Stats";
		private static final String GAME_FILE_FREE = "EuchreFree.stats";
		private static final String GAME_FILE_PAID = "Euchre.stats";		
		/**
		 * File name in the external cache directory. When allowCropping is true, runPhotoPicker
		 * asks the picker to write its crop here through getTempUri, and onActivityResult builds
		 * the same URI again to read the cropped image back.
		 */
		private static final String TEMP_PHOTO_FILE_BACKGROUND = "temporary_background.jpg";
		/**
		 * Suffix added to three preference keys. onCreate and saveLocalVals both build those keys
		 * from this value, so the two stay in step automatically. The existing comments there
		 * explain the effect of raising it.
		 */
		private static final int ART_LOGGING_VERSION = 3;
		private static final boolean PRIVACY_POLICY = true;
		private static final boolean VERSION_FOR_AMAZON = false;
		/**
		 * Request code that runPhotoPicker passes to startActivityForResult. onActivityResult
		 * matches it in its switch; results carrying any other code skip that switch and only
		 * reach the base.
		 */
		private static final int SELECT_BACKGROUND = 6000;
		
		// Board details
		private static final int SCREEN_SIZE_SMALL = 0;
		/**
		 * Screen classes numbered 0, 1 and 2, the same numbering onCreate writes into
		 * mGeneralScreenSize and mGeneralScreenAspect. onCreate writes the literal numbers rather
		 * than these names, so any renumbering here has to be repeated there by hand.
		 */
		private static final int SCREEN_SIZE_MEDIUM = 1;
		private static final int SCREEN_SIZE_LARGE = 2;    
		private static final int SCREEN_ASPECT_SHORT = 0;
		private static final int SCREEN_ASPECT_MEDIUM = 1;
		private static final int SCREEN_ASPECT_LONG = 2;
	
		// Arrays
	//Arrays for game string
		private static String sides [] = {"S","W","N","E",};
		/**
		 * Rank letters indexed by card % 16, so entries 2 to 14 print 2 through A and every other
		 * slot prints 0. Combined with suit below, which is indexed by card / 16, card 43 prints
		 * as rank[11] + suit[2], giving JC.
		 */
		private static String rank [] = {"0","0","2","3","4","5","6","7","8","9","T","J","Q","K","A","0",};
		/**
		 * Suit letters indexed by card / 16. A card code must stay below 64 for this lookup to
		 * land inside the four entries, which also holds for the suit lookups on choose-trump
		 * moves.
		 */
		private static String suit [] = {"H","D","C","S",};	
		/**
		 * Card-back buttons indexed by mPieceSelection. The settings arrows keep that index
		 * between 0 and 2 and also refuse any value above mOtherCardGamesInstalled, which is
		 * capped at 2.
		 */
		private static final int[] pieceButtons = {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3};
		/**
		 * Settings button images indexed by mBackgroundSelection + 1, so selection -1 shows entry
		 * 0. The arrows wrap the selection between -1 and length - 5, which is 13 for these 18
		 * entries. Only entries 0 to 14 are therefore ever shown.
		 */
		private static final int[] backgroundButtons = {R.drawable.src_background_wood, R.drawable.src_background1,
				R.drawable.src_background2, R.drawable.src_background3, R.drawable.src_background4,
				R.drawable.src_background5, R.drawable.src_background11, R.drawable.src_background7,
				R.drawable.src_background8, R.drawable.src_background9, R.drawable.src_background10,
				R.drawable.src_background14, R.drawable.src_background12, R.drawable.src_background13,
				R.drawable.src_background6, R.drawable.src_background15, R.drawable.src_background16,
				R.drawable.src_background17};
		/**
		 * Seat face images by character index, used on the new-game and gameplay layouts when
		 * mShowFaces is on. When it is off, face_00 is shown on every seat instead.
		 */
		private static final int[] characterFaces = {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03,
				R.drawable.face_04, R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08,
				R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
				R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18};
		/**
		 * Face images for the picker dialog rows, indexed by the same character number as
		 * characterFaces. onPrepareDialog uses them in place of characterFaces when it builds each
		 * row.
		 */
		private static final int[] characterFaces_dialog = {R.drawable.face_01_, R.drawable.face_02_, R.drawable.face_03_,
				R.drawable.face_04_, R.drawable.face_05_, R.drawable.face_06_, R.drawable.face_07_, R.drawable.face_08_,
				R.drawable.face_09_, R.drawable.face_10_, R.drawable.face_11_, R.drawable.face_12_, R.drawable.face_13_,
				R.drawable.face_14_, R.drawable.face_15_, R.drawable.face_16_, R.drawable.face_17_, R.drawable.face_18_};
		/**
		 * Description strings by character. onPrepareDialog shows each one in the upper half of
		 * the information column of its picker row.
		 */
		private static final int[] characterDescriptions = {R.string.desc_01, R.string.desc_02, R.string.desc_03,
				R.string.desc_04, R.string.desc_05, R.string.desc_06, R.string.desc_07, R.string.desc_08, R.string.desc_09,
				R.string.desc_10, R.string.desc_11, R.string.desc_12, R.string.desc_13, R.string.desc_14, R.string.desc_15,
				R.string.desc_16, R.string.desc_17, R.string.desc_18};
		/**
		 * Star images by character, shown on the new-game seats and the picker rows. The numeric
		 * weight used in the difficulty sum comes from weightedDifficulties instead, so the stars
		 * and the weights must be kept in step by hand.
		 */
		private static final int[] characterDisplayedDifficulties = {R.drawable.skill_1, R.drawable.skill_1,
				R.drawable.skill_1, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_3,
				R.drawable.skill_3, R.drawable.skill_3, R.drawable.skill_4, R.drawable.skill_4, R.drawable.skill_4,
				R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5,
				R.drawable.skill_5};
    // Character data.
		private static final int[] characterNames = {R.string.name1, R.string.name2, R.string.name3, R.string.name4,
				R.string.name5, R.string.name6, R.string.name7, R.string.name8, R.string.name9, R.string.name10,
				R.string.name11, R.string.name12, R.string.name13, R.string.name14, R.string.name15, R.string.name16,
				R.string.name17, R.string.name18};
		// Match options and their values
	// menu options...
		private static final int[] matchOpt1 = {R.string.off, R.string.on};
		/**
		 * Labels for the thirteen target-score choices. mTargetScore indexes both this table and
		 * matchOpt2_vals, and the rule arrows wrap it at either end.
		 */
		private static final int[] matchOpt2 = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4,
				R.string.playTo5, R.string.playTo6, R.string.playTo7, R.string.playTo8, R.string.playTo9, R.string.playTo10,
				R.string.playTo11, R.string.playTo12, R.string.playTo13};
		/**
		 * Labels for the option held in mCanadianLoner, in off/on order. matchOpt4 below plays the
		 * same role for mTurnItUpTheDealer.
		 */
		private static final int[] matchOpt3 = {R.string.off, R.string.on};
		private static final int[] matchOpt4 = {R.string.off, R.string.on};
		/**
		 * Off and on options map to 0 and 1 by position, matching the off/on order of matchOpt1,
		 * matchOpt3 and matchOpt4.
		 * Values passed to the game view, picked by the same index as the matching label array.
		 */
		private static final int[] matchOpt1_vals = {0, 1};
		/**
		 * Parallel to matchOpt2: the option at position i scores matchOpt2_vals[i], so playTo1
		 * means 9 and playTo13 means 21. Both arrays need to keep 13 entries in the same order.
		 * The target score index maps to a score, e.g. index 0 gives 9, index 1 gives 10 and index 12
		 * gives 21. This array must stay the same length as matchOpt2.
		 * These are the actual target scores, aligned one-to-one with the matchOpt2 labels: index 0 is
		 * 9 and index 12 is 21.
		 */
		private static final int[] matchOpt2_vals = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
		private static final int[] matchOpt3_vals = {0, 1};
		private static final int[] matchOpt4_vals = {0, 1};
		// Stats screen views
		private static final int[] winTextViews = {0, R.id.WinText02, R.id.WinText03, R.id.WinText04, R.id.WinText05,
				R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10, R.id.WinText11,
				R.id.WinText12, R.id.WinText13, R.id.WinText14};
		/**
		 * Level stats columns, which together with winTextViews above hold row d of the level
		 * table for mStatsPerLevel[d]. refreshStatsScreen only reads d from 1 to 13, so the 0 in
		 * slot 0 is never looked up. Each list must keep its 14 entries for that index to hold.
		 */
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
		 * Per-character rows for the second stats screen, one id per character in characterNames
		 * order. The stage code fills five columns per row from mStatsPerCharacter and shades
		 * alternate rows.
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
		/**
		 * Face animation flag. updateFaceManager passes null arrays to the face manager when this
		 * flag or mShowFaces is off, so no seat animates in either case.
		 */
		private boolean mAnimateFaces;
		/**
		 * Background number that setBackground resolves from mBackgroundSelection and the run
		 * count. Its switch maps the numbers 1 to 16 to drawables and sends anything else to
		 * bg_001.
		 */
		private int mBackground;
		/**
		 * Background choice made with the settings arrows. -1 rotates among four backgrounds by
		 * run count, 0 rotates among thirteen, and 1 to 13 pick one directly; setBackground reads
		 * it on every stage build.
		 */
		private int mBackgroundSelection;
		/**
		 * Index into matchOpt3 and matchOpt3_vals. It is passed to setUpNewMatch as the third rule
		 * value, and the reset-rules dialog and the onCreate default both set 0.
		 */
		private int mCanadianLoner;
		/**
		 * Analytics flags raised when the user touches the background or piece controls. They are
		 * saved under keys suffixed with ART_LOGGING_VERSION, and processStatsAtEndOfGame reports
		 * them only from the second completed game on.
		 */
		private boolean mChangedBackground;
		private boolean mChangedBoardorPieces;
		private boolean mFastAnimation;
		/**
		 * Set when the splash stage queues MESSAGE_PROMO_DIALOG, so that promotion is queued at
		 * most once, even though the run-count test would match every fifth run.
		 */
		private boolean mHeartsPromoDone;
		/**
		 * Status bar choice. onCreate applies it at start-up, and the settings checkbox applies it
		 * at once. It defaults to hidden on screens whose config size is below 3.
		 */
		private boolean mHideStatusBar;
		/**
		 * Last sound choice from the intro or settings checkbox. It is restored into the intro
		 * checkbox each time the splash stage is built, and the Play button writes it back.
		 */
		private boolean mLastIntroSoundChoice;
	//persistant stats
		private int mMatchID;
		/**
		 * Best steamroller and runner counts seen in any match, kept across runs.
		 * processGoogleLogging compares these maxima, not the live engine values, against the 3, 8
		 * and 12 tier thresholds, so a tier once reached stays reached.
		 */
		private int mMaxSteamroller;
		private int mMaxRunner;
		/**
		 * Stage to enter once the exit transition ends. changeCurrentStage_Request stores it
		 * before dismissing the layout, and message 10999 passes it on to
		 * changeCurrentStage_Final.
		 */
		private int mMoveToAfterDismissLayout;
		private int mPieceSelection;
		/**
		 * Count of Continue presses on the new-game screen. While it is below 3, the
		 * match-settings button on that screen pulses.
		 */
		private int mPlayButtonPresses;
		private int mRatingMessageCounter;
		/**
		 * Persisted run counter, stored as -2 on a fresh install and incremented once per
		 * onCreate, so the first run sees -1. That value makes AfterOnCreate treat the run as a
		 * first run. It also makes the splash stage mark the feature popup as seen without queuing
		 * it.
		 */
		private int mRunCount;
		private boolean mShowFaces;
		private boolean mShowLegalMoves;
		private boolean mShowPopups;
		private boolean mShowThinking;
		private boolean mShowWinning;
		/**
		 * Owns the loaded sound effects and the on/off flag. The checkboxes write that flag, every
		 * click reads it, and initView receives it when the board is built.
		 */
		private SoundManager mSoundManager;
		/**
		 * Speed-up setting that cleanUpStage reads back from the board's mSpeedUpAI when a stage
		 * is torn down. The next initView call receives it, and saveLocalVals stores it.
		 */
		private int mSpeedupAI;
    // play options - reused when a match is played again
		private int mStickTheDealer;
		private boolean mTapToClearTrick;
		/**
		 * Index into matchOpt4 and matchOpt4_vals, passed to setUpNewMatch as the fourth rule
		 * value. The onCreate default and the reset-rules dialog both set 1.
		 */
		private int mTurnItUpTheDealer;
    // what version of 'whatsnew' pop-up have we seen up to?
		private int mVersionDialogDoneUpTo;
		/**
		 * One-shot flags for the welcome prompts. Welcome 1 shows on the first arrival at the
		 * new-game screen, welcome 3 on the first human move at the trick-score stage, and welcome
		 * 4 the first time a partner below weight 5 is chosen. welcome2 is only loaded and saved.
		 */
		private boolean mWelcome1Done;
		private boolean mWelcome2Done;
		private boolean mWelcome3Done;
		private boolean mWelcome4Done;
		/**
		 * Count of completed single-player games, kept for analytics under a versioned key. Once
		 * it reaches 2, each later game also reports whether the pieces or the background were
		 * changed.
		 */
		private int mGamesCompleted_Analytics;
	
		/**
		 * Ends the achievement popup started by startPopupGraphicAnimation. It hides the graphic
		 * and then opens the round-over dialog that the popup held back. dispatchTouchEvent
		 * repeats the same steps when the popup is tapped before it finishes.
		 */
		Animation.AnimationListener animationListener_PopupGraphic_EndHand = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			    View view = findViewById(R.id.popup_graphic);

				if (view != null) {
					view.clearAnimation();
					view.setVisibility(View.INVISIBLE);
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
         * This Handler is created on the thread that builds the activity and posts scroll ticks back
         * to that thread.
         */
        private Handler mScrollTimerHandler = new Handler();
		// Slowly scrolls the dialog's ScrollView down, one pixel every 100 ms
		private Runnable mUpdateTimeTask = new Runnable() {
			 // Moves the current layout's ScrollView down one pixel and posts itself again 100 ms
			 // later, about ten pixels a second. Once started, the chain keeps reposting even
			 // while no ScrollView exists, until stopScrollingTimer removes it. cleanUpStage and
			 // any touch on the settings or rules screen do that.
			 public void run() {
			    	ScrollView s = (ScrollView) findViewById(R.id.ScrollView);
			    	if (s!=null){
			    		int y = s.getScrollY();
			    		s.smoothScrollTo(0, (int) (y+1.0));
			    	}
					mScrollTimerHandler.postDelayed(this,100);
			 }
		};

		/**
		 * Runs when the Accepted blink from MESSAGE_EUCHRE_TRUMP_ACCEPTED finishes. It redraws the
		 * board first and then starts the animation of the face-up card being taken, so that
		 * animation starts from the current board.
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
		 * Runs when the bid blink from MESSAGE_EUCHRE_BID_MADE finishes. The message 0 sent here
		 * takes handleMessage's finished-move path, which unlocks the board, saves and moves to
		 * the next turn. The next turn therefore waits until the blink is over.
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
		 * Runs when the Chosen blink from MESSAGE_EUCHRE_BID_MADE_2 finishes, and lets the board
		 * play the animation that follows a chosen trump.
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
	     * Message codes that this activity posts to itself. handleMessage turns 993 and 994 into
	     * dialogs and 997 into a dialog scroll. Java refuses duplicate case labels, so these must
	     * differ from every board code handled in the same switch.
	     */
	    public static final int MESSAGE_SHOW_CORRUPT_MESSAGE = 993;
	    public static final int MESSAGE_SHOW_NEW_FEATURE_INTRO = 994;
	    public static final int MESSAGE_REFRESH_TABLET_AD = 995;
	    public static final int MESSAGE_PROMO_DIALOG = 996;
	    public static final int MESSAGE_SCROLL_DIALOG = 997;
	    public static final int MESSAGE_SHOW_SQUARE_AD = 999;
		public static final int TOTAL_EXTRA_CYCLES = 1;
			
	/**
	 * Random identifier kept in preferences. onCreate draws a new random default on every start,
	 * so the value becomes fixed only once saveLocalVals has stored one.
	 */
	private int mUserID;

    /**
     * Set when processStatsAtEndOfGame postpones the end-of-game ad. handleMessage shows the ad on
     * message 8 and clears the flag after every finished-move message, whether or not it showed
     * one.
     */
    public boolean mShowDelayedInterstitial = false;

    /**
     * Index 0 is never set by the picker; only slots 1-3 (p2-p4) are chosen here, and slot 2 is
     * the one the partner check reads.
     * Character index for each seat. Seat 0 is the human player, and only seats 1 to 3 are read
     * from here.
     * Character chosen for each seat in the game
     * Seat 2 is the user's partner, and seats 1 and 3 are the opponents, as the end-of-game stats
     * treat them.
     */
    private int[] mPlayerSelection = new int[4];
    /**
     * Seat, 1 to 3, whose character the picker dialog is filling. The change buttons or a tap on a
     * seat panel set it before showDialog. onPrepareDialog reads it to mark the current row, and
     * the 9000-series clicks read it to know which seat to write.
     */
    private int mPlayerChoice = 0;

    /**
     * Popup type passed to attemptShowInterstitial: 0 from the Play button, 1 after a win, 2 after
     * a loss. The second argument of those calls is true only while this value is 0.
     */
    private int AIFNET_popup_type = 0;

    private FaceManager mFaceManager = new FaceManager();

    /**
     * Stage shown before the current one. The gameplay stage uses it to choose between a fresh
     * match, after the new-game screen, and restoring a saved one. The promotion exit uses it to
     * tell a start-up visit from a menu visit.
     */
    private int mAppState_Previous = -1;

    /**
     * Number of other game families that checkCardGamesInstalled found, capped at 2. It is also
     * the highest piece style the settings arrows and onCreate accept.
     */
    private int mOtherCardGamesInstalled = 0;

    private boolean mScreenTransitions; // false = instant

    /**
     * One listener for every screen's buttons, the picker rows and the settings and rule controls.
     * Whichever branch runs, including the early exit from the picker loop and the default branch,
     * the click sound is played once the switch ends.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The label lets the duplicate-character check leave the whole switch from inside its
            // loop. That skips the assignment and the redraw, but not the click sound.
            clickSwitch:
            switch (v.getId()) {
                default:
                    break;

                // Character picker buttons use ids 9000 + character index.
                case 9000:
                // Ids 9000 to 9017 belong to the rows that onPrepareDialog builds, one per
                // character, so adding a character needs a case here as well.
                case 9001:
                case 9002:
                case 9003:
                case 9004:
                case 9005:
                case 9006:
                case 9007:
                case 9008:
                case 9009:
                case 9010:
                case 9011:
                case 9012:
                case 9013:
                case 9014:
                case 9015:
                case 9016:
                case 9017: {
                    // Row id 9012 gives character 12.
                    int character = v.getId() - 9000;
                    // Refuses a character that another seat already holds. Picking the character
                    // already in the seat being edited passes, because mPlayerChoice equals that
                    // seat. A refused click leaves the picker open.
                    for (int player = 1; player < 4; player++) {
                        // Character already taken by another opponent.
                        if (mPlayerSelection[player] == character && mPlayerChoice != player) break clickSwitch;
                    }
                    // The picker is dismissed and discarded, so the next showDialog builds a fresh
                    // one that onPrepareDialog fills with the current line-up.
                    removeDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
                    mPlayerSelection[mPlayerChoice] = character;
                    // Only the seat being edited is redrawn: its face, or face_00 when faces are
                    // off, at full opacity, then its stars and its name.
                    if (mPlayerChoice == 1) {
                        if (!mShowFaces)
                            ((ImageView) findViewById(R.id.p2_face)).setImageResource(R.drawable.face_00);
                        else
                            ((ImageView) findViewById(R.id.p2_face)).setImageResource(characterFaces[mPlayerSelection[1]]);
                        ((ImageView) findViewById(R.id.p2_face)).setAlpha(255);
                        ((ImageView) findViewById(R.id.p2_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[1]]);
                        ((TextView) findViewById(R.id.p2_name)).setText(characterNames[mPlayerSelection[1]]);
                    } else if (mPlayerChoice == 2) {
                        if (!mShowFaces)
                            ((ImageView) findViewById(R.id.p3_face)).setImageResource(R.drawable.face_00);
                        else
                            ((ImageView) findViewById(R.id.p3_face)).setImageResource(characterFaces[mPlayerSelection[2]]);
                        ((ImageView) findViewById(R.id.p3_face)).setAlpha(255);
                        ((ImageView) findViewById(R.id.p3_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[2]]);
                        ((TextView) findViewById(R.id.p3_name)).setText(characterNames[mPlayerSelection[2]]);
                        // Choosing a partner triggers welcome 4 once, when the partner's weight is
                        // below 5, that is for characters 0 to 11.
                        if (!mWelcome4Done && weightedDifficulties[mPlayerSelection[2]] < 5) {
                            showDialog(EUCHRE_DIALOG_WELCOME_4);
                            mWelcome4Done = true;
                        }
                    } else if (mPlayerChoice == 3) {
                        if (!mShowFaces)
                            ((ImageView) findViewById(R.id.p4_face)).setImageResource(R.drawable.face_00);
                        else
                            ((ImageView) findViewById(R.id.p4_face)).setImageResource(characterFaces[mPlayerSelection[3]]);
                        ((ImageView) findViewById(R.id.p4_face)).setAlpha(255);
                        ((ImageView) findViewById(R.id.p4_stars)).setImageResource(characterDisplayedDifficulties[mPlayerSelection[3]]);
                        ((TextView) findViewById(R.id.p4_name)).setText(characterNames[mPlayerSelection[3]]);
                    }
                    // The face manager receives the new line-up and restarts its timer before the
                    // multiplier is recomputed. With the defaults 12, 16 and 17 the label reads 10
                    // x.
                    updateFaceManager();
                    mFaceManager.startAnimateFacesTimer();
                    ((TextView) findViewById(R.id.difficulty)).setText(String.valueOf(getDifficultyOfGame()) + " x ");
                    break;
                }

                // Ignored while the base has locked the game. Otherwise the intro checkbox sets
                // sound for the session, every fifth run goes to the promotion screen first, and
                // only runs that skip the promotion try the start-up interstitial.
                case R.id.ButtonPlay:
                    if (mGameLocked) break;
                    mSoundManager.mSfxOn = ((CheckBox) findViewById(R.id.Intro_CheckBox)).isChecked();
                    mLastIntroSoundChoice = mSoundManager.mSfxOn;
                    AfterIntroScreenExit();
                    if (mRunCount % CROSSPROM_FREQUENCY == 0) {
                        changeCurrentStage_Request(EUCHRE_STATE_CROSSPROM, false);
                        break;
                    }
                    // A save file that opens means a game is in progress, so play resumes at stage
                    // 7. A missing file starts at stage 3. The stream that is opened here is only
                    // used as an existence test, and is closed again at once.
                    try {
                        openFileInput(SAVED_GAME_NAME).close();
                        changeCurrentStage_Request(EUCHRE_STATE_GAMEPLAY, false);
                    } catch (IOException e) {
                        changeCurrentStage_Request(EUCHRE_STATE_NEWGAME_SETTINGS, false);
                    }
                    // Popup type 0 marks the start-of-session ad, and it makes the second argument
                    // of the call true.
                    AIFNET_popup_type = 0;
                    attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
                    break;

                // A promotion visit made from the splash carries on into play, resuming a game
                // when its save file exists. A visit from any other screen simply goes back.
                case R.id.CrossProm_ExitButton:
                    if (mAppState_Previous == EUCHRE_STATE_SPLASH) {
                        try {
                            openFileInput(SAVED_GAME_NAME).close();
                            changeCurrentStage_Request(EUCHRE_STATE_GAMEPLAY, false);
                        } catch (IOException e) {
                            changeCurrentStage_Request(EUCHRE_STATE_NEWGAME_SETTINGS, false);
                        }
                        break;
                    }
                    changeCurrentStage_Request(-1, false);
                    break;

                // Stats screen controls: exit goes back one stage on the stack, and the character
                // button opens the per-character table on top of it.
                case R.id.Stats_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;
                case R.id.Stats_CharacterButton:
                    changeCurrentStage_Request(EUCHRE_STATE_STATS2, false);
                    break;

                // Each change button records which seat the picker will fill before opening the
                // picker.
                case R.id.p2_change:
                    mPlayerChoice = 1;
                    showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
                    break;
                case R.id.p3_change:
                    mPlayerChoice = 2;
                    showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
                    break;
                case R.id.p4_change:
                    mPlayerChoice = 3;
                    showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
                    break;

                case R.id.CrossProm_ViewAll:
                    processViewAllGamesClick();
                    break;

                case R.id.MatchSettings_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;
                // The reset button only asks the question; the reset-rules dialog does the reset.
                case R.id.MatchSettings_ResetButton:
                    showDialog(EUCHRE_DIALOG_RESET_RULES);
                    break;

                // Continue counts toward the pulse limit and opens the game. Since the previous
                // stage is then the new-game screen, the gameplay stage starts a fresh match
                // instead of restoring one.
                case R.id.NewGameSettings_ContinueButton:
                    mPlayButtonPresses++;
                    changeCurrentStage_Request(EUCHRE_STATE_GAMEPLAY, false);
                    break;
                case R.id.NewGameSettings_MatchSettingsButton:
                    changeCurrentStage_Request(EUCHRE_STATE_RULES, false);
                    break;

                // On layouts with their own menu button, that button toggles the action bar
                // instead of the bar staying shown.
                case R.id.ButtonMenu:
                    if (IsActionBarShowing()) HideActionBar(false);
                    else ShowActionBar(false);
                    break;

                // Undo works only while the board can be interrupted and the match is not over. A
                // running hint search is only abandoned, with nothing rewound. Otherwise any AI
                // search is dropped, one move is rewound and processNextGameStage decides who
                // moves next.
                case R.id.ButtonUndo:

                    if (mEuchreView.IsGameInterruptibleNow() && !mEuchreView.isMatchOver()) {
                        if (mEuchreView.isHintThinkingInProgress()) {
                            mEuchreView.abandonAISearch();
                        } else {
                            mEuchreView.abandonAISearch();
                            mEuchreView.rewindSingleMove(false);

                            processNextGameStage();
                        }
                    }

                    break;
                // The suit buttons only record the chosen suit in the board's m_SelectedSuit and
                // redraw. The accept and go-alone buttons of the choose panel then send that suit.
                case R.id.suit1:
                    mEuchreView.setTrumpChooseSuit(EuchreGridView.K_Hearts_Raw);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit2:
                    mEuchreView.setTrumpChooseSuit(EuchreGridView.K_Clubs_Raw);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit3:
                    mEuchreView.setTrumpChooseSuit(EuchreGridView.K_Diamonds_Raw);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit4:
                    mEuchreView.setTrumpChooseSuit(EuchreGridView.K_Spades_Raw);
                    mEuchreView.refreshBoardState(false);
                    break;
                // Trump-accept panel: pass sends 0, accept sends 1 and go alone sends 4 to
                // playTrumpAcceptMove. Each choice then hides the panel.
                case R.id.passbutton:
                    mEuchreView.playTrumpAcceptMove(0);
                    findViewById(R.id.trump1_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ButtonGoAlone1:
                    mEuchreView.playTrumpAcceptMove(4);
                    findViewById(R.id.trump1_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.acceptbutton:
                    mEuchreView.playTrumpAcceptMove(1);
                    findViewById(R.id.trump1_option).setVisibility(View.INVISIBLE);
                    break;
                // Trump-choose panel: go alone sends 4 and accept sends 2, both with the suit
                // picked earlier; pass sends 0 with no suit. Each choice then hides the panel.
                case R.id.ButtonGoAlone2:
                    mEuchreView.playTrumpChooseMove(4, mEuchreView.m_SelectedSuit);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.passbutton2:
                    mEuchreView.playTrumpChooseMove(0, EuchreGridView.K_NoSuit_Raw);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.acceptbutton2:
                    mEuchreView.playTrumpChooseMove(2, mEuchreView.m_SelectedSuit);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;

                // Next background. Any custom image is dropped and its bitmap recycled, then the
                // selection steps up and wraps after 13 back to -1, so 13 becomes -1 and the
                // button shows entry 0.
                case R.id.Background:
                case R.id.BackgroundArrowRight:

                    mChangedBackground = true;

                    mCustomBackgroundPath = null;
                    if (mCustomBackground != null) mCustomBackground.recycle();

                    mCustomBackground = null;

                    mBackgroundSelection++;
                    if (mBackgroundSelection > backgroundButtons.length - 5)
                        mBackgroundSelection = -1;
                    setBackground();
                    ((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection + 1]);
                    break;
                // Previous background. The custom image is dropped the same way, and stepping
                // below -1 wraps round to 13.
                case R.id.BackgroundArrowLeft:

                    mChangedBackground = true;

                    mCustomBackgroundPath = null;
                    if (mCustomBackground != null) mCustomBackground.recycle();

                    mCustomBackground = null;

                    mBackgroundSelection--;
                    if (mBackgroundSelection < -1) mBackgroundSelection = backgroundButtons.length - 5;
                    setBackground();
                    ((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection + 1]);
                    break;
                // Opens the image picker. The new background only takes effect when
                // onActivityResult receives the result.
                case R.id.Backgrounds_Custom:

                    mChangedBackground = true;

                    runPhotoPicker();
                    break;

                // Next piece style, wrapping from 2 to 0. A style above mOtherCardGamesInstalled
                // opens the upgrade dialog and falls back to 0; with one family installed, style 1
                // steps to 2, which is refused, giving 0.
                case R.id.Pieces:
                case R.id.Pieces_Right:

                    mChangedBoardorPieces = true;
                    mPieceSelection++;
                    if (mPieceSelection > pieceButtons.length - 1) mPieceSelection = 0;
                    if (mPieceSelection > mOtherCardGamesInstalled) {
                        showDialog(EUCHRE_DIALOG_UPGRADE);
                        mPieceSelection = 0;
                    }
                    ((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
                    break;
                // Previous piece style, wrapping from 0 to 2. A refused style is clamped to the
                // highest allowed one instead of 0; with none installed, 0 wraps to 2, is refused
                // and lands back on 0.
                case R.id.Pieces_Left:

                    mChangedBoardorPieces = true;
                    mPieceSelection--;
                    if (mPieceSelection < 0) mPieceSelection = pieceButtons.length - 1;
                    if (mPieceSelection > mOtherCardGamesInstalled) {
                        showDialog(EUCHRE_DIALOG_UPGRADE);
                        mPieceSelection = mOtherCardGamesInstalled;
                    }
                    ((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
                    break;

                // The settings sound checkbox also becomes the intro checkbox's remembered choice.
                case R.id.Settings_CheckBox01:
                    mSoundManager.mSfxOn = ((CheckBox) v).isChecked();
                    mLastIntroSoundChoice = mSoundManager.mSfxOn;
                    break;
                // Status bar changes take effect at once: on SDK 30 and above through the insets
                // controller, below it through the fullscreen window flag. The break inside the
                // first branch keeps the flag code from also running there.
                case R.id.Settings_CheckBox02:
                    mHideStatusBar = ((CheckBox) v).isChecked();
                    if (edgeToEdgeEnabled()) {
                        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                        if (mHideStatusBar) controller.hide(WindowInsetsCompat.Type.statusBars());
                        else controller.show(WindowInsetsCompat.Type.statusBars());
                        break;
                    }
                    if (mHideStatusBar) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                // Transitions are switched on or off for the current layout at once; later stages
                // read mScreenTransitions when they are built.
                case R.id.Settings_CheckBox03:
                    mScreenTransitions = ((CheckBox) v).isChecked();
                    if (findViewById(R.id.AIF_LinearLayout) != null)
                        ((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
                    break;
                // These checkboxes only set fields. The fields are read when a screen or the board
                // is next built, or, for popups, when testForGraphicPopup runs; saveLocalVals
                // persists them.
                case R.id.Settings_CheckBox04:
                    mShowPopups = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox05:
                    mTapToClearTrick = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox06:
                    mFastAnimation = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox07:
                    mShowFaces = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox08:
                    mShowLegalMoves = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox09:
                    mAnimateFaces = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_CheckBox10:
                    mShowWinning = ((CheckBox) v).isChecked();
                    break;
                case R.id.Settings_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;
                case R.id.Settings_RecommendButton:
                    showDialog(EUCHRE_DIALOG_RECOMMEND_WARNING);
                    break;

                // Every rule option works the same way. The value button and right arrow step
                // forward, the left arrow steps back, and both wrap. The label is updated, the
                // title highlighted and the option's help text shown. Tapping the title only
                // highlights it and explains.
                case R.id.MatchOpt1:
                case R.id.MatchOpt1_Right:
                    mStickTheDealer++;
                    if (mStickTheDealer > matchOpt1.length - 1) mStickTheDealer = 0;

                    ((Button) findViewById(R.id.MatchOpt1)).setText(matchOpt1[mStickTheDealer]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt1_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help1);
                    break;
                case R.id.MatchOpt1_Left:
                    mStickTheDealer--;
                    if (mStickTheDealer < 0) mStickTheDealer = matchOpt1.length - 1;

                    ((Button) findViewById(R.id.MatchOpt1)).setText(matchOpt1[mStickTheDealer]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt1_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help1);
                    break;
                case R.id.MatchOpt1_Title:
                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt1_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help1);
                    break;
                // The target score wraps over thirteen entries, so stepping forward from index 12,
                // 21 points, gives index 0, 9 points.
                case R.id.MatchOpt2:
                case R.id.MatchOpt2_Right:
                    mTargetScore++;
                    if (mTargetScore > matchOpt2.length - 1) mTargetScore = 0;

                    ((Button) findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTargetScore]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt2_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help2);
                    break;
                case R.id.MatchOpt2_Left:
                    mTargetScore--;
                    if (mTargetScore < 0) mTargetScore = matchOpt2.length - 1;

                    ((Button) findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTargetScore]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt2_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help2);
                    break;
                case R.id.MatchOpt2_Title:
                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt2_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help2);
                    break;
                case R.id.MatchOpt3:
                case R.id.MatchOpt3_Right:
                    mCanadianLoner++;
                    if (mCanadianLoner > matchOpt3.length - 1) mCanadianLoner = 0;

                    ((Button) findViewById(R.id.MatchOpt3)).setText(matchOpt3[mCanadianLoner]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt3_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help3);
                    break;
                case R.id.MatchOpt3_Left:
                    mCanadianLoner--;
                    if (mCanadianLoner < 0) mCanadianLoner = matchOpt3.length - 1;

                    ((Button) findViewById(R.id.MatchOpt3)).setText(matchOpt3[mCanadianLoner]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt3_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help3);
                    break;
                case R.id.MatchOpt3_Title:
                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt3_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help3);
                    break;
                case R.id.MatchOpt4:
                case R.id.MatchOpt4_Right:
                    mTurnItUpTheDealer++;
                    if (mTurnItUpTheDealer > matchOpt4.length - 1) mTurnItUpTheDealer = 0;

                    ((Button) findViewById(R.id.MatchOpt4)).setText(matchOpt4[mTurnItUpTheDealer]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt4_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help4);
                    break;
                case R.id.MatchOpt4_Left:
                    mTurnItUpTheDealer--;
                    if (mTurnItUpTheDealer < 0) mTurnItUpTheDealer = matchOpt4.length - 1;

                    ((Button) findViewById(R.id.MatchOpt4)).setText(matchOpt4[mTurnItUpTheDealer]);

                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt4_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help4);
                    break;
                case R.id.MatchOpt4_Title:
                    clearAllRuleTextHighlights();
                    ((TextView) findViewById(R.id.MatchOpt4_Title)).setBackgroundResource(R.drawable.player_area_left);
                    ((FrameLayout) findViewById(R.id.HelpContainer)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Help)).setText(R.string.rule_help4);
                    break;


                // Promotion tiles are passed to processMoreGamesIconClick with the tapped tile's
                // id.
                case R.id.CrossPromImage01:
                case R.id.CrossPromImage02:
                case R.id.CrossPromImage03:
                case R.id.CrossPromImage04:
                case R.id.CrossPromImage05:
                case R.id.CrossPromImage06:
                case R.id.CrossPromImage07:
                case R.id.CrossPromImage08:
                case R.id.CrossPromImage09:
                case R.id.CrossPromImage10:
                case R.id.CrossPromImage11:
                case R.id.CrossPromImage12:
                    processMoreGamesIconClick(v.getId());
                    break;

                // The two sign-in paths differ only in mMoveToAfterSignIn: -1 here and 1 from the
                // achievements menu item.
                case R.id.sign_in_button:
                    mMoveToAfterSignIn = -1;
                    beginUserInitiatedSignIn();
                    break;
                // After sign-out, the signed-out text is restored and the sign-in button takes the
                // sign-out button's place.
                case R.id.sign_out_button:
                    signOut();

                    if (findViewById(R.id.TextViewGoogle) != null)
                        ((TextView) findViewById(R.id.TextViewGoogle)).setText(R.string.google1);

                    if (findViewById(R.id.sign_in_button) != null)
                        findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                    if (findViewById(R.id.sign_out_button) != null)
                        findViewById(R.id.sign_out_button).setVisibility(View.GONE);

                    break;

                case R.id.Help_RulesButton:
                    changeCurrentStage_Request(EUCHRE_STATE_HELP2, false);
                    break;
                case R.id.Help_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;

            }

            // Play the UI click sound.
            mSoundManager.playSound(SFX_SELECT);

        }
    };

	//statistics:
    public class StatsForLevel
    {
        /**
         * Result counters for one game difficulty, stored in mStatsPerLevel at index difficulty -
         * 1 and written as three ints per level in the records file. Only processStatsAtEndOfGame
         * and the loaders change them.
         */
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        StatsForLevel() {}
    }

    /**
     * Results for one character. mWins and mLosses count its own side. The WithPlayer pair counts
     * games as the user's partner; the AgainstPlayer pair counts games as an opponent, from the
     * character's side. A user win therefore adds to each opponent's mLossesAgainstPlayer.
     */
    public class StatsForCharacter
    {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        public int mWinsWithPlayer = 0;
        public int mLossesWithPlayer = 0;

        public int mWinsAgainstPlayer = 0;
        public int mLossesAgainstPlayer = 0;

        StatsForCharacter() {}
    }

    /**
     * Hides the action bar whenever the board is touched, then returns false so the board still
     * receives the touch.
     */
    private View.OnTouchListener mActionBarClearOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            HideActionBar(false);
            return false;
        }
    };
    /**
     * Cleared on every stage change. While it is true, processNextGameStage and message 10998 do
     * not reshow the action bar, and back is ignored if an interstitial is also ready.
     */
    public boolean mFullScreenAdShowing = false;

    /**
     * Reads four bytes big-endian. Only b[0] keeps its sign, so {0,0,1,2} gives 258 and four 0xFF
     * bytes give -1. The array needs at least four bytes.
     */
    public static final int byteArrayToInt(byte[] b)
    {
        return (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8) + (b[3] & 0xFF);
    }


    /**
     * Inverse of byteArrayToInt: 258 gives {0,0,1,2}, the byte order of the records file.
     */
    public static final byte[] intToByteArray(int value)
    {
        return new byte[]
        { (byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8),  (byte)value
        };
    }


    /**
     * mViewStackCurrent is both the count and the next free slot. After start-up the bottom entry
     * is -1, pushed when the splash replaced the initial -1 state, and popping that -1 finishes
     * the activity.
     */
    private int mViewStackCurrent = 0;
    private int mViewStackContents[] = new int[MAX_STACK_ENTRIES];

    /**
     * Both arrays start as nulls; every slot must be filled before
     * areThereExistingInternalStatsLogged reads all 18 character entries.
     * These sizes must match the creation loops in onCreate. Every slot is filled there, so no entry
     * is left null.
     * Indexed by difficulty minus one, so the difficulty must be 1 to 14. refreshStatsScreen reads
     * only 1 to 13.
     */
    private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];
    /**
     * One entry per character, matching the 18-entry tables. The stats screens read every entry,
     * so none may be null when they are shown.
     * Indexed by the values in mPlayerSelection, so every character id placed in a seat must be
     * below 18.
     */
    private StatsForCharacter mStatsPerCharacter[] = new StatsForCharacter[TOTAL_CHARACTERS];

    /**
     * Screen classes set once in onCreate, from the aspect ratio and the physical diagonal; 1, the
     * middle class, is what they hold before onCreate runs.
     */
    private int mGeneralScreenSize = 1;
    private int mGeneralScreenAspect = 1;
    private int mTotalGoldsAchieved_FromGPG = 0;       // retrieved from Google Play Games
    // Both opponents' weights plus five, less the partner's weight
    private int getDifficultyOfGame()
    {
        // The total runs from 2, with two weight-1 opponents and a weight-5 partner, to 14, with
        // two weight-5 opponents and a weight-1 partner. The defaults 12, 16 and 17 give 5 + 5 + 5
        // - 5 = 10. processStatsAtEndOfGame subtracts 1, so levels 1 to 13 index mStatsPerLevel.
        return weightedDifficulties[mPlayerSelection[1]]
                +weightedDifficulties[mPlayerSelection[3]]
                +5-weightedDifficulties[mPlayerSelection[2]];
    }

    /**
     * Package version name for the play report, or Not Set when the package lookup fails.
     */
    private String mVersionName = null;

	// Safe reference to currently open dialog
    private Dialog mCurrentDialog = null;
	// Used if we need to scroll a dialog to correct point
    private int mDialogScrollTo = 0;
    /**
     * Font loaded from an asset in onCreate and set in bold on almost every text view, button and
     * dialog. GetFont also hands it to the base.
     */
    private Typeface mChessFont = null;

	/**
	 * -1 means no stage has been shown yet.
	 */
	//app state (7 = playing a match)
    private int mAppState = -1;

    /**
     * Exposes mAppState unchanged, so analytics sees -1 before the first stage and 7 during play.
     */
    public int GetGameStageForAnalytics() { return mAppState; }


    /**
     * Transition and popup interpolators, loaded only when the Android version helper reports 7 or
     * more. Otherwise they stay null, and the popup animation keeps its default interpolator.
     */
    private Interpolator mInterp_in = null;
    private Interpolator mInterp_out = null;

    /**
     * Set by onPause and cleared by onResume, which first pushes a paused human-turn match on with
     * processNextGameStage. Message 9 also reads it.
     */
    private boolean mIsPaused = false;

    /**
     * The only illegal-move toast. It is cancelled before a new one is shown and on the next
     * touch-down during play.
     */
    private Toast m_toast = null;

    public EuchreFreeActivity()
    {
        super(1);
    }



    /**
     * Grants write permission first. When storage is mounted writable it returns a file in the
     * external cache directory, creating it if needed; a failed create is ignored and the File is
     * still returned. Read-only or unmounted storage gives null.
     */
    private File getTempFile(String tempImageName)
    {
        giveWritePermissionIfReadGranted();

        String externalStorageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
        {
            File file = new File(StorageAPIWrapper.getExternalCacheDir(this), tempImageName);
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
            return file;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState))
        {
            return null;
        }
        return null;
    }

    /**
     * Null when getTempFile gives no file, as while external storage is not mounted writable.
     */
    private Uri getTempUri(String tempImageName)
    {
        File file = getTempFile(tempImageName);
        return file == null ? null : Uri.fromFile(file);
    }


    /**
     * Returns -1 on an empty stack, which changeCurrentStage_Final treats as a reason to finish.
     */
    private int popViewStack()
    {
        int result = -1;
        if (mViewStackCurrent > 0)
        {
            result = mViewStackContents[--mViewStackCurrent];
        }
        return result;
    }
    /**
     * Once 20 stages are stored, further pushes are dropped without notice.
     */
    private void pushViewStack(int value)
    {
        if (mViewStackCurrent < MAX_STACK_ENTRIES)
        {
            mViewStackContents[mViewStackCurrent++] = value;
        }
    }


    /**
     * Please-wait hooks for the base: the holder view of the current layout, or null when the
     * layout has none.
     */
    @Override
    public ViewGroup Get_LayoutForPleaseWait()
    {
        if (findViewById(R.id.PleaseWaitHolder) != null) {
            return (ViewGroup) findViewById(R.id.PleaseWaitHolder);
        }
        return null;
    }
    /**
     * Text twice the size of TextView01 on the current layout, or 50 pixels when the layout has no
     * such view.
     */
    @Override
    public float Get_TextSizeForPleaseWait()
    {
        if (findViewById(R.id.TextView01) != null) { return ((TextView)findViewById(R.id.TextView01)).getTextSize()*2.0f; }
        return 50.0f;
    }

    /**
     * An unforced call always shows the bar; a forced one is honoured only when
     * mActionBarAlwaysShown is set. The options menu is invalidated before showing, so
     * onPrepareOptionsMenu fills it for the current stage.
     */
    @Override
    public void ShowActionBar(boolean force)
    {
        if (!force || mActionBarAlwaysShown)
        {
            MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
            if (bar != null)
            {
                bar.setVisibility(View.VISIBLE);
                if (getSupportActionBar() != null)
                {
                    getSupportActionBar().invalidateOptionsMenu();
                    getSupportActionBar().show();
                }
            }
        }
    }
    /**
     * Hides both the support action bar and the toolbar view; the forced flag makes no difference
     * here.
     */
    @Override
    public void HideActionBar(boolean forced)
    {
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        {
            if (getSupportActionBar() != null) { getSupportActionBar().hide(); }
            bar.setVisibility(View.GONE);
        }
    }


    /**
     * Reports the toolbar view's visibility, or false when the layout has no toolbar.
     */
    public boolean IsActionBarShowing()
    {
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        { return (bar.getVisibility() == View.VISIBLE); }
        return false;
    }
    /**
     * Invalidates the options menu so it matches the stage. It always returns false, and callers
     * ignore the result.
     */
    public boolean InvalidateActionBar()
    {
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        {
            if (getSupportActionBar() != null) getSupportActionBar().invalidateOptionsMenu();
        }
        return false;
    }




    /**
     * Opens a chooser for an image pick. When cropping is allowed, the crop is requested at the
     * screen's pixel size, for example 1080 by 1920, and written as JPEG into the temporary file
     * that onActivityResult reads.
     */
    private void runPhotoPicker()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        if (allowCropping())
        {
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", mScreenSize[0]);
            intent.putExtra("aspectY", mScreenSize[1]);
            intent.putExtra("outputX", mScreenSize[0]);
            intent.putExtra("outputY", mScreenSize[1]);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Without writable external storage getTempUri gives null, and no output file is named.
            intent.putExtra("output", getTempUri(TEMP_PHOTO_FILE_BACKGROUND));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }

        startActivityForResult(Intent.createChooser(intent, "Choose image in..."), SELECT_BACKGROUND);
    }

    /**
     * A loaded custom bitmap takes priority. Otherwise a background number is resolved and drawn
     * on the backimage view, and nothing visible happens on layouts without that view.
     */
    private void setBackground()
    {
        if (mCustomBackground != null)
        {
            if (findViewById(R.id.backimage) != null)
                ((ImageView)findViewById(R.id.backimage)).setImageBitmap(mCustomBackground);
        } else
        {
            int BackgroundResourceID = -1;
            // -1 cycles through the four default backgrounds per run, 0 through all thirteen
            if (mBackgroundSelection == -1)
            {
                // Four-way rotation by run count. Run 3 gives (13 % 4) + 1 = 2, which maps to 11,
                // and each later run moves one step on.
                mBackground = ((mRunCount+10)%4) + 1;
                if (mBackground == 1) mBackground = 10; else
                    if (mBackground == 2) mBackground = 11; else
                        if (mBackground == 3) mBackground = 12; else
                            mBackground = 13;
            } else
            if (mBackgroundSelection == 0)
            {
                // Thirteen-way rotation by run count: run 3 gives (105 % 13) + 1 = 2, so bg_002.
                mBackground = ((((mRunCount+102)%13) + 1));
            }
            else
            {
                mBackground = mBackgroundSelection;
            }


            // Numbers 1 to 16 each map to one drawable, though not always the same-numbered one: 5
            // uses bg_010, 10 uses bg_013 and 13 uses bg_005. Anything else shows bg_001.
            switch (mBackground)
            {
                case 1: BackgroundResourceID = R.drawable.bg_001; break;
                case 2: BackgroundResourceID = R.drawable.bg_002; break;
                case 3: BackgroundResourceID = R.drawable.bg_003; break;
                case 4: BackgroundResourceID = R.drawable.bg_004; break;
                case 5: BackgroundResourceID = R.drawable.bg_010; break;
                case 6: BackgroundResourceID = R.drawable.bg_006; break;
                case 7: BackgroundResourceID = R.drawable.bg_007; break;
                case 8: BackgroundResourceID = R.drawable.bg_008; break;
                case 9: BackgroundResourceID = R.drawable.bg_009; break;
                case 10: BackgroundResourceID = R.drawable.bg_013; break;
                case 11: BackgroundResourceID = R.drawable.bg_011; break;
                case 12: BackgroundResourceID = R.drawable.bg_012; break;
                case 13: BackgroundResourceID = R.drawable.bg_005; break;
                case 14: BackgroundResourceID = R.drawable.bg_014; break;
                case 15: BackgroundResourceID = R.drawable.bg_015; break;
                case 16: BackgroundResourceID = R.drawable.bg_016; break;
                default: BackgroundResourceID = R.drawable.bg_001; break;
            }
            if (findViewById(R.id.backimage) != null)
                ((ImageView)findViewById(R.id.backimage)).setImageResource(BackgroundResourceID);
        }
    }

    /**
     * From here on, the getters hand the base class fixed strings or resource strings for app
     * names, ad units and analytics. None of them is built at run time.
     */
    @Override
    public String Get_AppName() { return "euchrefree"; }

    /**
     * Large ads are allowed only when the current layout carries the xlarge marker view.
     */
    @Override
    public boolean GetLargeAdsOk() { return (findViewById(R.id.xlarge_layout_tag) != null); }

    /**
     * Codes 0 to 2 pick three name strings; any other code gives the paid new name.
     */
    @Override
    public String Get_AppName_OldAndNew(int newOrOld)
    {
        switch (newOrOld)
        {
            case 0: return getString(R.string.app_name_free_old);
            case 1: return getString(R.string.app_name_free_new);
            case 2: return getString(R.string.app_name_paid_old);
            default: return getString(R.string.app_name_paid_new);
        }
    }

    @Override
    public String Get_AppTitle() { return getString(R.string.app_name); }

    @Override
    public String Get_Analytics_TrackingID() { return getString(R.string.ga_trackingId); }

    @Override
    public String Get_Analytics_SampleRate() { return getString(R.string.ga_sampleFrequency); }



    @Override
    public String Get_BannerID() { return "BANNER_ID_PLACEHOLDER"; }

    @Override
    public String Get_InterstitialID() { return "INTERSTITIAL_ID_PLACEHOLDER"; }

    @Override
    public String Get_BannerID_GP_MediumTablet() { return "BANNER_ID_GP_MEDIUM_TABLET_PLACEHOLDER"; }

    @Override
    public String Get_BannerID_Amazon() { return "BANNER_ID_AMAZON_PLACEHOLDER"; }

    @Override
    public String Get_InterstitialID_Amazon() { return "INTERSTITIAL_ID_AMAZON_PLACEHOLDER"; }



    public String Get_MoPubBannerID_Regular() { return "MOPUB_BANNER_ID_REGULAR_PLACEHOLDER"; }

    public String Get_MoPubBannerID_Large() { return "MOPUB_BANNER_ID_LARGE_PLACEHOLDER"; }

    public String Get_MoPubInterstitialID_GooglePlay() { return "MOPUB_INTERSTITIAL_ID_GOOGLE_PLAY_PLACEHOLDER"; }

    public String Get_MoPubInterstitialID_Amazon() { return "MOPUB_INTERSTITIAL_ID_AMAZON_PLACEHOLDER"; }

    public String Get_MoPubBannerID_Alternative() { return "MOPUB_BANNER_ID_ALTERNATIVE_PLACEHOLDER"; }

    public String Get_MoPubInterstitialID_Alternative() { return "MOPUB_INTERSTITIAL_ID_ALTERNATIVE_PLACEHOLDER"; }

    public String Get_InMobiBannerID() { return "INMOBI_BANNER_ID_PLACEHOLDER"; }

    public String Get_InMobiInterstitialID() { return "INMOBI_INTERSTITIAL_ID_PLACEHOLDER"; }

    public String Get_AdmobBannerID() { return "ADMOB_BANNER_ID_PLACEHOLDER"; }

    public String Get_AdmobInterstitialID() { return "ADMOB_INTERSTITIAL_ID_PLACEHOLDER"; }

    @Override
    public String Get_VungleAppID() { return "VUNGLE_APP_ID_PLACEHOLDER"; }

    public String Get_MMTrackingID() { return "MM_TRACKING_ID_PLACEHOLDER"; }

    @Override
    public String Get_AdmobBannerID_AdmobGDPRSubset() { return "ADMOB_BANNER_ID_GDPR_SUBSET_PLACEHOLDER";}

    @Override
    public String Get_AdmobBannerID_Mediation() { return "ADMOB_BANNER_ID_MEDIATION_PLACEHOLDER";}

    @Override
    public String Get_AdmobInterstitialID_AdmobGDPRSubset() { return "ADMOB_INTERSTITIAL_ID_GDPR_SUBSET_PLACEHOLDER";}

    @Override
    public String Get_AdmobInterstitialID_Mediation() { return "ADMOB_INTERSTITIAL_ID_MEDIATION_PLACEHOLDER";}

    @Override
    public String Get_AdmobBannerID_AdmobOnly() { return "ADMOB_BANNER_ID_ADMOB_ONLY_PLACEHOLDER";}

    @Override
    public String Get_AdmobInterstitialID_AdmobOnly() { return "ADMOB_INTERSTITIAL_ID_ADMOB_ONLY_PLACEHOLDER";}

    @Override
    protected String Get_PublicKey_PaidVersion() { return "PAID_VERSION_PUBLIC_KEY_PLACEHOLDER"; }

    /**
     * Hands the base the SALT array itself rather than a copy.
     */
    @Override
    protected byte[] Get_Salt() { return SALT; }


    /**
     * Run count after onCreate's increment, so -1 on a first run.
     */
    @Override
    public int GetRunCounter() { return mRunCount; }

    @Override
    public Typeface GetFont() { return mChessFont; }


    /**
     * Base dialogs get the same theme choice that this class's own dialogs use.
     */
    @Override
    public int GetDialogStyle() { return getDialogTheme(); }

    @Override
    public void PlayButtonSFX()
    {
        mSoundManager.playSound(SFX_SELECT);
    }

    /**
     * Saves preferences only when the base asks; the stats and the match are not written here.
     */
    @Override
    public void SaveAppSettings() { saveLocalVals(); }

    @Override
    public boolean Get_ScreenTransitions() { return mScreenTransitions; }

    /**
     * Hides Play, the intro checkbox and every sign-in control while the base locks the game.
     * UnlockGame_Specific reverses this, except for the intro checkbox, which the splash stage
     * keeps hidden anyway.
     */
    @Override
    public void LockGame_Specific()
    {
        if (findViewById(R.id.ButtonPlay) != null) { findViewById(R.id.ButtonPlay).setVisibility(View.INVISIBLE); }
        if (findViewById(R.id.Intro_CheckBox) != null) { findViewById(R.id.Intro_CheckBox).setVisibility(View.INVISIBLE); }
        if (isGoogleCompatible())
        {
            if (isSignedIn())
            {
                if (findViewById(R.id.TextViewGoogle) != null) { ((TextView)findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE); }
                if (findViewById(R.id.sign_in_button) != null) { findViewById(R.id.sign_in_button).setVisibility(View.GONE); }
                if (findViewById(R.id.sign_out_button) != null) { findViewById(R.id.sign_out_button).setVisibility(View.INVISIBLE); }
            } else
            {
                if (findViewById(R.id.TextViewGoogle) != null) { ((TextView)findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE); }
                if (findViewById(R.id.sign_in_button) != null) { findViewById(R.id.sign_in_button).setVisibility(View.INVISIBLE); }
                if (findViewById(R.id.sign_out_button) != null) { findViewById(R.id.sign_out_button).setVisibility(View.GONE); }
            }
        }
    }

    /**
     * Restores Play and the sign-in text, with the sign-out button shown when signed in and the
     * sign-in button otherwise.
     */
    @Override
    public void UnlockGame_Specific()
    {
        if (findViewById(R.id.ButtonPlay) != null) { findViewById(R.id.ButtonPlay).setVisibility(View.VISIBLE); }
        if (isGoogleCompatible())
        {
            if (isSignedIn())
            {
                if (findViewById(R.id.TextViewGoogle) != null) { ((TextView)findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE); }
                if (findViewById(R.id.sign_in_button) != null) { findViewById(R.id.sign_in_button).setVisibility(View.GONE); }
                if (findViewById(R.id.sign_out_button) != null) { findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE); }
            } else
            {
                if (findViewById(R.id.TextViewGoogle) != null) { ((TextView)findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE); }
                if (findViewById(R.id.sign_in_button) != null) { findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE); }
                if (findViewById(R.id.sign_out_button) != null) { findViewById(R.id.sign_out_button).setVisibility(View.GONE); }
            }
        }
    }

    /**
     * A loaded banner takes the title's place, so the title is hidden.
     */
    @Override
    public void BannerAdLoaded_Specific()
    {
        if (findViewById(R.id.Title) != null) { findViewById(R.id.Title).setVisibility(View.INVISIBLE); }
    }


    /**
     * Builds per-seat arrays for the face manager with seat 0, the human, left empty. When faces
     * are hidden or not animated, every array is passed as null instead.
     */
    private void updateFaceManager()
    {
        int[] overridePersonalities =             new int[]{-1, mPlayerSelection[1], mPlayerSelection[2], mPlayerSelection[3]};
        ImageView[] overrideFaceHerePlease = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face), (ImageView) findViewById(R.id.p3_face), (ImageView) findViewById(R.id.p4_face)};
        ImageView[] overrideFaceAnim = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face_anim), (ImageView) findViewById(R.id.p3_face_anim), (ImageView) findViewById(R.id.p4_face_anim)};
        ImageView[] overrideFaceAnim2 = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face_anim2), (ImageView) findViewById(R.id.p3_face_anim2), (ImageView) findViewById(R.id.p4_face_anim2)};
        if (!mShowFaces || !mAnimateFaces)
        {
            overrideFaceHerePlease = null;
            overridePersonalities = null;
            overrideFaceAnim = null;
            overrideFaceAnim2 = null;
        }
        mFaceManager.initPlayerAnimations(mEuchreView, overridePersonalities, overrideFaceHerePlease, overrideFaceAnim, overrideFaceAnim2);
    }


    /**
     * True at start-up, stage -1 or splash, on every fifth run when the store app is present; this
     * matches the Play button's promotion test.
     */
    @Override
    public boolean GetAppAboutToShowCrossPromotionScreen()
    {
        return (mAppState <= EUCHRE_STATE_SPLASH) && (((mRunCount%CROSSPROM_FREQUENCY) == 0) && mGooglePlayStoreInstalled);
    }

    /**
     * True before any stage is shown and while the splash screen is up.
     */
    @Override
    public boolean GetAIFNET_AreWeAtStartOfApp()
    {
        return mAppState <= EUCHRE_STATE_SPLASH;
    }


    /**
     * Adds up every character's wins, losses and draws, and any nonzero total counts as existing
     * stats. All 18 entries must exist, which onCreate ensures before any caller can run.
     */
    @Override
    protected boolean areThereExistingInternalStatsLogged()
    {
    	int count = 0;
		for (int i=0;i<TOTAL_CHARACTERS;i++)
			count += mStatsPerCharacter[i].mWins + mStatsPerCharacter[i].mLosses + mStatsPerCharacter[i].mDraws;
		return (count > 0);
	}


    /**
     * Returns true when the records file exists, without loading it. When the file is missing,
     * restoreEverything(true) runs and false is returned.
     */
    @Override
    protected boolean attemptInternalStatsLoad()
	{
		try
		{
			openFileInput(SAVED_RECORDS_NAME).close();
			return true;
			
		} catch (IOException e1)
		{
			restoreEverything (true);
			return false;
		}
	}


    /**
     * Counts unlocked gold tiers among the nine families that processGoogleLogging grades. It then
     * unlocks the pro achievement at 5 and master at 9, and closes the buffer at the end. Each
     * matched id moves straight on to the next item.
     */
    private void updateCounterAchievements(AchievementBuffer buf)
    {
        Iterator<Achievement> iter = buf.iterator();
        Achievement item;

        // Reset before counting, so the total reflects this load alone.
        mTotalGoldsAchieved_FromGPG = 0;
        while (iter.hasNext())
        {
            item = iter.next();

            if (getString(R.string.achievement_tricksy_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_ace_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_runner_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_gamer_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_steamroller_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_risk_taker_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_all_alone_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_lone_master_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_maker_master_gold).equals(item.getAchievementId()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
        }

        if (mTotalGoldsAchieved_FromGPG >= 5)
        {
            mAchievementsClient.unlock(getString(R.string.achievement_euchre_pro));
        }
        if (mTotalGoldsAchieved_FromGPG >= 9)
        {
            mAchievementsClient.unlock(getString(R.string.achievement_euchre_master));
        }
        buf.close();
    }
	
	public boolean mActionBarAlwaysShown = false;	// true when the layout has no menu button of its own, so the action bar stays shown
	
	
	/**
	 * Changes stage without any transition. -1 pops the previous stage; any other value is
	 * entered, with the old stage pushed so back can return to it. After cleanup, the new layout
	 * is built and wired, then the toolbar, insets and background are set.
	 */
	public void changeCurrentStage_Final(int inNewStage) {
		
		
		// With the game locked, asking for any stage but the splash finishes the activity.
		if (inNewStage != EUCHRE_STATE_SPLASH && mGameLocked){
			finish();
		}
		mFullScreenAdShowing = false;
		mAppState_Previous = mAppState;
		// Going back: the popped stage becomes current. An empty stack, or the -1 left at its
		// bottom by the first change, ends the activity.
		if (inNewStage == -1) {
			mAppState = popViewStack();	
			if (mAppState == -1) {
				finish();
				return;
			}
		}
		else{
			mAppState = inNewStage;
			// The promotion screen is never pushed, so back skips over it. Trace: start-up pushes
			// -1; Play to the promotion pushes splash, depth 2; promotion to game pushes nothing,
			// then the game pushes the new-game screen, so back goes new-game, splash, exit.
			if (mAppState_Previous != EUCHRE_STATE_CROSSPROM){
				pushViewStack(mAppState_Previous);
			}
		}
		
		// Runs before setContentView so the old layout's views can still be found and unhooked.
		cleanUpStage(mAppState_Previous);
		
		// create our layout
		HelperAPIs.getScreenSize(mActivityContext);
		switch (mAppState){
		
		// The splash layout holds a board too. It is set up with no seat views, difficulty 26 and
		// AI type 1 on all four seats, a first argument of -1 where real matches pass 0, and the
		// current rules.
		case EUCHRE_STATE_SPLASH:
			{
			setContentView(R.layout.layout_splash);
			
			if (findViewById(R.id.Logo) != null){
				((ImageView) findViewById(R.id.Logo)).setClickable(true);
				((ImageView) findViewById(R.id.Logo)).setOnClickListener(new View.OnClickListener() { public void onClick(View v){
					mSoundManager.playSound(SFX_SELECT);
					processViewAllGamesClick();
				}});	
			}
			
			mEuchreView = (EuchreGridView) findViewById(R.id.euchre);
			
			mEuchreView.initView(mActivityHandler, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, false, false, 0, mPieceSelection, false, mSpeedupAI, mSoundManager.mSfxOn, mEngineStats_StartOfMatch);
			final int[] characterDifficulties_view = { 26,26,26,26};
			final int[] characterStyles_view = { 0,0,0,0};
			final int[] aitype_view = {1,1,1,1}; 
			mEuchreView.setUpNewMatch(-1, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
			
			// Reloads the records when the file exists; a missing file leaves the counters
			// untouched.
			try {
				openFileInput(SAVED_RECORDS_NAME).close();
				restoreEverything(true);
			}
			catch (IOException e) { };

			
			findViewById(R.id.ButtonPlay).requestFocus();
			((CheckBox) findViewById(R.id.Intro_CheckBox)).setChecked(mLastIntroSoundChoice);

			createPrivacyLink((ViewGroup) findViewById(R.id.TextView01).getParent(), (TextView) findViewById(R.id.TextView01), false, false, false);
			
			((CheckBox) findViewById(R.id.Intro_CheckBox)).setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.ButtonPlay)) .setTypeface(mChessFont, Typeface.BOLD);
			findViewById(R.id.ButtonPlay).setOnClickListener(mClickListener);
			// The intro checkbox is filled and styled but kept hidden.
			if (findViewById(R.id.Intro_CheckBox) != null)
				findViewById(R.id.Intro_CheckBox).setVisibility(View.INVISIBLE);

			prepareSignInButtons(mClickListener, mChessFont, Typeface.BOLD);

			// At most one start-up popup. On runs 2, 7, 12 and so on with no other game installed,
			// the promotion is queued half a second later, once per install. Otherwise the feature
			// popup is queued one second later if unseen and not a first run; a first run, count
			// -1, marks it seen instead.
			if (mOtherCardGamesInstalled == 0 && mRunCount % 5 == 2 && !mHeartsPromoDone){
				// hearts promo
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_PROMO_DIALOG), 500);
				mHeartsPromoDone = true;
			}
			else if  (mVersionDialogDoneUpTo < CURRENT_VERSION_DIALOG_ID && mRunCount >= 0){
				// version dialog
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_SHOW_NEW_FEATURE_INTRO), 1000);
			}
			else{
				mVersionDialogDoneUpTo = CURRENT_VERSION_DIALOG_ID;
			}
			
			break;
			}
			
		// Help screen: its rules button goes on to the second help page.
		case EUCHRE_STATE_HELP:
			setContentView(R.layout.layout_help);
			findViewById(R.id.ScrollView).requestFocus();
			findViewById(R.id.Help_ExitButton).setOnClickListener(mClickListener);
			findViewById(R.id.Help_RulesButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.Help_ExitButton)).setTypeface(mChessFont, Typeface.BOLD);
			((Button) findViewById(R.id.Help_RulesButton)).setTypeface(mChessFont, Typeface.BOLD);
			// Turns web addresses and other recognisable text in the help body into tappable
			// links.
			Linkify.addLinks((TextView) findViewById(R.id.TextView02), Linkify.ALL);
		break;
		
		case EUCHRE_STATE_HELP2:
			setContentView(R.layout.layout_help2);
			findViewById(R.id.ScrollView).requestFocus();
			findViewById(R.id.Help_ExitButton).setOnClickListener(mClickListener);
			((Button) findViewById(R.id.Help_ExitButton)).setTypeface(mChessFont, Typeface.BOLD);
		break;
		
		// Stats screen: styles the fixed table, then fills it from mStatsPerLevel through
		// refreshStatsScreen.
		case EUCHRE_STATE_STATS:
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
			
		// Per-character table: one row per character, built from the five parallel id lists.
		case EUCHRE_STATE_STATS2:
			setContentView(R.layout.layout_stats2);
			findViewById(R.id.Stats_ExitButton).setOnClickListener(mClickListener);
			
			((TextView) findViewById(R.id.TextViewTitle01)) .setTypeface(mChessFont, Typeface.BOLD);
			for (int i=0; i < TOTAL_CHARACTERS; i++){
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
			
			for (int i=0; i < TOTAL_CHARACTERS; i++){
				((TextView) findViewById(nameTextViews2[i])).setText(characterNames[i]);
				// Columns are filled in this order: HandPCT shows wins against the user, Win shows
				// losses against the user, Loss shows wins as partner, and WinPCT shows losses as
				// partner. A zero shows a dash.
				if (mStatsPerCharacter[i].mWinsAgainstPlayer > 0)
					((TextView) findViewById(handPCTTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mWinsAgainstPlayer)); else ((TextView) findViewById(handPCTTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mLossesAgainstPlayer > 0)
					((TextView) findViewById(winTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mLossesAgainstPlayer)); else ((TextView) findViewById(winTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mWinsWithPlayer > 0)
					((TextView) findViewById(lossTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mWinsWithPlayer)); else ((TextView) findViewById(lossTextViews2[i])).setText("-");
				if (mStatsPerCharacter[i].mLossesWithPlayer > 0)
					((TextView) findViewById(winPCTTextViews2[i])).setText(String.valueOf(mStatsPerCharacter[i].mLossesWithPlayer)); else ((TextView) findViewById(winPCTTextViews2[i])).setText("-");
				// Even rows are shaded across every column, odd rows only in the two middle
				// columns, matching the lighter shading given to those column titles below.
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
			
		// New-game screen: shows the opponents and the partner from mPlayerSelection with the
		// multiplier from getDifficultyOfGame, and wires the change buttons.
		case EUCHRE_STATE_NEWGAME_SETTINGS:
			setContentView(R.layout.layout_newgamesettings);
			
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
						
			// The second request wins, so focus lands on the match-settings button.
			findViewById(R.id.NewGameSettings_ContinueButton).requestFocus();
			findViewById(R.id.NewGameSettings_MatchSettingsButton).requestFocus();
		
			// Layouts without their own menu button keep the action bar shown. A menu button
			// clears this flag and toggles the bar instead.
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
			
			// Seats may have changed since the last build, so the face manager receives this
			// layout's views.
			updateFaceManager();
			
			
			// For the first three Continue presses, the match-settings button pulses between 90%
			// and full size every 600 ms, reversing each time, for as long as the screen is shown.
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
			
		// Settings screen: a privacy link is added in a text view at 4/5 of the checkbox text
		// size, as plain text on the paid version and as a button otherwise.
		case EUCHRE_STATE_SETTINGS:
			setContentView(R.layout.layout_settings);
			
			ViewGroup settingsLayout = (ViewGroup) findViewById(R.id.AIF_LinearLayout);
			float linkTextSize = ((TextView) findViewById(R.id.Settings_CheckBox01)).getTextSize() * 4.0f / 5.0f;
			TextView tv_link = new TextView(this); 
			FrameLayout.LayoutParams linkParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			linkParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			
			
			tv_link.setGravity(Gravity.CENTER);
			tv_link.setTextSize(TypedValue.COMPLEX_UNIT_PX, linkTextSize);
			tv_link.setTextColor(0xFFCCCCCC);
			tv_link.setShadowLayer(1.5f, 1.0f, 1.0f, 0xFF000000);
			tv_link.setLayoutParams(linkParams);
			tv_link.setTypeface(mChessFont, Typeface.BOLD);
			
			if (IsVersionPaid())
				createPrivacyLink(settingsLayout,tv_link, false, false, false);
			else{
				createPrivacyLink_Button(settingsLayout,tv_link, false, false, false, 0xFF000000);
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
			// A loaded custom background overrides the numbered button image.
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
			
			// Screens of config size 3 or more hide the status-bar checkbox.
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
			
			// Installed games are checked again on entering settings, so a newly installed one
			// unlocks its piece style at once.
			checkCardGamesInstalled();
						
			break;
			
		// Rules screen: each option has title, left, right and value controls, all on the shared
		// listener, with labels taken from the current indices.
		case EUCHRE_STATE_RULES:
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
			
		// Gameplay screen: back goes through the leave prompt until the match ends or a dialog
		// allows leaving.
		case EUCHRE_STATE_GAMEPLAY:
			{
				mBackIsAllowed = false;
			
				// Android versions 4 and below get the alternative layout.
				if (HelperAPIs.getAndroidVersion() <= 4)
					setContentView(R.layout.layout_main_medium_paid);
				else 
					setContentView(R.layout.layout_main_medium);
				
				findViewById(R.id.euchre).requestFocus();
				
				
				// gather the per-seat views for the game view
				TextView[] Seat_Name = { null, (TextView) findViewById(R.id.p2_name),(TextView) findViewById(R.id.p3_name),(TextView) findViewById(R.id.p4_name)};
				// Only seat 0's border is passed to the board. The name and avatar arrays leave
				// seat 0 null because the human has no panel.
				LinearLayout[] Seat_Borders = { (LinearLayout) findViewById(R.id.p1) };
				ImageView[] Seat_Avatar = { null, (ImageView) findViewById(R.id.p2_face), (ImageView) findViewById(R.id.p3_face), (ImageView) findViewById(R.id.p4_face)};
				TextView[] Seat_Bid1 = { (TextView) findViewById(R.id.p1_bid_1), (TextView) findViewById(R.id.p2_bid_1), (TextView) findViewById(R.id.p3_bid_1), (TextView) findViewById(R.id.p4_bid_1)};
				TextView[] Seat_Bid2 = { (TextView) findViewById(R.id.p1_bid_2), (TextView) findViewById(R.id.p2_bid_2), (TextView) findViewById(R.id.p3_bid_2), (TextView) findViewById(R.id.p4_bid_2)};
				
				ImageView[] Seat_Trump = { (ImageView) findViewById(R.id.p1_trump), (ImageView) findViewById(R.id.p2_trump),(ImageView) findViewById(R.id.p3_trump),(ImageView) findViewById(R.id.p4_trump)};
				TextView[] Seat_Won = { (TextView) findViewById(R.id.p1_won), (TextView) findViewById(R.id.p2_won),(TextView) findViewById(R.id.p3_won),(TextView) findViewById(R.id.p4_won)};
				ImageView[] Seat_ArtOverlay = { (ImageView) findViewById(R.id.p1_art_overlay), (ImageView) findViewById(R.id.p2_art_overlay), (ImageView) findViewById(R.id.p3_art_overlay), (ImageView) findViewById(R.id.p4_art_overlay)};
				TextView[] Team_Score = { (TextView) findViewById(R.id.team1_score),(TextView) findViewById(R.id.team2_score)};
				
				
				Button menuButton = null;
				if (findViewById(R.id.ButtonMenu) != null) menuButton = (Button) findViewById(R.id.ButtonMenu);
				
				
				mEuchreView = (EuchreGridView) findViewById(R.id.euchre);
				
				// The board receives every seat view and trump view plus the display options.
				// Those flags are read only here, so checkbox changes take effect the next time
				// this stage is built.
				mEuchreView.initView(mActivityHandler, (Button) findViewById(R.id.ButtonUndo), menuButton, null, Seat_Borders, Seat_Avatar, Seat_ArtOverlay, Seat_Name, Seat_Bid1, Seat_Won, Seat_Bid2, Seat_Trump, Team_Score, (TextView) findViewById(R.id.p1_both), (LinearLayout) findViewById(R.id.trump1_option), (LinearLayout) findViewById(R.id.trump2_option), (LinearLayout) findViewById(R.id.trump3_option), (TextView) findViewById(R.id.TextView_trump3), (LinearLayout) findViewById(R.id.trump_holder), (ImageView) findViewById(R.id.trump), mShowLegalMoves, mShowWinning, mTapToClearTrick, false, 0, mPieceSelection, mFastAnimation, mSpeedupAI, mSoundManager.mSfxOn, mEngineStats_StartOfMatch);

				updateFaceManager();
				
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
		
				// Same rule as the new-game screen. Without a menu button the action bar stays up;
				// with one, touching the board hides the bar.
				mActionBarAlwaysShown = true;
				
				if (findViewById(R.id.ButtonMenu) != null){
					((Button) findViewById(R.id.ButtonMenu)).setTypeface(mChessFont, Typeface.BOLD);
					findViewById(R.id.ButtonMenu).setOnClickListener(mClickListener);
					mActionBarAlwaysShown = false;
				}
			
				if (!mActionBarAlwaysShown)
					mEuchreView.setOnTouchListener(mActionBarClearOnTouchListener);	
				// Seat 0 always gets difficulty 25, style 0 and type 0; seats 1 to 3 copy their
				// characters' table entries.
				int[] characterDifficulties_view = new int[4];
				int[] characterStyles_view = new int[4];
				int[] aitype_view = new int[4]; 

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
				// After the new-game screen a fresh match always starts. Only the stats are
				// reloaded, and the new seed becomes mMatchID. The break leaves the switch, not
				// the method, so the toolbar code below still runs.
				if (mAppState_Previous == EUCHRE_STATE_NEWGAME_SETTINGS){
					restoreEverything(true);
					mEuchreView.setUpNewMatch(0, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
					mMatchID = mEuchreView.m_seed;
					break;
				}
				else{
					// Arriving from the splash or the promotion skips the new-game screen, so it
					// is pushed here to make back land there.
					if (mAppState_Previous == EUCHRE_STATE_SPLASH || (mAppState_Previous == EUCHRE_STATE_CROSSPROM && mAppState != -1)){
						pushViewStack(EUCHRE_STATE_NEWGAME_SETTINGS);
					}

					// A saved game resumes when its file opens, and a missing file starts a fresh
					// match. A corrupt file still counts as restored and queues the corrupt-file
					// dialog.
					if (!restoreEverything(false)){
						mEuchreView.setUpNewMatch(0, characterDifficulties_view, characterStyles_view, aitype_view, matchOpt1_vals[mStickTheDealer], matchOpt2_vals[mTargetScore], matchOpt3_vals[mCanadianLoner], matchOpt4_vals[mTurnItUpTheDealer]);
						mMatchID = mEuchreView.m_seed;
					}
				}
		
				break;}
		
		// Promotion screen: with at most two stack entries, as at start-up, the exit button reads
		// continue; deeper in, it reads back.
		case EUCHRE_STATE_CROSSPROM:
			setContentView(R.layout.layout_crossprom_dynamic);
			
			if (mViewStackCurrent <= 2)
				((TextView) findViewById(R.id.CrossProm_ExitButton)).setText(R.string.continue_message);
			else
				((TextView) findViewById(R.id.CrossProm_ExitButton)).setText(R.string.back);
			
			// The twelve tile, text, tick and slot ids go into fields that prepareMoreGamesLayout
			// and cleanUpStage use.
			crossPromButtons = new int[] {R.id.CrossPromImage01, R.id.CrossPromImage02, R.id.CrossPromImage03, R.id.CrossPromImage04, R.id.CrossPromImage05, R.id.CrossPromImage06, R.id.CrossPromImage07, R.id.CrossPromImage08, R.id.CrossPromImage09, R.id.CrossPromImage10, R.id.CrossPromImage11, R.id.CrossPromImage12};
			crossPromText = new int[] {R.id.CrossPromText01, R.id.CrossPromText02, R.id.CrossPromText03, R.id.CrossPromText04, R.id.CrossPromText05, R.id.CrossPromText06, R.id.CrossPromText07, R.id.CrossPromText08, R.id.CrossPromText09, R.id.CrossPromText10, R.id.CrossPromText11, R.id.CrossPromText12};
			crossPromTick = new int[] {R.id.CrossPromTick01, R.id.CrossPromTick02, R.id.CrossPromTick03, R.id.CrossPromTick04, R.id.CrossPromTick05, R.id.CrossPromTick06, R.id.CrossPromTick07, R.id.CrossPromTick08, R.id.CrossPromTick09, R.id.CrossPromTick10, R.id.CrossPromTick11, R.id.CrossPromTick12};
			crossPromSlots = new int[] {R.id.CrossPromImage01_holder, R.id.CrossPromImage02_holder, R.id.CrossPromImage03_holder, R.id.CrossPromImage04_holder, R.id.CrossPromImage05_holder, R.id.CrossPromImage06_holder, R.id.CrossPromImage07_holder, R.id.CrossPromImage08_holder, R.id.CrossPromImage09_holder, R.id.CrossPromImage10_holder, R.id.CrossPromImage11_holder, R.id.CrossPromImage12_holder};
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
		
		// Any layout with a toolbar makes it the action bar, without a title.
		MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
		
		// Edge to edge: the root layout is padded by the system bar and cutout insets, the ad
		// container is lifted by the bottom inset, and the toolbar grows to 64 dp plus the top
		// inset. Returning CONSUMED keeps child views from applying the insets again.
		if (edgeToEdgeEnabled()){
			
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.AIF_LinearLayout);
			if (mainLayout != null)
			{
				ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
					Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
				
					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				
					LinearLayout adContainer = (LinearLayout) findViewById(R.id.adcontainer);
					if (adContainer != null){ 
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
						mlp.setMargins(0, 0, 0, systemBars.bottom);
						adContainer.setLayoutParams(mlp);
					}	

					// At density 2.75, 64 dp is 176 px; with a 66 px top inset the toolbar becomes
					// 242 px tall, padded 66 px at the top.
					if (toolbar != null) {                
						int customHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
						mlp.height = customHeight + systemBars.top;
						toolbar.setLayoutParams(mlp);
						toolbar.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
					}
					return WindowInsetsCompat.CONSUMED;
				});
				ViewCompat.requestApplyInsets(mainLayout);
			}
		}
        
		// Only layouts with the animated root get the handler, the transition setting and the
		// interpolators, and only those get a background.
		if (findViewById(R.id.AIF_LinearLayout) != null){
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setActivityHandler(mActivityHandler);
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
			((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setInterpolators(mInterp_in, mInterp_out);
			setBackground();
		}
		
		
		// Every stage starts with the bar hidden. Message 10998 shows it once the entry transition
		// ends, on layouts that keep it up.
		HideActionBar(false);
			
		return;
		}

	/**
	 * Asks for a stage change. It closes menus, stops board handlers and the face timer, and saves
	 * or drops a match being left. It then either plays the exit transition, which finishes
	 * through message 10999, or changes at once.
	 */
	public void changeCurrentStage_Request(int newStage, boolean callFromHandler)
	{
		closeOptionsMenu();
	
		HideActionBar(false);
		//make sure any handlers in current Stage are gonezo
		if( mEuchreView!=null )
		{
			mEuchreView.handlerCleanUp();
		}
		mFaceManager.stopAnimateFacesTimer();
		
		//save changes to game
		if(mAppState==EUCHRE_STATE_GAMEPLAY)
		{	
			// The ad is hidden first and is reshown only if the save fails.
			if(findViewById(R.id.adcontainer)!=null )
				((LinearLayout)findViewById(R.id.adcontainer)).setVisibility(View.INVISIBLE);
			
			// Forward moves save the match only while the board can be interrupted; otherwise the
			// stage changes with no save written here.
			if( newStage!=-1 )
			{
				if( mEuchreView.IsGameInterruptibleNow()==true )
				{
					// Saving happens only when the game says it can be interrupted; if the save
					// fails the stale save file is removed and the stage change is abandoned, so
					// the player stays in the game, with its faces and ads going again.
					if(saveEverything( false )==false)
					{
						//save failed - stay on current stage
						deleteFile(SAVED_GAME_NAME);
						// The faces and the ad come back because the current stage is kept.
						updateFaceManager();
						mFaceManager.startAnimateFacesTimer();
						if(findViewById(R.id.adcontainer)!=null )
							((LinearLayout)findViewById(R.id.adcontainer)).setVisibility(View.VISIBLE);
						return;
					}
				}
			}
			else
			{
				//directly to main menu - delete game
				saveEverything( true );
				// Backing out of a match saves the stats and deletes the match file, so the next
				// Play starts at the new-game screen.
				deleteFile(SAVED_GAME_NAME);
			}
		}
		
		// The back key passes true and so skips the animation.
		if(callFromHandler == false && mScreenTransitions == true )
		{
			if(findViewById(R.id.AIF_LinearLayout)!=null)
			{
				// The target is held until message 10999 arrives. On the splash, its image fades
				// out over 500 ms and stays hidden while the layout is dismissed.
				mMoveToAfterDismissLayout = newStage;
				
				//fade out the background picture (assuming it exists)
				if(mAppState == EUCHRE_STATE_SPLASH)
				{
					AlphaAnimation alphaUp = new AlphaAnimation(1.0f, 0.0f);

					alphaUp.setDuration(500);
					alphaUp.setStartTime(0);
					alphaUp.setStartOffset(0);
					alphaUp.setFillBefore(false);
					alphaUp.setFillAfter(true);
					((ImageView)findViewById(R.id.ImageView01)).startAnimation(alphaUp);
				}
				((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).dismissLayout();
			}
			else
			{
				//no way to run animation, so jump to final stage
				changeCurrentStage_Final( newStage );
			}	
		}
		else
		{
			//jump to final stage
			changeCurrentStage_Final( newStage );
		}	
	}
		
	
	/**
	 * Counts each of four game families once, whether its free or its paid package is installed,
	 * then caps the total at 2. Three families found still give 2.
	 */
	public void checkCardGamesInstalled()
	{
		mOtherCardGamesInstalled = 0;
		if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.ginrummyfree", this) == true )
		{
			mOtherCardGamesInstalled++;
		}
		else if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.ginrummy", this) == true )
		{
			mOtherCardGamesInstalled++;
		}

		if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.heartsfree", this) == true )
		{
			mOtherCardGamesInstalled++;
		}
		else if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.hearts", this) == true )
		{
			mOtherCardGamesInstalled++;
		}

		if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.spadesfree", this) == true )
		{
			mOtherCardGamesInstalled++;
		}
		else if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.spades", this) == true )
		{
			mOtherCardGamesInstalled++;
		}

		if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.solitairefree", this) == true )
		{
			mOtherCardGamesInstalled++;
		}
		else if( AIFBase_Core.packageIsInstalled("uk.co.zalnovik.solitaire", this) == true )
		{
			mOtherCardGamesInstalled++;
		}


		if( mOtherCardGamesInstalled > 2 )
			mOtherCardGamesInstalled = 2;
	}

	
	/**
	 * True only when storage is mounted, readable or writable, and the free file name exists in
	 * the stats folder.
	 */
	@Override
	public boolean checkIfExternalStatsFileExists()
	{
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        File statsDir = new File(Environment.getExternalStorageDirectory(),AIF_FOLDER);
	        File statsFile = new File(statsDir,GAME_FILE_FREE);

	        if( statsFile.exists() )
	        {
	        	return true;
	        }
	    }
		return false;
	}

    /**
     * Tears down a stage before the next one is built; -1 means there is nothing to tear down. The
     * board's speed-up setting is kept, the board released and auto-scroll stopped, then each
     * screen's listeners and focus are cleared.
     */
    public void cleanUpStage( int oldStage )
    {
    	int i=0;
    	
    	if(oldStage==-1 )
    		return;
    	
		if(mEuchreView!=null)
		{
			mSpeedupAI = mEuchreView.mSpeedUpAI;
        	mEuchreView.cleanUpGridBaseView();
        	mEuchreView = null;
		}

		stopScrollingTimer();

		this.mActivityHandler.removeCallbacksAndMessages(MESSAGE_REFRESH_TABLET_AD);
		    	
    	switch (oldStage)
    	{
		case EUCHRE_STATE_SPLASH:    			
			findViewById(R.id.ButtonPlay).setOnClickListener(null);
			findViewById(R.id.ButtonPlay).clearFocus();
			break;
		// Promotion: every tile image and listener is released and every slot emptied, over the
		// base's mTotalCrossPromAds count.
		case EUCHRE_STATE_CROSSPROM :	
			
			for(i=0; i<mTotalCrossPromAds; i++)
			{
				if (findViewById(crossPromButtons[i])!=null)
				{
					ImageButton button = (ImageButton)findViewById(crossPromButtons[i]);
					button.setImageDrawable(null);
					button.setOnClickListener(null);
					button.clearFocus();
				}
					
				((LinearLayout)findViewById(crossPromSlots[i])).removeAllViews();
			}

			findViewById(R.id.CrossProm_ExitButton).setOnClickListener(null);
			findViewById(R.id.CrossProm_ExitButton).clearFocus();
			if (findViewById(R.id.CrossProm_ViewAll)!=null)
			{
				findViewById(R.id.CrossProm_ViewAll).setOnClickListener(null);
				findViewById(R.id.CrossProm_ViewAll).clearFocus();
			}

			break;
		case EUCHRE_STATE_NEWGAME_SETTINGS : //NEW GAME MENU
			
			
			findViewById(R.id.p2_change).setOnClickListener(null);  
			findViewById(R.id.p3_change).setOnClickListener(null);  
			findViewById(R.id.p4_change).setOnClickListener(null);  
			findViewById(R.id.NewGameSettings_ContinueButton).setOnClickListener(null);
			findViewById(R.id.NewGameSettings_MatchSettingsButton).setOnClickListener(null);
			
			findViewById(R.id.p2_change).clearFocus();  
			findViewById(R.id.p3_change).clearFocus();  
			findViewById(R.id.p4_change).clearFocus();  
			findViewById(R.id.NewGameSettings_ContinueButton).clearFocus();
			findViewById(R.id.NewGameSettings_MatchSettingsButton).clearFocus();
			
			((ImageView)findViewById(R.id.p2_face)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p3_face)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p4_face)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p2_stars)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p3_stars)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p4_stars)).setImageDrawable(null);
			
			if( findViewById(R.id.ButtonMenu)!=null )
			{
				findViewById(R.id.ButtonMenu).setOnClickListener(null); //main menu			
				findViewById(R.id.ButtonMenu).clearFocus();
			}
			
			break;
		// Settings: the chosen pieces and background are also logged on the way out.
		case EUCHRE_STATE_SETTINGS : //SETTINGS

			//keep ScrollView
			findViewById(R.id.Pieces_Left).setOnClickListener(null);
			findViewById(R.id.Pieces).setOnClickListener(null);
			findViewById(R.id.Pieces_Right).setOnClickListener(null);
			findViewById(R.id.Background).setOnClickListener(null);
			findViewById(R.id.BackgroundArrowLeft).setOnClickListener(null);
			findViewById(R.id.BackgroundArrowRight).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox01).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox02).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox03).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox04).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox05).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox06).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox07).setOnClickListener(null);
			findViewById(R.id.Settings_CheckBox08).setOnClickListener(null);
			findViewById(R.id.Settings_ExitButton).setOnClickListener(null);
			findViewById(R.id.Settings_RecommendButton).setOnClickListener(null);

			findViewById(R.id.Pieces_Left).clearFocus();
			findViewById(R.id.Pieces).clearFocus();
			findViewById(R.id.Pieces_Right).clearFocus();
			findViewById(R.id.Background).clearFocus();
			findViewById(R.id.BackgroundArrowLeft).clearFocus();
			findViewById(R.id.BackgroundArrowRight).clearFocus();
			findViewById(R.id.Settings_CheckBox01).clearFocus();
			findViewById(R.id.Settings_CheckBox02).clearFocus();
			findViewById(R.id.Settings_CheckBox03).clearFocus();
			findViewById(R.id.Settings_CheckBox04).clearFocus();
			findViewById(R.id.Settings_CheckBox05).clearFocus();
			findViewById(R.id.Settings_CheckBox06).clearFocus();
			findViewById(R.id.Settings_CheckBox07).clearFocus();
			findViewById(R.id.Settings_CheckBox08).clearFocus();
			findViewById(R.id.Settings_ExitButton).clearFocus();
			findViewById(R.id.Settings_RecommendButton).clearFocus();
			
			trackerSend("SettingsExit", "Pieces", String.valueOf(mPieceSelection), mPieceSelection);
			
			trackerSend("SettingsExit", "Background Selection", String.valueOf(mBackgroundSelection), mBackgroundSelection);
		
			break;
		case EUCHRE_STATE_HELP : 
			//HELP
			findViewById(R.id.Help_ExitButton).setOnClickListener(null);
			findViewById(R.id.Help_RulesButton).setOnClickListener(null);
			findViewById(R.id.ScrollView).clearFocus();
			findViewById(R.id.Help_ExitButton).clearFocus();
			findViewById(R.id.Help_RulesButton).clearFocus();

			
			break;
		case EUCHRE_STATE_HELP2 :
			//MORE CREDITS
			findViewById(R.id.Help_ExitButton).setOnClickListener(null);
			findViewById(R.id.ScrollView).clearFocus();
			findViewById(R.id.Help_ExitButton).clearFocus();
			break;
		// Gameplay: the ad views are killed and removed, and the seat faces released.
		case EUCHRE_STATE_GAMEPLAY:

			killAdViews( false );			
			
			findViewById(R.id.ButtonUndo).setOnClickListener(null);
			findViewById(R.id.passbutton).setOnClickListener(null);
			findViewById(R.id.ButtonUndo).clearFocus();
			findViewById(R.id.passbutton).clearFocus();
			findViewById(R.id.euchre).clearFocus();
			if( findViewById(R.id.ButtonMenu)!=null )
			{
				findViewById(R.id.ButtonMenu).setOnClickListener(null); //main menu			
				findViewById(R.id.ButtonMenu).clearFocus();
			}
			
			if( findViewById(R.id.adcontainer)!=null )
				((LinearLayout)findViewById(R.id.adcontainer)).removeAllViews();

			((ImageView)findViewById(R.id.p2_face)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p3_face)).setImageDrawable(null);
			((ImageView)findViewById(R.id.p4_face)).setImageDrawable(null);
			break;

		case EUCHRE_STATE_RULES :
	
			findViewById(R.id.MatchSettings_ExitButton).setOnClickListener(null);
			findViewById(R.id.MatchSettings_ExitButton).clearFocus();
			findViewById(R.id.MatchSettings_ResetButton).setOnClickListener(null);
			findViewById(R.id.MatchSettings_ResetButton).clearFocus();
			findViewById(R.id.MatchOpt1_Left).setOnClickListener(null);
			findViewById(R.id.MatchOpt1_Left).clearFocus();
			findViewById(R.id.MatchOpt1_Right).setOnClickListener(null);
			findViewById(R.id.MatchOpt1_Right).clearFocus();
			findViewById(R.id.MatchOpt1).setOnClickListener(null);
			findViewById(R.id.MatchOpt1).clearFocus();
			findViewById(R.id.MatchOpt2_Left).setOnClickListener(null);
			findViewById(R.id.MatchOpt2_Left).clearFocus();
			findViewById(R.id.MatchOpt2_Right).setOnClickListener(null);
			findViewById(R.id.MatchOpt2_Right).clearFocus();
			findViewById(R.id.MatchOpt2).setOnClickListener(null);
			findViewById(R.id.MatchOpt2).clearFocus();
			findViewById(R.id.MatchOpt3_Left).setOnClickListener(null);
			findViewById(R.id.MatchOpt3_Left).clearFocus();
			findViewById(R.id.MatchOpt3_Right).setOnClickListener(null);
			findViewById(R.id.MatchOpt3_Right).clearFocus();
			findViewById(R.id.MatchOpt3).setOnClickListener(null);
			findViewById(R.id.MatchOpt3).clearFocus();
			findViewById(R.id.MatchOpt4_Left).setOnClickListener(null);
			findViewById(R.id.MatchOpt4_Left).clearFocus();
			findViewById(R.id.MatchOpt4_Right).setOnClickListener(null);
			findViewById(R.id.MatchOpt4_Right).clearFocus();
			findViewById(R.id.MatchOpt4).setOnClickListener(null);
			findViewById(R.id.MatchOpt4).clearFocus();

			
			break;
		case EUCHRE_STATE_STATS : //SHOW STATS

			findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
			findViewById(R.id.Stats_ExitButton).clearFocus();

			break;
		case EUCHRE_STATE_STATS2 : //SHOW STATS

			findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
			findViewById(R.id.Stats_ExitButton).clearFocus();

			break;
		default :
		
			break;
		}
		
		// The animated root is detached from the handler and its animations turned off before the
		// layout is replaced.
		if(findViewById(R.id.AIF_LinearLayout)!=null)
		{
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setActivityHandler(null);
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(false);
			
		}

    }

       

    

	/**
	 * Clears all four rule title highlights, so exactly one is highlighted after each rule tap.
	 */
	public void clearAllRuleTextHighlights()
	{

		((TextView)findViewById(R.id.MatchOpt1_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt2_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt3_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt4_Title)).setBackgroundDrawable(null);
	}

	
	/**
	 * Digit keys move focus to the board during play. Back acts only on key down and only when the
	 * layout state is 1, but it is consumed in every case. The volume keys adjust the music stream
	 * and are consumed too.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{	
        if(mAppState == EUCHRE_STATE_GAMEPLAY)
        {
        	//number keys
        	if(event.getKeyCode()>=KeyEvent.KEYCODE_0 && event.getKeyCode()<=KeyEvent.KEYCODE_9 )
        	{
        		mEuchreView.requestFocus();
        	}
        	
        	if(event.getUnicodeChar()>='0' && event.getUnicodeChar()<='9' )
        	{
        		mEuchreView.requestFocus();
        	}
        }

		//after this point we must pass to AIF base Class
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			//exit confirm	
			if(event.getAction() != KeyEvent.ACTION_UP  )
			{
				if(findViewById(R.id.AIF_LinearLayout)!=null)
				{
					if( 
							((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).getLayoutState() != 1 )
					{
						//ignore
						return true;
					}
				}

				// Back leaves only when no full-screen ad is up or no interstitial is ready.
				// testLeaveGame may open the leave prompt instead, and a pop runs without a
				// transition.
				if( !this.isInterstitialReadyToShow() || mFullScreenAdShowing==false )			
				{
					if(testLeaveGame(-1))
					{
						changeCurrentStage_Request(-1, true);
			    	}
				}
	    	}
			return true;
		}
		else if( (event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP) )
		{
			if(event.getAction() != KeyEvent.ACTION_UP  )
			{
				if(mSoundManager!=null)
					mSoundManager.increaseVolume();
			}
			return true;
		}
		else if( (event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN) )
		{
			if(event.getAction() != KeyEvent.ACTION_UP  )
			{
				if(mSoundManager!=null)
					mSoundManager.decreaseVolume();
			}
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
		
	}


	/**
	 * Per-stage touch handling; any stage not listed here, and any break, falls through to the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		switch (mAppState)
		{
			// //////////////////////////////
			// Main Menu
			// //////////////////////////////
			case EUCHRE_STATE_SPLASH:
			{
				if(findViewById(R.id.AIF_LinearLayout)!=null)
				{
					if( 
							((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).getLayoutState() != 1 )
					{
						//not interactive - default handling
						break;
					}
				}
				
				// Splash: a touch that no child takes is forwarded to Play for down and up, so
				// tapping anywhere starts. The touch is always consumed.
				if ( super.dispatchTouchEvent(event) == false && findViewById(R.id.ButtonPlay)!=null )
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
					{
						findViewById(R.id.ButtonPlay).dispatchTouchEvent(event);
					}
				}
				return true;
			}
			// Gameplay: touch-down cancels any toast. A touch during the achievement popup cuts it
			// short and opens the round-over dialog, consuming the touch.
			case EUCHRE_STATE_GAMEPLAY:
			{
				//try and close toast when any touch happens
				if( event.getAction()== MotionEvent.ACTION_DOWN )
				{
					if( m_toast !=null ) //cancel any yourturn toasts
					{
						m_toast.cancel();
						m_toast = null;
					}
				}
				
				//special case FULL SCREEN POPUP
				View popup = findViewById(R.id.popup_graphic);
				if( popup !=null && popup.getAnimation()!=null )
				{
					popup.clearAnimation();
					popup.setVisibility(View.INVISIBLE);
					popup.setAnimation(null);
					
					//pause game
					showDialog(EUCHRE_DIALOG_ROUND_OVER);

					return true;
				}
				else
				{        
		    		return super.dispatchTouchEvent(event);
				}
			}
			// Settings and rules: any touch stops the auto-scroll that message 10998 started.
			case EUCHRE_STATE_SETTINGS:
			case EUCHRE_STATE_RULES:
			{
				if(findViewById(R.id.AIF_LinearLayout)!=null)
				{
					if( 
							((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).getLayoutState() != 1 )
					{
						//not interactive - default handling
						break;
					}
				}
				stopScrollingTimer();
				
				return super.dispatchTouchEvent(event);
			}
			// New-game screen: a touch-up that no child takes is hit-tested against the p2, p3 and
			// p4 panels by summing the root, holder and panel offsets, and a hit opens the picker
			// for that seat. Up events are always consumed; other events take the default
			// dispatch.
			case EUCHRE_STATE_NEWGAME_SETTINGS:
			{	
				if(event.getAction() == MotionEvent.ACTION_UP )
				{
					if(findViewById(R.id.AIF_LinearLayout)!=null)
					{
						if( 
								((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).getLayoutState() != 1 )
						{
							//not interactive - default handling
							break;
						}
					}
					
				
					if( super.dispatchTouchEvent(event) == false )
					{
						int x=(int) event.getX();
						int y=(int) event.getY();
		
						View root= findViewById(R.id.AIF_LinearLayout);
						View p2holder= findViewById(R.id.p2_holder);
						View p3holder= findViewById(R.id.p3_holder);
						View p2= findViewById(R.id.p2);
						View p3= findViewById(R.id.p3);
						View p4= findViewById(R.id.p4);
						
	
						int y0=root.getTop()+p2holder.getTop()+p2.getTop();
						int y1=y0+p2.getHeight();
						int x0=root.getLeft()+p2holder.getLeft()+p2.getLeft();
						int x1=x0+p2.getWidth();
						if ((x>=x0)&&(x<=x1)&&(y>=y0)&&(y<=y1))
						{
							mPlayerChoice = 1;
							showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
							mSoundManager.playSound(SFX_SELECT);
						}
						else
						{
							int y0b=root.getTop()+p3holder.getTop()+p3.getTop();
							int y1b=y0b+p3.getHeight();
							int x0b=root.getLeft()+p3holder.getLeft()+p3.getLeft();
							int x1b=x0b+p3.getWidth();
							if ((x>=x0b)&&(x<=x1b)&&(y>=y0b)&&(y<=y1b))
							{
								mPlayerChoice = 2;
								showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
								mSoundManager.playSound(SFX_SELECT);
							}
							else
							{
								// p4's box adds p2_holder's offset, the same holder p2 uses.
								int y0c=root.getTop()+p2holder.getTop()+p4.getTop();
								int y1c=y0c+p4.getHeight();
								int x0c=root.getLeft()+p2holder.getLeft()+p4.getLeft();
								int x1c=x0c+p4.getWidth();
								if ((x>=x0c)&&(x<=x1c)&&(y>=y0c)&&(y<=y1c))
								{
									mPlayerChoice = 3;
									showDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
									mSoundManager.playSound(SFX_SELECT);
								}
							}
						}
					}
					return true; //we use our own click dialogs for player choice of characters
				}
				break;
			}
			
		
		}
		
    	return super.dispatchTouchEvent(event);

	}

	/**
	 * Edge-to-edge handling applies on SDK 30 and above.
	 */
	public boolean edgeToEdgeEnabled()
	{
		if(HelperAPIs.getAndroidVersion()<30)
			return false;
		
		//SDK 30 and above
		return true;
	}
	
	/**
	 * Non-floating dialogs when the base asks for them, floating ones otherwise.
	 */
	int getDialogTheme() 
	{ 
		if(this.getUsingNonFloatingDialogs() )
			return R.style.PlaqueTheme_NonFloat; 
		else
			return R.style.PlaqueTheme; 
	}

	/**
	 * mEngineStats_Live keeps values in its first half and just-happened flags in its second. With
	 * 128 entries, stat 4 has its value at 4 and its flag at 68. The value is returned only when
	 * its flag is positive, otherwise -1.
	 */
	public int getEngineStatHappenedValue(int stat)
	{
		int ret = -1;
		if( mEngineStats_Live[mEngineStats_Live.length / 2 + stat] > 0 )
			ret = mEngineStats_Live[stat];
		return ret;
	}

	public boolean getEngineStatJustHappened(int stat)
	{
		boolean ret = false;
		if( mEngineStats_Live[mEngineStats_Live.length / 2 + stat] > 0 )
			ret = true;
		return ret;
	}
	
	/**
	 * Returns the value without checking its flag.
	 */
	public int getEngineStatValue(int stat)
	{
		return mEngineStats_Live[stat];
	}
	
	// first half holds stat values, second half holds "just happened" flags
	// live engine stats
	// live stats
	private int[] mEngineStats_Live = new int[128];// STORAGE FOR LIVE ENGINE_STATS
	/**
	 * Snapshot buffer handed to the game view on every initView call.
	 * These are snapshots taken at the start of a match; comparing them with the stats at the end
	 * shows which trophies were earned during that match.
	 */
	//for determining which trophies we earned per match.
    private int[] mEngineStats_StartOfMatch = new int[128];// STORAGE FOR START MATCH ENGINE_STATS

	
	@Override
	public View.OnClickListener getOnClickListener() {
		return mClickListener;
	}
	
	@Override
	protected String getRateMeText() {
		return getString(R.string.rate_body);
	}
	
	/**
	 * Messages from the board and from this activity. Codes 0, 1, 5 and 8 follow a finished move:
	 * unlock, refresh, save unless in demo, then open round-over or move on. Every code, the
	 * default included, returns true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
		case 1:
		case 5:
		case 8:
			
			mEuchreView.setViewAccessMode(0);

			// In demo mode, animation types 2, 3 and 4 skip this refresh.
			if (mEuchreView.isDemo()) {
				if ((mEuchreView.m_animateMoveInfo[0] != 4)
						&& (mEuchreView.m_animateMoveInfo[0] != 3)
						&& (mEuchreView.m_animateMoveInfo[0] != 2))
					mEuchreView.postAnimationRefreshBoardState(false);
			} else {
				mEuchreView.postAnimationRefreshBoardState(false);
			}

			// Demo play is never saved.
			if (!mEuchreView.isDemo()) {

				// No saving in demo mode
				saveLocalVals();
				saveMatch();

				// Code 8 also shows an ad that processStatsAtEndOfGame postponed.
				if (msg.what == 8) {
					if (mShowDelayedInterstitial) {
						attemptShowInterstitial(false, AIFNET_popup_type == 0,
								false, AIFNET_popup_type);
					}
				}
			}
			
			mShowDelayedInterstitial = false;

			mEuchreView.unlockBoard();
			
			if (!mEuchreView.isGameOver()) {
				if ((mEuchreView.eng_getGameStage() == EuchreGridView.EStageRoundOver)
						&& (!mEuchreView.isDemo())) {
					// A hand just ended. If a graphic popup starts, it opens the round-over dialog
					// itself when it ends; otherwise the dialog opens now.
					if (!processEngineStatsAfterHand(true)) {
						showDialog(EUCHRE_DIALOG_ROUND_OVER); //showFinalScores();
					}
				} else {
					processNextGameStage();
				}
			}

			return true;

		case EuchreGridView.MESSAGE_EUCHRE_AI_MOVE_FOUND:
			if (mEuchreView != null) {
				mEuchreView.playAIMove();
			}
			
			return true;
			
		case EuchreGridView.MESSAGE_EUCHRE_BID_ABANDONED:
			if (!mEuchreView.isDemo()) {
				showDialog(EUCHRE_DIALOG_ABANDON_DEAL);
			}
			
			return true;
			
		// The entry transition has finished. This brings the banner during play, welcome 1 on the
		// first new-game visit, face animation, and a board refresh and next turn on play or
		// splash. The action bar, auto-scroll and stats hint follow as the stage needs.
		case 10998:

			if (findViewById(R.id.AIF_LinearLayout) != null) {
				((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout))
						.animationEndMessageReceived();
			}

			if (mAppState == EUCHRE_STATE_GAMEPLAY)
				SetupBannerAd((ViewGroup) findViewById(R.id.adcontainer), false);

			if (mAppState == EUCHRE_STATE_NEWGAME_SETTINGS) {
				if (!mWelcome1Done) {
					showDialog(EUCHRE_DIALOG_WELCOME_1);
					mWelcome1Done = true;
				}
			}
			
			mFaceManager.startAnimateFacesTimer();

			// Game or init screen: bring the board up to date now the transition has finished
			if ((mAppState == EUCHRE_STATE_GAMEPLAY)
					|| (mAppState == EUCHRE_STATE_SPLASH)) {
				mEuchreView.unlockBoard();
				mEuchreView.refreshBoardState(false);
				processNextGameStage();
			}
			
			if ((mAppState == EUCHRE_STATE_GAMEPLAY)
					|| (mAppState == EUCHRE_STATE_NEWGAME_SETTINGS)) {
				if (mActionBarAlwaysShown ) {
					InvalidateActionBar();

					if (!mFullScreenAdShowing) {
						ShowActionBar(false);
					}
				}
			}
			
			
			if (mAppState == EUCHRE_STATE_RULES) {
				startScrollingTimer();
			}
			
			if (mAppState == EUCHRE_STATE_SETTINGS) {
				startScrollingTimer();
			}
			
			// Show new stats explain hint
			if (mAppState == EUCHRE_STATE_STATS) {
				showNewStatsExplain();
			}
			
			
			return true;

		// The exit transition has finished, so the stored target stage is entered.
		case 10999:
			changeCurrentStage_Final(mMoveToAfterDismissLayout);
			return true;
			
		case EuchreGridView.MESSAGE_EUCHRE_SWISH_SFX:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {
					
				// Plays one of the three card sounds at random.
				int nextSound = mRandy.nextInt(3);
	
				if (nextSound == 0) {
					
					mSoundManager.playSound(SFX_PIECEDROP);
				} else if (nextSound == 1) {
					
					mSoundManager.playSound(SFX_PIECEDROP2);
					
				} else {
					
					mSoundManager.playSound(SFX_PIECEDROP3);					
				}
			}
			
			return true;

		// Illegal move: a custom toast near the top, one eighth of the screen height down, 240 px
		// on a 1920 px screen. Types 0 and 1 pick two messages; any other type picks the third.
		case EuchreGridView.MESSAGE_EUCHRE_ILLEGAL_MOVE: {
			if (m_toast != null) {
				m_toast.cancel();
				m_toast = null;
			}

			View layout = getLayoutInflater().inflate(R.layout.custom_toast,
					(ViewGroup) findViewById(R.id.toast_layout_root));
			TextView toastText = (TextView) layout.findViewById(R.id.text);

			int illegalMoveType = mEuchreView.mIllegalMoveType;
			if (illegalMoveType == 0)
				toastText.setText("Illegal Move\nYou must follow the suit\nthat was led.");
			else if (illegalMoveType == 1)
				toastText.setText("Illegal Move\nSpades have not yet been\nbroken.");
			else
				toastText.setText("Illegal Move\nMust lead with lowest Club.");

			toastText.setTypeface(mChessFont, Typeface.BOLD);

			m_toast = new Toast(getApplicationContext());
			m_toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mScreenSize[1] / 8);
			m_toast.setDuration(Toast.LENGTH_SHORT);
			m_toast.setView(layout);
			m_toast.show();

			return true;
		}
			
		case EuchreGridView.MESSAGE_EUCHRE_BID_MADE: {
			
			if (mEuchreView != null) {
				// Blink the bid text
				TextView bidText = mEuchreView.getLastBidText();

				bidText.setVisibility(View.VISIBLE);

				// Blink: alpha 1 to 0, repeated three more times reversing, so four passes of 240
				// ms, or 160 ms with fast animation, about 960 ms before the listener runs.
				Animation anim = new AlphaAnimation(1.00f, 0.00f);
				anim.setDuration(mFastAnimation ? 160 : 240);
				anim.setStartTime(0);
				anim.setStartOffset(0);
				anim.setFillBefore(false);
				anim.setFillAfter(false);
				anim.setRepeatCount(3);
				anim.setRepeatMode(Animation.REVERSE);

				anim.setAnimationListener(animationListener_BID);

				bidText.startAnimation(anim);

			}
			
			return true;
		}
			
		// Trump chosen: Chosen blinks with the same timing while the icon for the bid suit blinks
		// beside it. An unknown bid shows spades.
		case EuchreGridView.MESSAGE_EUCHRE_BID_MADE_2: {
			
			if (mEuchreView != null) {
				// Blink the bid text
				TextView bidText = mEuchreView.getLastBidText();
				bidText.setText("Chosen");

				bidText.setVisibility(View.VISIBLE);

				Animation anim = new AlphaAnimation(1.00f, 0.00f);
				anim.setDuration(mFastAnimation ? 160 : 240);
				anim.setStartTime(0);
				anim.setStartOffset(0);
				anim.setFillBefore(false);
				anim.setFillAfter(false);
				anim.setRepeatCount(3);
				anim.setRepeatMode(Animation.REVERSE);

				anim.setAnimationListener(animationListener_BID_2);

				bidText.startAnimation(anim);

				LinearLayout trumpButton = (LinearLayout) findViewById(R.id.trump_holder);
				ImageView trumpView = (ImageView) findViewById(R.id.trump);

				Animation anim2 = new AlphaAnimation(1.00f, 0.00f);
				anim2.setDuration(mFastAnimation ? 160 : 240);
				anim2.setStartTime(0);
				anim2.setStartOffset(0);
				anim2.setFillBefore(false);
				anim2.setFillAfter(false);
				anim2.setRepeatCount(3);
				anim2.setRepeatMode(Animation.REVERSE);

				trumpButton.setVisibility(View.VISIBLE);

				
				int bid = mEuchreView.mLastBidMade;
				if (bid == EuchreGridView.K_Hearts_Raw)
					trumpView.setImageResource(R.drawable.suit_hearts);
				else if (bid == EuchreGridView.K_Clubs_Raw)
					trumpView.setImageResource(R.drawable.suit_clubs);
				else if (bid == EuchreGridView.K_Diamonds_Raw)
					trumpView.setImageResource(R.drawable.suit_diamonds);
				else if (bid == EuchreGridView.K_Spades_Raw)
					trumpView.setImageResource(R.drawable.suit_spades);
				else
					trumpView.setImageResource(R.drawable.suit_spades);

				trumpButton.startAnimation(anim2);

			}

			
			return true;
		}
			
		// Accepted blinks, then animationListener_ACCEPTED carries the hand on.
		case EuchreGridView.MESSAGE_EUCHRE_TRUMP_ACCEPTED: {
	
			if (mEuchreView != null) {
				// Blink the bid text
				TextView bidText = mEuchreView.getLastBidText();
				bidText.setText("Accepted");

				bidText.setVisibility(View.VISIBLE);

				Animation anim = new AlphaAnimation(1.00f, 0.00f);
				anim.setDuration(mFastAnimation ? 160 : 240);
				anim.setStartTime(0);
				anim.setStartOffset(0);
				anim.setFillBefore(false);
				anim.setFillAfter(false);
				anim.setRepeatCount(3);
				anim.setRepeatMode(Animation.REVERSE);

				anim.setAnimationListener(animationListener_ACCEPTED);

				bidText.startAnimation(anim);
			} 
			return true;
		}
			
		case EuchreGridView.MESSAGE_EUCHRE_SHUFFLE_SFX:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {
				
				mSoundManager.playSound(SFX_SHUFFLE);
			}
			return true;
			
		case MESSAGE_SHOW_CORRUPT_MESSAGE:
			
			showDialog(EUCHRE_DIALOG_CORRUPT_FILE);

			return true;
			
		case MESSAGE_SHOW_NEW_FEATURE_INTRO:
			
			showDialog(EUCHRE_DIALOG_VERSION_POPUP_INTRO);

			return true;
			
		// Code 2 clears a hint move once it has been shown.
		case 2:
			
			if (mEuchreView.lastMoveWasAHint()) {
				mEuchreView.resetAfterHint();
			}

			return true;

		case EuchreGridView.MESSAGE_EUCHRE_PIECE_SFX:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {

				mSoundManager.playSound(SFX_PIECESLIDE);
			
			}			return true;
			
		// Match over. Engine stats are cached and the best steamroller and runner values kept, and
		// achievements are logged when signed in. Leave prompts are removed, then round-over opens
		// unless a popup will open it.
		case EuchreGridView.MESSAGE_EUCHRE_GAME_OVER:
	
			if (!mEuchreView.isDemo()) {
				// Cache current engine stats
				
				mEngineStats_Live = mEuchreView.eng_getEngineStats();

				int steamRollValue = getEngineStatValue(KAchievement_Steamroller);
				if (steamRollValue > mMaxSteamroller)	 mMaxSteamroller = steamRollValue; 
								
				int runnerValue = getEngineStatValue(KAchievement_Runner);  
				if (runnerValue > mMaxRunner)   mMaxRunner = runnerValue;  
				
				if (isSignedIn()) {
					
					processEngineStatsAfterHand(false);
					processGoogleLogging();
				}

				removeDialog(EUCHRE_DIALOG_SPLAT_CONFIRM_STATS);
				removeDialog(EUCHRE_DIALOG_SPLAT_CONFIRM);

				// Only add this dialog if there isn't a graphic popup
				// showing.
				if (!testForGraphicPopup(false)) {
					showDialog(EUCHRE_DIALOG_ROUND_OVER);//showFinalScores();
				}

				return true;
			}

			// Demo mode: start a fresh game
			mEuchreView.setUpNewGame((int) SystemClock.elapsedRealtime());
			// Demo: a new game seeded from the elapsed time keeps the splash board playing.
			mEuchreView.refreshBoardState(false);
			processNextGameStage();

			return true;
			
		// Scrolls the current dialog to the offset that onPrepareDialog computed.
		case MESSAGE_SCROLL_DIALOG:
			
			if (mCurrentDialog != null) {
				ScrollView scrollView = (ScrollView) mCurrentDialog
						.findViewById(R.id.ScrollView);

				if (scrollView != null) {
					scrollView.scrollTo(0, mDialogScrollTo);
				}
			}

			return true;

		// Code 9 resumes a paused match that is still running.
		case 9: {

			// Resume a paused game that is still in progress
			if (mEuchreView != null && mIsPaused && mAppState == EUCHRE_STATE_GAMEPLAY
					&& !mEuchreView.isGameOver()) {
				processNextGameStage();
			}

			return true;
		}

		default:
			return true;
		}
	}

	@Override
	public void loadLocalStatsFile() {
	
			restoreEverything(true);
	}
	


	/**
	 * Reads the layout written by saveStatsToStream: a version byte, 128 engine ints, 14 levels of
	 * three ints, then three ints per character plus four more from version 3. Version 3 totals 1
	 * + 512 + 168 + 504 = 1185 bytes. With checkValid set, versions outside 0 to 3 and counts
	 * outside 0 to 100000 are refused.
	 */
	@Override
	public boolean loadStatsFromStream(InputStream inputStream, boolean checkValid) {

		if (inputStream != null) {
			try {
				byte[] outbuf = new byte[4];
				byte[] inputByteArray = new byte[1];  // FOR VERSION NUMBER
				
				inputStream.read(inputByteArray);
				
				if (checkValid) {
					if ((inputByteArray[0] < 0) || (inputByteArray[0] > SAVE_VERSION_NUMBER_RECORDS))  {
						return false;
					}
				}
		
				// Start of match engine stats
				for (int index = 0; index < mEngineStats_StartOfMatch.length; index++) {
					inputStream.read(outbuf);
					mEngineStats_StartOfMatch [index] = byteArrayToInt(outbuf);
				}
			
				for (int index = 0; index < mStatsPerLevel.length; index++) {
					inputStream.read(outbuf);
					mStatsPerLevel[index].mWins = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerLevel[index].mDraws = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerLevel[index].mLosses = byteArrayToInt(outbuf);
					
					// Check written values
					if (checkValid) {
						if ((mStatsPerLevel[index].mWins < 0) || (mStatsPerLevel[index].mDraws < 0) ||  (mStatsPerLevel[index].mLosses < 0)) {
							return false;
						}
						else if ((mStatsPerLevel[index].mWins > 100000) || (mStatsPerLevel[index].mDraws > 100000) ||  (mStatsPerLevel[index].mLosses > 100000)) {
							return false;
						}
					}	
				}
				
				// File versions 0 and 1 hold 15 characters, later ones 18
				int numChars = 0;
				// Versions 0 and 1 carry 15 characters, so characters 15 to 17 keep their current
				// counts.
				if (inputByteArray[0] > 1) {
					numChars = TOTAL_CHARACTERS;
				} else {
					numChars = 15;
				}
								
				for (int index = 0; index < numChars; index++) {
					inputStream.read(outbuf);
					mStatsPerCharacter[index].mWins = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerCharacter[index].mDraws = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerCharacter[index].mLosses = byteArrayToInt(outbuf);
					
					// only present from file version 3
					if (inputByteArray[0] > 2) {
						inputStream.read(outbuf);
						mStatsPerCharacter[index].mWinsWithPlayer = byteArrayToInt(outbuf);
						inputStream.read(outbuf);
						mStatsPerCharacter[index].mLossesWithPlayer = byteArrayToInt(outbuf);
						inputStream.read(outbuf);
						mStatsPerCharacter[index].mWinsAgainstPlayer = byteArrayToInt(outbuf);
						inputStream.read(outbuf);
						mStatsPerCharacter[index].mLossesAgainstPlayer = byteArrayToInt(outbuf);
					}
					
					// Check written values
					if (checkValid) {
					
						if ((mStatsPerCharacter[index].mWins < 0) || (mStatsPerCharacter[index].mDraws < 0) || (mStatsPerCharacter[index].mLosses < 0)) {
							return false;
						}
						else if ((mStatsPerCharacter[index].mWins > 100000) || (mStatsPerCharacter[index].mDraws > 100000) || (mStatsPerCharacter[index].mLosses > 100000)) {
							return false;
						}
					}
				}				

				inputStream.close();
				
				// An import made while the stats screen is showing redraws it and writes the
				// imported values to the records file.
				if (mAppState == EUCHRE_STATE_STATS) {
					refreshStatsScreen();
					saveEverything(true);
					
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// closed on every return, the refused and failed reads too
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
			// A null stream counts as success.
			return true;
	}
	
	
	
	/**
	 * Builds a text report: engine version letters, app version, match and deal seeds, then a
	 * save, each AI seat's strength, style and type, the rule values and first dealer, and finally
	 * every move of the current hand.
	 */
	protected String getGameString() {
						
		String versionString = "User Comments: \n\n\n";				
		
		byte[] engVersion = mEuchreView.eng_getEngVersion();			
		
		versionString += "Engine Version = " + Character.toString((char) engVersion[0]) + Character.toString((char) engVersion[1]) + Character.toString((char) engVersion[2]);  
		
		versionString += "\nApp Version = " + mVersionName;
		
		versionString += "\n\nMatch Seed= " + String.valueOf(mEuchreView.m_seed); 
		versionString += "\nSeed Last Deal= " + String.valueOf(mEuchreView.eng_getLastDealSeed()) + "\n";
		
		// The match is saved before its settings are read into the report.
		saveLocalVals();   
        saveMatch(); 
	    	       
		versionString += "Play Levels (S,W,N,E): N/A, " +  mEuchreView.m_AIStrength[1] + ", "  +  mEuchreView.m_AIStrength[2] + ", "  +   mEuchreView.m_AIStrength[3] + "\n";		 
		 
		versionString += "Play Styles (S,W,N,E): N/A, " +  mEuchreView.m_AIStyle[1] + ", "  +  mEuchreView.m_AIStyle[2] + ", "  +   mEuchreView.m_AIStyle[3] + "\n";		 
		
		versionString += "AI Type (S,W,N,E): N/A, " +  mEuchreView.m_AIMode[1] + ", "  +  mEuchreView.m_AIMode[2] + ", "  +   mEuchreView.m_AIMode[3] + "\n\n";	 
		    			
			versionString += "StickTheDealer: " + String.valueOf(mEuchreView.m_StickTheDealer);
			versionString += "\nTargetScore: " + String.valueOf(mEuchreView.m_TargetScore);
			versionString += "\nCanadianLoner: " + String.valueOf(mEuchreView.m_CanadianLoner);	
			versionString += "\nFirst Dealer: " +  sides[mEuchreView.m_Dealer];
			versionString += "\nTurnItUpTheDealer: " + String.valueOf(mEuchreView.m_TurnItUpTheDealer) + "\n\n";
			
			
			// Move history holds four ints per move: type, card, value and seat. The walk starts
			// at the last move played and goes back to the most recent deal.
			int startIndex = mEuchreView.eng_getCurrentMoveInHistory() - 1;
			int endIndex = startIndex;
			
			// Walk back to the start of the current hand
	    	while (mEuchreView.mMoveHistory[startIndex*4] != EuchreGridView.EMoveDeal) {
	    		
	    		startIndex--;
	    	}
	    	
	    	// Entries without a seat from 0 to 3 are skipped. Others print the seat letter and
	    	// then the move text, while trick and hand resolution print only a blank line.
	    	for (int index = startIndex; index <= endIndex; index++) {
	    		
	    		// Skip entries without a player position (0-3)
	    		if ((mEuchreView.mMoveHistory[index*4 + 3] < 0) || (mEuchreView.mMoveHistory[index*4 + 3] > 3)) {
	    			continue;
	    		}
	    		
	    		if (!((mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveResolveTrick) || (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveResolveHand))) {
	    		
	    			versionString += sides[mEuchreView.mMoveHistory[index*4 + 3]] + " ";
	    		}
	    		
	    		if (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveTrickPlay) {
	    			
	    			// Card 43 prints as Play: JC.
	    			versionString +=  "Play: " +  rank[mEuchreView.mMoveHistory[index*4 + 1] % 16] +  suit[mEuchreView.mMoveHistory[index*4 + 1] / 16] + "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveTrumpAccept) {
	    			
	    			int lastFaceUp = mEuchreView.eng_getLastFaceUpCard();
	    			versionString += "Accept Trump " + rank[lastFaceUp  % 16] +  suit[lastFaceUp / 16] + ": " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveTrumpChoose) {
	    			
	    			// A positive choose value also prints the suit of the card field.
	    			if (mEuchreView.mMoveHistory[index*4 + 2] > 0) {
	    				versionString += "Choose Trump: " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + " - "  + suit[mEuchreView.mMoveHistory[index*4 + 1]/ 16] + "\n";
	    			}
	    			else {
	    				versionString += "Choose Trump: " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + "\n";
	    			}
	    			
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveDiscard) {
	    			
	    			versionString += "Discard: " +  rank[mEuchreView.mMoveHistory[index*4 + 1] % 16] +  suit[mEuchreView.mMoveHistory[index*4 + 1] / 16] + "\n\n";
	    		}
	    		else if ((mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveResolveTrick) || (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveResolveHand))  {
	    			
	    			versionString += "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == EuchreGridView.EMoveDeal) {
	    			
	    			versionString += "Deal\n";
	    		}
	    	}

	
	
		versionString += "\n\n";
		return versionString;
	}

	//user settings:
  private int mHumanPlayers = 1;

  /**
   * Index into matchOpt2; the default 1 means a 10-point target.
   */
  private int mTargetScore = 1;

  /**
   * The order matters: the context and theme go before the base's onCreate, screen metrics before
   * the layouts, counter objects before any load, preferences before the first stage, and the
   * splash stage before AfterOnCreate.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    mActivityContext = this;
    this.setTheme(uk.co.zalnovik.euchrefree.R.style.ParchmentTheme_Holo);
    super.onCreate(savedInstanceState);

    // Edge to edge on SDK 30 and above: transparent bars that can be swiped in. Below that, the
    // decor fits the system windows with a black status bar.
    if (edgeToEdgeEnabled()) {
      WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);

      final Window window = getWindow();
      WindowCompat.setDecorFitsSystemWindows(window, false);
      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
      if (insetsController != null) {
        // Transient bars shown by swipe
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Show the system bars.
        insetsController.show(WindowInsetsCompat.Type.systemBars());
      }
    } else {
      WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
      getWindow().setStatusBarColor(Color.BLACK);
    }
    try {
      mVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      mVersionName = "Not Set";
      e.printStackTrace();
    }

    if (HelperAPIs.getAndroidVersion() >= 7) {
      mInterp_in = AnimationUtils.loadInterpolator(this, uk.co.zalnovik.euchrefree.R.anim.interp_in);
      mInterp_out = AnimationUtils.loadInterpolator(this, uk.co.zalnovik.euchrefree.R.anim.interp_out);
    }

    // Window size in pixels, from window metrics on SDK R and above and from display metrics below
    // that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      Rect dm = getWindowManager().getCurrentWindowMetrics().getBounds();
      mScreenSize[0] = dm.width();
      mScreenSize[1] = dm.height();
    } else {
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      mScreenSize[0] = dm.widthPixels;
      mScreenSize[1] = dm.heightPixels;
    }

    mDensityScale = getResources().getDisplayMetrics().density;
    mConfigScreenSize = HelperAPIs.getConfigScreenSize(mActivityContext);

    // Height over width: 1080 wide by 1920 tall gives 1.78, long (2); a landscape 1920 by 1080
    // gives 0.56, short (0). Only values strictly between 1.4 and 1.6 stay medium.
    float aspect = mScreenSize[1];
    aspect /= mScreenSize[0];

    mGeneralScreenAspect = 1;
    if (aspect <= 1.4f) {
      mGeneralScreenAspect = 0;
    } else if (aspect >= 1.6f) {
      mGeneralScreenAspect = 2;
    }

    // Diagonal in inches from pixels over dpi: 1080 and 1920 at 420 dpi give 2.57 and 4.57, about
    // 5.2 inches, so large (2). Under 3.4 counts as small, over 4.5 as large.
    float xInches = mScreenSize[0] / getResources().getDisplayMetrics().xdpi;
    float yInches = mScreenSize[1] / getResources().getDisplayMetrics().ydpi;

    float diagInches = (float) Math.sqrt(xInches * xInches + yInches * yInches);

    mGeneralScreenSize = 1;
    if (diagInches < 3.4f) {
      mGeneralScreenSize = 0;
    } else if (diagInches > 4.5f) {
      mGeneralScreenSize = 2;
    }

    checkCardGamesInstalled();

    // init the sound manager
    mSoundManager = new SoundManager();
    // Sound ids are array positions, so each SFX_ constant addresses its sfxResourceIDs entry.
    mSoundManager.initSounds(this, sfxResourceIDs.length);

    // add the sounds
    for (int i = 0; i < sfxResourceIDs.length; i++) {
      mSoundManager.addSound(i, sfxResourceIDs[i]);
    }

    // All counter objects exist before any load, because the loaders write into their fields.
    for (int i = 0; i < 14; i++) {
      mStatsPerLevel[i] = new StatsForLevel();
    }

    for (int i = 0; i < TOTAL_CHARACTERS; i++) {
      mStatsPerCharacter[i] = new StatsForCharacter();
    }

    SharedPreferences settings = getSharedPreferences(EUCHRE_PREFS_NAME, MODE_PRIVATE);

    // The status bar is hidden by default on small config sizes.
    boolean smallScreen = mConfigScreenSize < 3;
    mHideStatusBar = settings.getBoolean("statusBar", smallScreen);
    mScreenTransitions = settings.getBoolean("screenTransitions", true);
    mShowPopups = settings.getBoolean("mShowPopups", true);
    mTapToClearTrick = settings.getBoolean("tapToClearTrick", true);

    mFastAnimation = settings.getBoolean("fastAnimation", false);
    mShowThinking = settings.getBoolean("showThinking", true);

    mSoundManager.mSfxOn = settings.getBoolean("sfx", true);
    mLastIntroSoundChoice = settings.getBoolean("lastSoundChoice", true);

    mPieceSelection = settings.getInt("pieceSelection", 0);
    mBackgroundSelection = settings.getInt("backgroundSelection", 0);
    mPlayerSelection[0] = settings.getInt("player1", 0);
    // Default line-up: opponents 12 and 17, partner 16.
    mPlayerSelection[1] = settings.getInt("player2", 12);
    mPlayerSelection[2] = settings.getInt("player3", 16);
    mPlayerSelection[3] = settings.getInt("player4", 17);

    mHumanPlayers = settings.getInt("humanPlayers", 1);
    // -2 marks a fresh install; it also makes showLegalMoves default to true only then.
    mRunCount = settings.getInt("runCount", -2);
    mRatingMessageCounter = settings.getInt("ratingCounter", 0);

    mWelcome1Done = settings.getBoolean("welcome1", false);
    mWelcome2Done = settings.getBoolean("welcome2", false);
    mWelcome3Done = settings.getBoolean("welcome3", false);
    mWelcome4Done = settings.getBoolean("welcome4", false);
    mHeartsPromoDone = settings.getBoolean("promo1", false);

    mShowFaces = settings.getBoolean("showFaces", true);
    mAnimateFaces = settings.getBoolean("animateFaces", true);
    mShowLegalMoves = settings.getBoolean("showLegalMoves", (mRunCount == -2));
    mVersionDialogDoneUpTo = settings.getInt("versionDialog", 0);

    mStickTheDealer = settings.getInt("mStickTheDealer", 0);
    mTargetScore = settings.getInt("mTargetScore", 1);
    mCanadianLoner = settings.getInt("mCanadianLoner", 0);
    mTurnItUpTheDealer = settings.getInt("mTurnItUpTheDealer", 1);

    mPlayButtonPresses = settings.getInt("playButtonPresses", 0);
    mUserID = settings.getInt("userID", mRandy.nextInt());
    mMatchID = settings.getInt("matchID", 0);
    mSpeedupAI = settings.getInt("speedupAI", 0);
    mShowWinning = settings.getBoolean("showWinning", true);

    // achievements
    mMaxRunner = settings.getInt("mMaxRunner", 0);

    mMaxSteamroller = settings.getInt("mMaxSteamroller", 0);

    // The ART_LOGGING_VERSION suffix is part of the stored key. Changing it starts these values fresh, because the
    // old keys are no longer read.
    mChangedBoardorPieces = settings.getBoolean("changedBoardorPieces" + String.valueOf(ART_LOGGING_VERSION), false);
    mChangedBackground = settings.getBoolean("changedBackground" + String.valueOf(ART_LOGGING_VERSION), false);
    mGamesCompleted_Analytics = settings.getInt("mGamesCompleted_Analytics" + String.valueOf(ART_LOGGING_VERSION), 0);

    loadSettings_Base(settings);

    // Get the custom background, if it exists
    try {
      // A stored custom background path is parsed back; a bad string leaves it null.
      mCustomBackgroundPath =
              null;
      String str = settings.getString("customBackground", null);
      if (str != null) {
        mCustomBackgroundPath = Uri.parse(str);
      }
    } catch (IllegalArgumentException iae) {
      iae.printStackTrace();
    }

    // A piece style that is no longer allowed falls back to 0.
    if (mPieceSelection > mOtherCardGamesInstalled) {
      mPieceSelection = 0;
    }

    // Incremented after every read, so the splash and promotion tests see this run's number.
    mRunCount++;

    mChessFont = Typeface.createFromAsset(getAssets(), "Chantelli_Antiqua.ttf");

    if (edgeToEdgeEnabled()) {
      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

      if (mHideStatusBar) {
        insetsController.hide(WindowInsetsCompat.Type.statusBars());
      } else {
        insetsController.show(WindowInsetsCompat.Type.statusBars());
      }
    } else if (mHideStatusBar) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Loads the custom image; a missing file is only logged.
    try {
      loadBackgroundCustomImage(mCustomBackgroundPath, false);
    } catch (FileNotFoundException fnf) {
      fnf.printStackTrace();
    }

    // The first stage change pushes -1 as the stack's bottom marker.
    changeCurrentStage_Final(EUCHRE_STATE_SPLASH);

    // The run count is -1 only on a first run.
    AfterOnCreate((mRunCount == -1), false);
  }
    
    ////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    ////////////////////////////////////////////////////////////////////
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    
    	// defer to base dialogs
    	Dialog dialog = onCreateDialog_Base(id);
    	// Base dialogs come first, and any id it answers never reaches the switches below.
    	if( dialog != null )
    		return( dialog );
    	
		// The first switch builds each dialog's shell and fonts, and the second fills its text and
		// buttons. Every button handler calls removeDialog, so the next showDialog rebuilds the
		// dialog with fresh text.
		switch (id) 
		{	
			
		case EUCHRE_DIALOG_RECOMMEND_WARNING: // recommend
		case EUCHRE_DIALOG_WELCOME_1: // welcome
		case EUCHRE_DIALOG_WELCOME_3:
		case EUCHRE_DIALOG_WELCOME_4:
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_prompt);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_ROUND_OVER: // score
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_score);
			dialog.setCancelable( false );
			// The search key's first press is consumed; every other key takes the default path.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) 
	            {
	            	if( (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0) )
	            	{
	            		return( true );
	            	}
	            	return( false );
	            } 
	        });
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_ILLEGAL_MOVE: // illegal move
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_illegalmove);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.RulesButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
	
		case EUCHRE_DIALOG_SPLAT_CONFIRM_STATS: // exit game
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_exitgame);
			dialog.setCancelable( true );
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) 
	            {
	            	if( (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0) )
	            	{
	            		return( true );
	            	}
	            	return( false );
	            } 
	        });
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ResignButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.DrawButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.AbandonButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.CancelButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_GAME_OVER: // game over
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_gameover);
			dialog.setCancelable( false );
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) 
	            {
	            	if( (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0) )
	            	{
	            		return( true );
	            	}
	            	return( false );
	            } 
	        });
			((TextView) dialog.findViewById(R.id.Text1)).setTypeface( mChessFont, Typeface.BOLD );
			((TextView) dialog.findViewById(R.id.Text2)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.UndoLastMove)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.PlayAgain)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.MainMenu)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		// The picker closes on back or on a tap outside it; its rows are added in onPrepareDialog.
		case EUCHRE_DIALOG_PLAYER_SELECTION: // player selection
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_playerselection);
			dialog.setCancelable( true );
			dialog.setCanceledOnTouchOutside(true);
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_SPLAT_CONFIRM: // splat confirm
		case EUCHRE_DIALOG_RESET_STATS: // reset stats
		case EUCHRE_DIALOG_RESET_RULES: // reset rules
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_yesno);
			dialog.setCancelable( true );
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) 
	            {
	            	if( (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0) )
	            	{
	            		return( true );
	            	}
	            	return( false );
	            } 
	        });
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.YesButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.NoButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_UPGRADE: // upgrade
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_upgrade);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.NoButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case EUCHRE_DIALOG_ABANDON_DEAL: // abandon deal
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_prompt);
			dialog.setCancelable( false );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;	
			
		case EUCHRE_DIALOG_VERSION_POPUP_INTRO: // new feature
		case EUCHRE_DIALOG_CORRUPT_FILE: // corrupt file
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_newfeature);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;	
			
		case EUCHRE_DIALOG_SIGNIN: // sign in
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_signin);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.NoButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;

		default:
			break;
		}
			
		switch (id) 
		{	
		
		// Game over: the headline names the winning side from the seat characters, or reads draw.
		case EUCHRE_DIALOG_GAME_OVER: // game over
			
			switch( mEuchreView.getGameOverState() )
			{
			
			default:
				break;
				
			case EuchreGridView.EMatch02Win: // we won
				((TextView) dialog.findViewById(R.id.Text1)).setText( "You & " + this.getString( characterNames[ mPlayerSelection[ 2 ] ] ) + " win!" );
				break;
				
			case EuchreGridView.EMatch13Win: // they won
				((TextView) dialog.findViewById(R.id.Text1)).setText( this.getString( characterNames[ mPlayerSelection[ 1 ] ] ) + " & " + this.getString( characterNames[ mPlayerSelection[ 3 ] ] ) + " win!" );
				break;
				
			case EuchreGridView.EMatchDrawn: // draw
				((TextView) dialog.findViewById(R.id.Text1)).setText( R.string.draw );
				break;
				
			}
			
    		// refresh score data in case it was updated during the game
			mEuchreView.mScoreData = mEuchreView.eng_getScoreData();
			
		    // Score line from the freshly fetched score data, for example 10 vs 7.
		    if (mEuchreView.mScoreData != null) 
		    {
		    	((TextView) dialog.findViewById(R.id.Text2)).setText( String.valueOf( mEuchreView.mScoreData[ 0 ] ) + " vs " + String.valueOf( mEuchreView.mScoreData[ 1 ] ) );
		    }

			((Button) dialog.findViewById(R.id.MainMenu)).setOnClickListener(new View.OnClickListener() {
				
				// Main menu records the result normally, allows leaving and goes back one stage.
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					processStatsAtEndOfGame( false, false, false );
					mBackIsAllowed = true;
					changeCurrentStage_Request( -1, false );
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.UndoLastMove)).setVisibility( (mEuchreView.eng_getCurrentMoveInHistory() > 0) ? View.VISIBLE : View.INVISIBLE );
			((Button) dialog.findViewById(R.id.UndoLastMove)).setOnClickListener(new View.OnClickListener() {
				
				// Undo is offered only when there is move history; it rewinds one move and
				// resumes.
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mEuchreView.rewindSingleMove( false );
					mEuchreView.refreshBoardState( false );
					processNextGameStage();
					removeDialog( id );					
				}
			});			
			((Button) dialog.findViewById(R.id.PlayAgain)).setOnClickListener(new View.OnClickListener() {
				
				// Play again records the result with the ad postponed, then starts a new match
				// with the same seats and rules.
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					
					processStatsAtEndOfGame( false, false, true );
					
					// Initial setup...		
					int[] difficulty = new int[] { 25, characterDifficulties[ mPlayerSelection[ 1 ] ], characterDifficulties[ mPlayerSelection[ 2 ] ], characterDifficulties[ mPlayerSelection[ 3 ] ] };
					int[] style = new int[] { 0, characterStyles[ mPlayerSelection[ 1 ] ], characterStyles[ mPlayerSelection[ 2 ] ], characterStyles[ mPlayerSelection[ 3 ] ] };
					int[] iType = new int[] { 0, aitype[ mPlayerSelection[ 1 ] ], aitype[ mPlayerSelection[ 2 ] ], aitype[ mPlayerSelection[ 3 ] ] };
					mEuchreView.setUpNewMatch( 0, difficulty, style, iType, matchOpt1_vals[ mStickTheDealer ], matchOpt2_vals[ mTargetScore ], matchOpt3_vals[ mCanadianLoner ], matchOpt4_vals[ mTurnItUpTheDealer ] );
					mMatchID = mEuchreView.m_seed;
					
					mEuchreView.refreshBoardState( false );
					processNextGameStage();	
	
					removeDialog( id );
				}
			});	
			break;
		
		case EUCHRE_DIALOG_ABANDON_DEAL: // abandon deal
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.abandon_deal ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			break;
			
		case EUCHRE_DIALOG_VERSION_POPUP_INTRO: // new feature
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.new_feature_intro ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mVersionDialogDoneUpTo = CURRENT_VERSION_DIALOG_ID;
					removeDialog( id );
				}
			});
			break;

		case EUCHRE_DIALOG_UPGRADE: // upgrade
		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() 
		    {
                @Override
                public void onClick(View v) 
                {
    				mSoundManager.playSound(SFX_SELECT);
                    // Cancel button clicked
                    removeDialog( id );
                }
		    });	
			break;
			
		// Continue: a finished match opens game over; otherwise an ad may show and play continues.
		// Debug builds pass false as the third ad argument.
		case EUCHRE_DIALOG_ROUND_OVER: // score
		    ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
		    {
                @Override
                public void onClick(View v) 
                {
    				mSoundManager.playSound(SFX_SELECT);
                	removeDialog( id );
                	
                	if( mEuchreView != null )
                	{
	                	if( mEuchreView.isGameOver() )
	                	{
	                		showDialog( EUCHRE_DIALOG_GAME_OVER );
	                	}
	                	else
	                	{
	                		if( isInDebugMode() )
	                		{
			    	        	attemptShowInterstitial( false, false, false, 4 );		
	                		}
	                		else
	                		{
			    	        	attemptShowInterstitial( false, false, true, 4 );		
	                		}
			    	        
		                	processNextGameStage();
	                	}
                	}
                }
		    });
		    ((Button) dialog.findViewById(R.id.UndoButton)).setOnClickListener(new View.OnClickListener() 
		    {
                @Override
                public void onClick(View v) 
                {
    				mSoundManager.playSound(SFX_SELECT);
					mEuchreView.rewindSingleMove( false );
					mEuchreView.refreshBoardState( false );
                	
                	processNextGameStage();
                    
                	removeDialog( id );
                }
		    });
			break;
			
		// Leave prompt for single play. Resign records a loss, draw records a draw, and abandon
		// records nothing and only tries an ad; all three allow leaving and go back.
		case EUCHRE_DIALOG_SPLAT_CONFIRM_STATS: // exit game
			((Button) dialog.findViewById(R.id.ResignButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mBackIsAllowed = true;
					processStatsAtEndOfGame( true, false, false );
					changeCurrentStage_Request( -1, false );
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.DrawButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mBackIsAllowed = true;
					processStatsAtEndOfGame( false, true, false );
					changeCurrentStage_Request( -1, false );
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.AbandonButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mBackIsAllowed = true;
					attemptShowInterstitial( true, false, false, 1 );
					changeCurrentStage_Request( -1, false );
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.CancelButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			break;
			
		case EUCHRE_DIALOG_ILLEGAL_MOVE: // illegal move
		{
			int illegalMoveType = mEuchreView.mIllegalMoveType;
			if( illegalMoveType == 0 )
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( "Illegal Move\n\nYou must follow the suit\nthat was led." );
			}
			else if( illegalMoveType == 1 )
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( "Illegal Move\n\nSpades have not yet been\nbroken." );
			}
			else
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( "Illegal Move\n\nMust lead with lowest Club." );
			}
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.RulesButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
					changeCurrentStage_Request( EUCHRE_STATE_HELP2, false );
				}
			});
			break;
		}
			
		case EUCHRE_DIALOG_WELCOME_1: // welcome
		case EUCHRE_DIALOG_WELCOME_3:
		case EUCHRE_DIALOG_WELCOME_4:
			// 8 and 10 are the WELCOME_1 and WELCOME_3 ids; welcome 4 takes the else branch.
			if( id == 8 )
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.welcome1 ) );
			}
			else if( id == 10 )
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.welcome3 ) );
			}
			else
			{
				((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.welcome4 ) );
			}
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			break;
			
		case EUCHRE_DIALOG_RECOMMEND_WARNING: // recommend
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.recommend_warning ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					
					// Recommend: opens a share chooser with the subject and body strings.
					final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					EuchreFreeActivity.this.getString( R.string.mail_subject ) );
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					EuchreFreeActivity.this.getString( R.string.mail_body ) );
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent,
					EuchreFreeActivity.this.getString( R.string.mail_prompt )));	
					
					removeDialog( id );
				}
			});
			break;	
			
		case EUCHRE_DIALOG_SPLAT_CONFIRM: // splat confirm
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.splat_confirm ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mBackIsAllowed = true;
					changeCurrentStage_Request( -1, false );
					removeDialog( id );		
				}
				
			});

		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
		     });
			break;
			
		// Reset stats: replaces the engine snapshot, the maxima and every counter with fresh
		// zeroes, deletes and rewrites the records file, and redraws the stats table the dialog is
		// opened from.
		case EUCHRE_DIALOG_RESET_STATS: // reset stats
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.reset_question ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mEngineStats_StartOfMatch =  new int[ 128 ];
					mMaxRunner = 0;
					mMaxSteamroller = 0;
					
					for( int i = 0; i < 14; i++ )
					{
						mStatsPerLevel[ i ] = new StatsForLevel();
					}
					
					for( int i = 0; i < TOTAL_CHARACTERS; i++ )
					{
						mStatsPerCharacter[ i ] = new StatsForCharacter();
					}
					
					deleteFile( SAVED_RECORDS_NAME );
					refreshStatsScreen();
					
					saveEverything( true );
					
					removeDialog( id );		
				}
				
			});

		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
		     });
			break;
			
		// Reset rules: restores the same defaults onCreate uses and redraws the four labels.
		case EUCHRE_DIALOG_RESET_RULES: // reset rules
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.reset_rules_question ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					mStickTheDealer = 0;
					mTargetScore = 1;
					mCanadianLoner = 0;
					mTurnItUpTheDealer = 1;
					
					((Button) findViewById(R.id.MatchOpt1)).setText( matchOpt1[ mStickTheDealer ] );	
					((Button) findViewById(R.id.MatchOpt2)).setText( matchOpt2[ mTargetScore ] );	
					((Button) findViewById(R.id.MatchOpt3)).setText( matchOpt3[ mCanadianLoner ] );	
					((Button) findViewById(R.id.MatchOpt4)).setText( matchOpt4[ mTurnItUpTheDealer ] );	
					removeDialog( id );		
				}
				
			});
			
		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
		     });
			break;	
			
		case EUCHRE_DIALOG_CORRUPT_FILE: // corrupt file
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.corrupt_file ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			break;
			
		case EUCHRE_DIALOG_SIGNIN: // sign in
			dialog.findViewById( R.id.sign_in_button).setOnClickListener( new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					
					beginUserInitiatedSignIn();
					
					removeDialog( id );
				}
				
			} );
			
			( (Button) dialog.findViewById(R.id.NoButton) ).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(SFX_SELECT);
					removeDialog( id );
				}
			});
			break;
			
		default:
			break;
		}
		
        return dialog;
    }

	/**
	 * The current stage is torn down and the custom bitmap recycled before the base is destroyed.
	 */
	@Override
	  protected void onDestroy() {
		
		cleanUpStage(mAppState);
		
		if (mCustomBackground != null)
		{
			mCustomBackground.recycle();
			mCustomBackground = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Menu picks hide the bar first unless it stays shown or the item is 999.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (!mActionBarAlwaysShown)
		{
			if (item.getItemId() != R.id.menuitem999)
			{
				HideActionBar(false);
			}
		}

		switch (item.getItemId()) {
		case R.id.menuitem1:
			mSoundManager.playSound(SFX_SELECT);
			if (testLeaveGame(-1)){
				changeCurrentStage_Request(-1, false);
			}
			return true;
		case R.id.menuitem2:
			mSoundManager.playSound(SFX_SELECT);
			changeCurrentStage_Request(EUCHRE_STATE_CROSSPROM, false);
			return true;
		case R.id.menuitem3:
			mSoundManager.playSound(SFX_SELECT);
			changeCurrentStage_Request(EUCHRE_STATE_HELP, false);
			return true;
		case R.id.menuitem4:
			mSoundManager.playSound(SFX_SELECT);
			changeCurrentStage_Request(EUCHRE_STATE_SETTINGS, false);
			return true;
		case R.id.menuitem5:
			mSoundManager.playSound(SFX_SELECT);
			finish();
			return true;
		case R.id.menuitem100:
			mSoundManager.playSound(SFX_SELECT);
			showDialog(EUCHRE_DIALOG_RESET_STATS);
			return true;
		case R.id.menuitem101:
			mSoundManager.playSound(SFX_SELECT);
			startExportStatsIntent();
			return true;
		case R.id.menuitem102:
			mSoundManager.playSound(SFX_SELECT);
			startImportStatsIntent();
			return true;
		// A hint is allowed only on a human move the board can interrupt, with no search running
		// and the match still live.
		case R.id.menuitem7:
			if (	mEuchreView.isMoveValidForHint() && 
					!mEuchreView.isAIMove() &&
					!mEuchreView.isGameOver() && 
					(!mEuchreView.isAIThinking()) &&
					mEuchreView.IsGameInterruptibleNow()) {
				mSoundManager.playSound(SFX_SELECT);
				mEuchreView.findAIMove(true);
			}
			return true;
		case R.id.menuitem9:
			mSoundManager.playSound(SFX_SELECT);
			changeCurrentStage_Request(EUCHRE_STATE_STATS, false);
			return true;
			
		case R.id.menuitem11:
			if (isSignedIn())
			{
				showAchievements();
			}
			else
			{
				mMoveToAfterSignIn = 1;
				showDialog(EUCHRE_DIALOG_SIGNIN);
			}
	        
			return true;
		case R.id.menuitem12:
			if (isSignedIn())
			{
				signOut();		
				if (mActionBarAlwaysShown)
				{
					InvalidateActionBar();
				}
			}
			return true;

		// Play report sent as plain text through a chooser; getGameString also saves the match.
		case R.id.menuitem10:
			final Intent reportIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			reportIntent.setType("text/plain");
			reportIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Euchre play report");
			reportIntent.putExtra(android.content.Intent.EXTRA_TEXT, getGameString());
			reportIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});

			startActivity(Intent.createChooser(reportIntent, "Send email..."));

		return true;
		
		}
		return false;
	}

	/**
	 * Saves everything including the match and marks the activity paused. A search running while
	 * it is not the AI's move, a hint, is abandoned.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		
		saveEverything(false);

		mIsPaused = true;
		if (mEuchreView != null)
		{
			if ((mAppState == EUCHRE_STATE_GAMEPLAY) && 
				!mEuchreView.isAIMove() && 
				!mEuchreView.isGameOver())
			{
				mEuchreView.abandonAISearch();
			}		
		}
	}

	/*******************************************************************************
	 * Method Name	: onPrepareDialog	
	 * Inputs		: int : iDialogID, Dialog : iDialog
	 * Returns		: none
	 * Description  : Prepare dialog for access.
	*******************************************************************************/
	@Override
	protected void onPrepareDialog(int iDialogID, Dialog iDialog) {

		// Refills dialogs each time they are shown: the picker's character rows and the round-over
		// score table.
		int rowHeight, teamSize;
		LinearLayout scrollLayout, scoreLayout, rowLayout;
		int handsPlayed, team1Total, team2Total;
		TextView scoreTextView;
		TextView gameText;
		LinearLayout.LayoutParams layoutParams;
		ImageView characterImage;
		int player_switch_possible; 
		
		onPrepareDialog_Base(iDialogID, iDialog);
		
		switch (iDialogID){
			case EUCHRE_DIALOG_PLAYER_SELECTION:
				mCurrentDialog = iDialog;
				scrollLayout = (LinearLayout) iDialog.findViewById(R.id.ScrollViewLayout);

				scrollLayout.removeAllViews();

				// Rows 120 dp tall with 80 dp faces, doubled on xlarge layouts.
				rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, this.getResources().getDisplayMetrics());
				teamSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, this.getResources().getDisplayMetrics());
	
				if (iDialog.findViewById(R.id.xlarge_layout_tag) != null)
				{
					rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, this.getResources().getDisplayMetrics());
					teamSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, this.getResources().getDisplayMetrics());
				}

				int selectedRow = 0;
				int currentRow = 0;

				for (int k = 0; k < TOTAL_CHARACTERS; k++){
					LinearLayout fullRowLayout, infoLayout;
					ImageView difficultyView;
					TextView recordText;
					
					// A character held by another seat is greyed out, while the one in the seat
					// being edited marks the row to scroll to.
					player_switch_possible = 1;
					
					// a character already taken by another seat can't be picked
					for (int p = 1; p < 4; p++){
						if (mPlayerSelection[p] == k){
							if (mPlayerChoice == p){
								selectedRow = currentRow;
							}
							else{
								player_switch_possible = 0;								
								break;
							}
						}
					}
					
					fullRowLayout = new LinearLayout(this);
					fullRowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, rowHeight));

					LinearLayout.LayoutParams rowLayoutParams = (LinearLayout.LayoutParams)fullRowLayout.getLayoutParams();
					rowLayoutParams.gravity = Gravity.CENTER;
					fullRowLayout.setOrientation(LinearLayout.HORIZONTAL);
					// Row id 9000 + k sends the click to the listener's picker case.
					fullRowLayout.setId(9000 + k);
					fullRowLayout.setBackgroundResource(R.drawable.player_info_line);
					
					fullRowLayout.setClickable(true);
					fullRowLayout.setOnClickListener(mClickListener);

					// image and name
					{
						rowLayout = new LinearLayout(this);
						rowLayout.setLayoutParams(new LinearLayout.LayoutParams(teamSize, rowHeight));
						rowLayout.setOrientation(LinearLayout.VERTICAL);
	 
						characterImage = new ImageView(this); 
						layoutParams = new LinearLayout.LayoutParams(teamSize, teamSize);
						layoutParams.gravity=Gravity.CENTER;
						characterImage.setLayoutParams(layoutParams);
							
						characterImage.setScaleType(ImageView.ScaleType.FIT_XY);
						characterImage.setAdjustViewBounds(true);
						if (mShowFaces == false)
						{
							characterImage.setImageResource(R.drawable.face_00);
						}
						else
						{
							characterImage.setImageResource(characterFaces_dialog[k]);
						}

						if (player_switch_possible == 0)
						{
							characterImage.setAlpha(0x66);
						}
						
						rowLayout.addView(characterImage);								

						gameText = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						gameText.setGravity(Gravity.CENTER);
						// Text sizes scale from the face size: names 25%, descriptions 18%,
						// records 16%. For example, 80 dp at density 2 is 160 px, so names are 40
						// px.
						gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (teamSize * 25) / 100);
						if (player_switch_possible == 0)
						{
							gameText.setTextColor(Color.GRAY);
						}
						else
						{
							gameText.setTextColor(Color.WHITE);
						}
						gameText.setLayoutParams(layoutParams);
						gameText.setText(getString(characterNames[k]));
						gameText.setTypeface(mChessFont, Typeface.BOLD);
						rowLayout.addView(gameText);
				
						fullRowLayout.addView(rowLayout);						
					}
					
					infoLayout = new LinearLayout(this);
					infoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					infoLayout.setOrientation(LinearLayout.VERTICAL);

					// difficulty / wins/loses
					{
						gameText = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (rowHeight * 50)/100);
						gameText.setGravity(Gravity.CENTER);
						gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (teamSize * 18) / 100);
						gameText.setTextColor(Color.DKGRAY);
						gameText.setShadowLayer(1.5f, 1, 1, Color.WHITE);						
						gameText.setLayoutParams(layoutParams);
						gameText.setText(getString(characterDescriptions[k]));
						gameText.setTypeface(mChessFont, Typeface.BOLD);
						infoLayout.addView(gameText);								
						
						difficultyView = new ImageView(this);
						difficultyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (rowHeight* 20)/100));
						difficultyView.setScaleType(ImageView.ScaleType.FIT_XY);
						difficultyView.setAdjustViewBounds(true);						
						difficultyView.setImageResource(characterDisplayedDifficulties[k]);
						
						infoLayout.addView(difficultyView);
						
						recordText = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (rowHeight * 30)/100);
						recordText.setGravity(Gravity.CENTER);
						recordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (teamSize * 16) / 100);

						if (player_switch_possible == 0)
						{
							recordText.setTextColor(Color.GRAY);
						}
						else
						{
							recordText.setTextColor(Color.WHITE);
						}
						
						recordText.setLayoutParams(layoutParams);
						recordText.setText("Wins: " + String.valueOf(mStatsPerCharacter[k].mWins) + " Losses: " + String.valueOf(mStatsPerCharacter[k].mLosses));
						recordText.setTypeface(mChessFont, Typeface.BOLD);
						infoLayout.addView(recordText);								
					}
					fullRowLayout.addView(infoLayout);

					scrollLayout.addView(fullRowLayout);

					currentRow++;
				}

				// The scroll puts the selected row's top half a row above the view's top: row 12
				// of 240 px rows gives 2760. MESSAGE_SCROLL_DIALOG applies it 10 ms later.
				mDialogScrollTo = (selectedRow * rowHeight) - (rowHeight / 2);
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_SCROLL_DIALOG), 10);
				break;
								
			// Round over: builds per-hand score rows and the two totals from the board.
			case EUCHRE_DIALOG_ROUND_OVER:
				int[] scoreData;
				LinearLayout review_layout;
				boolean last_hand_flag;
				
				mCurrentDialog = iDialog;

				((TextView)iDialog.findViewById(R.id.Name1)).setText("Us");
				((TextView)iDialog.findViewById(R.id.Name2)).setText("Them");
				((TextView)iDialog.findViewById(R.id.Name1)).setTypeface(mChessFont, Typeface.BOLD);
				((TextView)iDialog.findViewById(R.id.Name2)).setTypeface(mChessFont, Typeface.BOLD);
				((TextView)iDialog.findViewById(R.id.LastGame)).setTypeface(mChessFont, Typeface.BOLD);
				((TextView)iDialog.findViewById(R.id.UndoButton)).setTypeface(mChessFont, Typeface.BOLD);
				((ImageView)iDialog.findViewById(R.id.Arrow01)).setVisibility(View.INVISIBLE);
				((ImageView)iDialog.findViewById(R.id.Arrow02)).setVisibility(View.INVISIBLE);
							
				review_layout = (LinearLayout) iDialog.findViewById(R.id.ScrollViewLayout);
				scoreLayout = (LinearLayout) iDialog.findViewById(R.id.ScoreView);

				review_layout.removeAllViews();
				scoreLayout.removeAllViews();

				rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
				
				if (mEuchreView != null)
				{
					// The last row is highlighted only when a hand has just ended or the match is
					// over.
					if ((mEuchreView.eng_getGameStage() == EuchreGridView.EStageRoundOver) || mEuchreView.isGameOver())
					{
						last_hand_flag = true;
					}
					else
					{
						last_hand_flag = false;
					}
					
					scoreData = mEuchreView.eng_getScoreData();
					// Each team's trick total adds two score-data fields. A tie takes the lost
					// wording, so 3 to 2 reads as a win and 2 to 2 as a loss.
					team1Total = scoreData[6] + scoreData[8];
					team2Total = scoreData[7] + scoreData[9];
	
					if (team1Total > team2Total)
					{
						((TextView)iDialog.findViewById(R.id.LastGame)).setText("You won the last hand by\n"+String.valueOf(team1Total) + " tricks to " + String.valueOf(team2Total) + " !");							
					}
					else
					{
						((TextView)iDialog.findViewById(R.id.LastGame)).setText("You lost the last hand by\n"+String.valueOf(team2Total) + " tricks to " + String.valueOf(team1Total) + ".");							
					}
	
					// how many hands so far?
					handsPlayed = mEuchreView.eng_getHandsPlayed();
					
					// From six hands on, the two arrows are shown pulsing between 0.6 and 0.2
					// alpha every 300 ms.
					if (handsPlayed >= 6)
					{
						((ImageView)iDialog.findViewById(R.id.Arrow01)).setVisibility(View.VISIBLE);
						((ImageView)iDialog.findViewById(R.id.Arrow02)).setVisibility(View.VISIBLE);
						
						AlphaAnimation anim = new AlphaAnimation(0.6f, 0.2f);
			            anim.setRepeatCount(Animation.INFINITE);
			            anim.setRepeatMode(Animation.REVERSE);
			            anim.setDuration(300);
			            anim.setStartTime(0);
			            anim.setStartOffset(0);
			            anim.setFillBefore(false);
			            anim.setFillAfter(false);    
		
			            ((ImageView)iDialog.findViewById(R.id.Arrow01)).startAnimation(anim);
			            ((ImageView)iDialog.findViewById(R.id.Arrow02)).startAnimation(anim);
					}
	
					// Scores are cumulative, so each row shows the change from the row before:
					// totals 2, 3 and 7 show as 2, 1 and 4. Stance 1 prints (Mak), anything else
					// (Def).
					for (int i = 0 ; i < handsPlayed; i++)
					{
						rowLayout = new LinearLayout(this);
						rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
						rowLayout.setOrientation(LinearLayout.HORIZONTAL);
						
						scoreTextView = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2.0f);
						scoreTextView.setGravity(Gravity.CENTER);
						scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 6) / 10);
						scoreTextView.setLayoutParams(layoutParams);
						scoreTextView.setTextColor(Color.BLACK);
						scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
						
						if (i > 0)
						{
							scoreTextView.setText(String.valueOf(mEuchreView.m_team1Scores[i]-mEuchreView.m_team1Scores[i-1]));												
						}
						else
						{
							scoreTextView.setText(String.valueOf(mEuchreView.m_team1Scores[i]));
						}
						scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
						if (last_hand_flag && (i == handsPlayed-1))
						{
							scoreTextView.setTextColor(Color.argb(0xff, 0,0,150));
						}
						rowLayout.addView(scoreTextView);

						scoreTextView = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
						scoreTextView.setGravity(Gravity.CENTER);
						scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 3) / 10);
						scoreTextView.setLayoutParams(layoutParams);
						scoreTextView.setTextColor(Color.BLACK);
						scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
						
						if (mEuchreView.m_team1Stances[i] == 1)
						{
							scoreTextView.setText("(Mak)");						
						}
						else
						{
							scoreTextView.setText("(Def)");														
						}
						scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
						if (last_hand_flag && (i == handsPlayed-1))
						{
							scoreTextView.setTextColor(Color.argb(0xff, 0,0,150));
						}
						rowLayout.addView(scoreTextView);
						
						scoreTextView = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2.0f);
						scoreTextView.setGravity(Gravity.CENTER);
						scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 6) / 10);
						scoreTextView.setLayoutParams(layoutParams);
						scoreTextView.setTextColor(Color.BLACK);
						scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
						
						if (i > 0)
						{
							scoreTextView.setText(String.valueOf(mEuchreView.m_team2Scores[i]-mEuchreView.m_team2Scores[i-1]));												
						}
						else
						{
							scoreTextView.setText(String.valueOf(mEuchreView.m_team2Scores[i]));
						}
						
						scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
						if (last_hand_flag && (i == handsPlayed-1))
						{
							scoreTextView.setTextColor(Color.argb(0xff, 0,0,150));
						}
						rowLayout.addView(scoreTextView);
						
						scoreTextView = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
						scoreTextView.setGravity(Gravity.CENTER);
						scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 3) / 10);
						scoreTextView.setLayoutParams(layoutParams);
						scoreTextView.setTextColor(Color.BLACK);
						scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
						
						if (mEuchreView.m_team2Stances[i] == 1)
						{
							scoreTextView.setText("(Mak)");						
						}
						else
						{
							scoreTextView.setText("(Def)");														
						}
						
						scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
						if (last_hand_flag && (i == handsPlayed-1))
						{
							scoreTextView.setTextColor(Color.argb(0xff, 0,0,150));
						}
						rowLayout.addView(scoreTextView);
						
						review_layout.addView(rowLayout);
					}
						
					scoreTextView = new TextView(this);
					layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2.0f);
					scoreTextView.setGravity(Gravity.CENTER);
					scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 8) / 10);
					scoreTextView.setLayoutParams(layoutParams);
					scoreTextView.setTextColor(Color.BLACK);
					scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
					scoreTextView.setText(String.valueOf(scoreData[0]));								
					scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
					scoreLayout.addView(scoreTextView);					
	
					scoreTextView = new TextView(this);
					layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2.0f);
					scoreTextView.setGravity(Gravity.CENTER);
					scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 8) / 10);
					scoreTextView.setLayoutParams(layoutParams);
					scoreTextView.setTextColor(Color.BLACK);
					scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
					scoreTextView.setText(String.valueOf(scoreData[1]));								
					scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
					scoreLayout.addView(scoreTextView);
					
					// Scrolls to the bottom row: 8 hands of 60 px rows give 480.
					mDialogScrollTo = handsPlayed * rowHeight;
					mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_SCROLL_DIALOG), 10);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the menu per stage; any other stage clears it and shows nothing.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		menu.clear(); 
		MenuInflater inflater = getMenuInflater();
		switch (mAppState) {
			case EUCHRE_STATE_NEWGAME_SETTINGS:

				inflater.inflate(R.menu.menu_full, menu);
				if (isGoogleSwitchedOn() && !isSignedIn())
				{
					final MenuItem menuItem	= menu.findItem(R.id.menuitem12);
					if (menuItem != null)
					{
						menuItem.setVisible(false);
					}
				}
				
				// no exit from here
				final MenuItem menuItem	= menu.findItem(R.id.menuitem1);
				if (menuItem != null)
				{
					menuItem.setVisible(false);
				}
	
				// don't want hint in this page
				final MenuItem menuItem2	= menu.findItem(R.id.menuitem7);
				if (menuItem2 != null)
				{
					menuItem2.setVisible(false);
				}
				final MenuItem menuItem4	= menu.findItem(R.id.menuitem10);
				if (menuItem4 != null)
				{
					menuItem4.setVisible(false);
				}
				break;
				
			case EUCHRE_STATE_STATS:

				inflater.inflate(R.menu.menu_stats, menu);
				break;
	
			case EUCHRE_STATE_GAMEPLAY:
				{
					// During play the menu appears only when the board can be interrupted and the
					// match is live.
					if ((mEuchreView != null) && mEuchreView.IsGameInterruptibleNow() && !mEuchreView.isGameOver())
					{
						inflater.inflate(R.menu.menu_full, menu);
						
						if (isGoogleSwitchedOn() && !isSignedIn())
						{
							final MenuItem menuItem3	= menu.findItem(R.id.menuitem12);
							if (menuItem3 != null)
							{
								menuItem3.setVisible(false);
							}
						}
					
						if ( (mEuchreView.isMoveValidForHint() == false) ||
							 mEuchreView.isGameOver() ||
							 mEuchreView.isHintThinkingInProgress())
						{
							// Disable menu item
							final MenuItem menuItem3	= menu.findItem(R.id.menuitem7);
							if (menuItem3 != null)
							{
								menuItem3.setVisible(false);
							}
						}
					
						final MenuItem menuItem3	= menu.findItem(R.id.menuitem10);
						if (menuItem3 != null)
						{
							menuItem3.setVisible(false);
						}
						
					}
				}
				break;
	
		default:
			break;
		}

		return true;
	}	

	/**
	 * The splash screen drops dialogs left from an earlier session, and a paused human-turn match
	 * continues.
	 */
	@Override
	protected void onResume() {

		if (mAppState==EUCHRE_STATE_SPLASH)
		{
			removeDialog(EUCHRE_DIALOG_GAME_OVER);
			removeDialog(EUCHRE_DIALOG_RECOMMEND_WARNING);
			removeDialog(EUCHRE_DIALOG_SPLAT_CONFIRM);
			removeDialog(EUCHRE_DIALOG_PLAYER_SELECTION);
			removeDialog(EUCHRE_DIALOG_SPLAT_CONFIRM_STATS);
			removeDialog(EUCHRE_DIALOG_ILLEGAL_MOVE);

			removeDialog(EUCHRE_DIALOG_ROUND_OVER);
			removeDialog(EUCHRE_DIALOG_UPGRADE);
			removeDialog(EUCHRE_DIALOG_RESET_STATS);
			removeDialog(EUCHRE_DIALOG_VERSION_POPUP_INTRO);
			removeDialog(EUCHRE_DIALOG_RESET_RULES);
			removeDialog(EUCHRE_DIALOG_CORRUPT_FILE);

			removeDialog(EUCHRE_DIALOG_SIGNIN);

		}
		
		if (mEuchreView != null)
		{
			if (mIsPaused && (mAppState == EUCHRE_STATE_GAMEPLAY) 
					&& !mEuchreView.isAIMove() 
					&& !mEuchreView.isGameOver())
			{
				mIsPaused = false;

				processNextGameStage();
		    }		
		}
		mIsPaused = false;
		super.onResume();
	}

    @Override
    protected void onStart() {

    	super.onStart();
    }
    
    @Override
    protected void onStop() {

    	super.onStop();
    }

	/**
	 * Fetches engine stats, keeps the maxima, logs achievements when signed in, and returns
	 * whether a popup started. The flag only affects the smackdown popup.
	 */
	public boolean processEngineStatsAfterHand(boolean flag)
	{
		if ((mEuchreView != null) && !mEuchreView.isDemo())
		{
			mEngineStats_Live = mEuchreView.eng_getEngineStats();

			// keep the best values seen so far
			int steamroller = getEngineStatValue(KAchievement_Steamroller);
			if (steamroller > mMaxSteamroller)
			{
				mMaxSteamroller = steamroller;
			}

			int runner = getEngineStatValue(KAchievement_Runner);
			if (runner > mMaxRunner)
			{
				mMaxRunner = runner;
			}

			// check for achievements
			if (isSignedIn())
			{
				processGoogleLogging();
			}

			return testForGraphicPopup(true);
		}
		return false;
	}


    /**
     * Unlocks tiered achievements from engine counters and the two maxima, and counts the golds
     * earned in this call. It then loads the achievement list in the background to count golds
     * already unlocked.
     */
    @Override
    public void processGoogleLogging()
    {
        if (!isSignedIn()) {
            return;
        }


        int numGolds = 0;

        //log the achievements
        int tricksyCount = getEngineStatValue(KAchievement_Tricksy);
        Log.i("AI", "KAchievement_Tricksy " + String.valueOf(tricksyCount));
        if (tricksyCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_tricksy_bronze));
        }
        if (tricksyCount >= 200) {
            mAchievementsClient.unlock(getString(R.string.achievement_tricksy_silver));
        }
        if (tricksyCount >= 5000) {
            mAchievementsClient.unlock(getString(R.string.achievement_tricksy_gold));
            numGolds++;
        }

        int aceCount = getEngineStatValue(KAchievement_Ace);
        Log.i("AI", "KAchievement_Ace " + String.valueOf(aceCount));
        if (aceCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_ace_bronze));
        }
        if (aceCount >= 50) {
            mAchievementsClient.unlock(getString(R.string.achievement_ace_silver));
        }
        if (aceCount >= 1000) {
            mAchievementsClient.unlock(getString(R.string.achievement_ace_gold));
            numGolds++;
        }

        Log.i("AI", "KAchievement_Runner " + String.valueOf(mMaxRunner));
        if (mMaxRunner >= 3) {
            mAchievementsClient.unlock(getString(R.string.achievement_runner_bronze));
        }
        if (mMaxRunner >= 8) {
            mAchievementsClient.unlock(getString(R.string.achievement_runner_silver));
        }
        if (mMaxRunner >= 12) {
            mAchievementsClient.unlock(getString(R.string.achievement_runner_gold));
            numGolds++;
        }



        int gamerCount = getEngineStatValue(KAchievement_Gamer);
        Log.i("AI", "KAchievement_Gamer " + String.valueOf(gamerCount));
        if (gamerCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_gamer_bronze));
        }
        if (gamerCount >= 25) {
            mAchievementsClient.unlock(getString(R.string.achievement_gamer_silver));
        }
        if (gamerCount >= 500) {
            mAchievementsClient.unlock(getString(R.string.achievement_gamer_gold));
            numGolds++;
        }

        Log.i("AI", "KAchievement_Steamroller " + String.valueOf(mMaxSteamroller));
        if (mMaxSteamroller >= 3) {
            mAchievementsClient.unlock(getString(R.string.achievement_steamroller_bronze));
        }
        if (mMaxSteamroller >= 8) {
            mAchievementsClient.unlock(getString(R.string.achievement_steamroller_silver));
        }
        if (mMaxSteamroller >= 12) {
            mAchievementsClient.unlock(getString(R.string.achievement_steamroller_gold));
            numGolds++;
        }


        int riskTakerCount = getEngineStatValue(KAchievement_Risktaker);
        Log.i("AI", "KAchievement_Risktaker " + String.valueOf(riskTakerCount));
        if (riskTakerCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_risk_taker_bronze));
        }
        if (riskTakerCount >= 15) {
            mAchievementsClient.unlock(getString(R.string.achievement_risk_taker_silver));
        }
        if (riskTakerCount >= 100) {
            mAchievementsClient.unlock(getString(R.string.achievement_risk_taker_gold));
            numGolds++;
        }

        int allAloneCount = getEngineStatValue(KAchievement_AllAlone);
        Log.i("AI", "KAchievement_AllAlone " + String.valueOf(allAloneCount));
        if (allAloneCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_all_alone_bronze));
        }
        if (allAloneCount >= 10) {
            mAchievementsClient.unlock(getString(R.string.achievement_all_alone_silver));
        }
        if (allAloneCount >= 100) {
            mAchievementsClient.unlock(getString(R.string.achievement_all_alone_gold));
            numGolds++;
        }

        int loneMasterCount = getEngineStatValue(KAchievement_LoneMaster);
        Log.i("AI", "KAchievement_LoneMaster " + String.valueOf(loneMasterCount));
        if (loneMasterCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_lone_master_bronze));
        }
        if (loneMasterCount >= 10) {
            mAchievementsClient.unlock(getString(R.string.achievement_lone_master_silver));
        }
        if (loneMasterCount >= 100) {
            mAchievementsClient.unlock(getString(R.string.achievement_lone_master_gold));
            numGolds++;
        }

        int masterCount = getEngineStatValue(KAchievement_Master);
        Log.i("AI", "KAchievement_Master " + String.valueOf(masterCount));
        if (masterCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_maker_master_bronze));
        }
        if (masterCount >= 50) {
            mAchievementsClient.unlock(getString(R.string.achievement_maker_master_silver));
        }
        if (masterCount >= 500) {
            mAchievementsClient.unlock(getString(R.string.achievement_maker_master_gold));
            numGolds++;
        }

        int dohCount = getEngineStatValue(KAchievement_Doh);
        if (dohCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_doh));
        }

        int wipeoutCount = getEngineStatValue(KAchievement_Wipeout);
        if (wipeoutCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_wipeout));
        }

        int stealCount = getEngineStatValue(KAchievement_Steal);
        if (stealCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_steal));
        }

        int routCount = getEngineStatValue(KAchievement_Rout);
        if (routCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_rout));
        }

        int potatoCount = getEngineStatValue(KAchievement_Potato);
        if (potatoCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_couch_potato));
        }

        int asleepCount = getEngineStatValue(KAchievement_Asleep);
        if (asleepCount >= 1) {
        mAchievementsClient.unlock(getString(R.string.achievement_asleep));
        }

        int smackdownCount = getEngineStatValue(KAchievement_Smackdown);
        if (smackdownCount >= 1) {
            mAchievementsClient.unlock(getString(R.string.achievement_smackdown));
        }


        // updateCounterAchievements runs when the load finishes; a failed load changes nothing.
        mAchievementsClient.load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer> >() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer> > task) {
                AnnotatedData<AchievementBuffer> res= null;

                if (task.isSuccessful()) {
                    res = task.getResult();
                }

                if (res == null) {
                    return;
                }

                AchievementBuffer buffer = res.get();

                updateCounterAchievements(buffer);
            }
        });


        //if we have 5 golds, send pro achievement
        if (numGolds >= 5 || mTotalGoldsAchieved_FromGPG >= 5 ) {
            // The stored gold count may still come from an earlier load, because the load above
            // completes later.
            mAchievementsClient.unlock(getString(R.string.achievement_euchre_pro));
        }

        //if we have 9 golds, send master achievement
        if (numGolds >= 9 || mTotalGoldsAchieved_FromGPG >= 9) {
            mAchievementsClient.unlock(getString(R.string.achievement_euchre_master));
        }

    }

    /**
     * Advances play, doing nothing while the board is missing or inactive. Game over opens its
     * dialog, a stopped demo waits, an AI turn starts a search, and the first human trick-score
     * stage shows welcome 3 once.
     */
    protected void processNextGameStage()
    {
        if (mEuchreView == null || mEuchreView.isBoardInactive()) {
            return;
        }

        if (mAppState == EUCHRE_STATE_GAMEPLAY) {
            InvalidateActionBar();

            if (mActionBarAlwaysShown && mFullScreenAdShowing == false) {
                ShowActionBar(false);
            }

        }

        if (mEuchreView.isGameOver()) {
            showDialog(EUCHRE_DIALOG_GAME_OVER);
        } else if (mIsStopped && mEuchreView.isDemo()) {
            ;
        } else if (mEuchreView.isAIMove()) {
            mEuchreView.findAIMove(false);
        } else if (!mWelcome3Done && mEuchreView.eng_getGameStage() == EuchreGridView.EStageResolveTrickScore
                    && mEuchreView.isHumanMove())
        {
            showDialog(EUCHRE_DIALOG_WELCOME_3);
            mWelcome3Done = true;
        }

    }

    /**
     * Records the end of a single-player match against the line-up's level, then takes the engine
     * stats as the new start-of-match snapshot.
     */
    protected void processStatsAtEndOfGame(boolean forceLoss, boolean forceDraw, boolean delayInterstitial)
    {
        if (mEuchreView == null) {
            return;
        }


        //save stats - update then save
        int level = getDifficultyOfGame()-1;

        // The level is the difficulty minus one, so the default line-up gives 9.
        mEngineStats_StartOfMatch = mEuchreView.eng_getEngineStats();


        if (mEuchreView.isSinglePlayerGame()) {
            // Forced draws touch only the level counters and return before analytics.
            if (forceDraw) {
                mStatsPerLevel[level].mDraws++;

                attemptShowInterstitial(!delayInterstitial, false, false, 1);
                return;
            } else if (forceLoss) {
                // Forced losses update the level and the characters, then return before analytics.
                mStatsPerLevel[level].mLosses++;
                //on a loss, the partner gains a loss and both opponents gain a win
                StatsForCharacter partner = mStatsPerCharacter[mPlayerSelection[2]];
                partner.mLosses++;
                StatsForCharacter opponentA = mStatsPerCharacter[mPlayerSelection[1]];
                opponentA.mWins++;
                StatsForCharacter opponentB = mStatsPerCharacter[mPlayerSelection[3]];
                opponentB.mWins++;
                partner.mLossesWithPlayer++;
                opponentA.mWinsAgainstPlayer++;
                opponentB.mWinsAgainstPlayer++;
                attemptShowInterstitial(!delayInterstitial, false, false, 2);
                return;
            } else {
                boolean skipShowRating = false;
                // Normal result: a win may open the rating dialog, which then skips the ad.
                if (mEuchreView.userWonVsAI()) {
                    mStatsPerLevel[level].mWins++;

                    //test to show the rating dialog
                    skipShowRating = testShowRatingDialog();

                } else if (mEuchreView.userLostVsAI()) {
                    mStatsPerLevel[level].mLosses++;
                } else if (mEuchreView.userDrawVsAI()) {
                    mStatsPerLevel[level].mDraws++;
                }



                //on a win, the partner gains a win and both opponents gain a loss
                if (mEuchreView.userWonVsAI()) {
                    StatsForCharacter partner = mStatsPerCharacter[mPlayerSelection[2]];
                    partner.mWins++;
                    StatsForCharacter opponentA = mStatsPerCharacter[mPlayerSelection[1]];
                    opponentA.mLosses++;
                    StatsForCharacter opponentB = mStatsPerCharacter[mPlayerSelection[3]];
                    opponentB.mLosses++;
                    partner.mWinsWithPlayer++;
                    opponentA.mLossesAgainstPlayer++;
                    opponentB.mLossesAgainstPlayer++;
                } else if (mEuchreView.userLostVsAI()) {
                    StatsForCharacter partner = mStatsPerCharacter[mPlayerSelection[2]];
                    partner.mLosses++;
                    StatsForCharacter opponentA = mStatsPerCharacter[mPlayerSelection[1]];
                    opponentA.mWins++;
                    StatsForCharacter opponentB = mStatsPerCharacter[mPlayerSelection[3]];
                    opponentB.mWins++;
                    partner.mLossesWithPlayer++;
                    opponentA.mWinsAgainstPlayer++;
                    opponentB.mWinsAgainstPlayer++;
                }

                //show interstitial if we won or lost
                if(HelperAPIs.getAndroidVersion() >= 8 && !skipShowRating) {
                    // The ad runs only on version 8 and above. When asked to wait without fast
                    // animation it is postponed, and message 8 carries it out.
                    if (mEuchreView.userWonVsAI()) {
                        AIFNET_popup_type = 1;
                    }                else {
                        AIFNET_popup_type = 2;
                    }

                    if (delayInterstitial) {
                        if (mFastAnimation) {
                            attemptShowInterstitial(false, AIFNET_popup_type == 0, false, AIFNET_popup_type);
                        } else {
                            mShowDelayedInterstitial = true;
                        }
                    } else {
                        attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
                    }
                }
            }


            //track google analytics
            mGamesCompleted_Analytics++;
            if (mEuchreView.userWonVsAI()) {
                trackerSend("GameOver", "Win 1p", String.valueOf(level), level);
            } else if (mEuchreView.userLostVsAI()) {
                trackerSend("GameOver", "Loss 1p", String.valueOf(level), level);
            } else if (mEuchreView.userDrawVsAI()) {
                trackerSend("GameOver", "Draw 1p", String.valueOf(level), level);
            }

            // Analytics are sent for every normally recorded single-player result.
            trackerSend("GameOver", "Speedup AI", String.valueOf(mEuchreView.mSpeedUpAI), 0);
            trackerSend("GameOver", "Show Faces", String.valueOf(mShowFaces), mShowFaces?1:0);
            trackerSend("GameOver", "Animate Faces", String.valueOf(mAnimateFaces), mAnimateFaces?1:0);
            trackerSend("GameOver", "SFX On", String.valueOf(mSoundManager.mSfxOn), mSoundManager.mSfxOn?1:0);
            trackerSend("GameOver", "Show Popups", String.valueOf(mShowPopups), mShowPopups?1:0);
            trackerSend("GameOver", "Tap to clear trick", String.valueOf(mTapToClearTrick), mTapToClearTrick?1:0);
            trackerSend("GameOver", "Pieces", String.valueOf(mPieceSelection), mPieceSelection);

            trackerSend("GameOver", "Fast Animation", String.valueOf(mFastAnimation), mFastAnimation?1:0);
            trackerSend("GameOver", "Screen Transitions", String.valueOf(mScreenTransitions), mScreenTransitions?1:0);
            trackerSend("GameOver", "Background Selection", String.valueOf(mBackgroundSelection), mBackgroundSelection);

            // From the second completed game on, each game reports the changed-appearance flags.
            if (mGamesCompleted_Analytics >= 2) {
                if (mChangedBoardorPieces) {
                    trackerSend("GameOver", "Pieces Changed 2 games", String.valueOf(mPieceSelection), mPieceSelection);
                }

                if (mChangedBackground) {
                    if (mCustomBackground != null) {
                        trackerSend("GameOver", "Background changed 2 games", "Custom", 0);
                    } else {
                        trackerSend("GameOver", "Background changed 2 games", String.valueOf(mBackgroundSelection), mBackgroundSelection);
                    }
                }

            }


        }

    };


    /**
     * Fills the level table and the overall rating and win rate.
     */
    public void refreshStatsScreen()
    {

        int totalWins = 0;
        int totalLosses = 0;
        int totalDraws = 0;

        /**
         * The rating starts at 10. Each played level d adds 5*d*d, scaled by the share of
         * points taken there, with a draw counting as half a win.
         */
        int numPoints = 10;
        // Covers levels 1 to 13. Example: level 9 with 3 wins and 1 draw gives 405 × 7 / 8 = 354
        // points, a rating of 364 and 87%.
        for (int d=1; d<14; d++) {
            int wins=mStatsPerLevel[d].mWins;
            int losses=mStatsPerLevel[d].mLosses;
            int draws=mStatsPerLevel[d].mDraws;
            int total = wins+losses+draws;
            totalWins += wins; totalLosses += losses; totalDraws += draws;
            if (total > 0) {
                numPoints += ((5 * d * d) * (2*wins + draws)) / (2*total);
            }

            int pct = -1;
            if (total > 0) {
                pct = (100*wins + 50*draws) / total;
            }

            if (wins>0) {
                ((TextView) findViewById(winTextViews[d])).setText(String.valueOf(mStatsPerLevel[d].mWins));
            } else {
                ((TextView) findViewById(winTextViews[d])).setText("-");
            }
            if (mStatsPerLevel[d].mDraws>0) {
                ((TextView) findViewById(drawTextViews[d])).setText(String.valueOf(mStatsPerLevel[d].mDraws));
            } else {
                ((TextView) findViewById(drawTextViews[d])).setText("-");
            }
            if (mStatsPerLevel[d].mLosses>0) {
                ((TextView) findViewById(lossTextViews[d])).setText(String.valueOf(mStatsPerLevel[d].mLosses));
            } else {
                ((TextView) findViewById(lossTextViews[d])).setText("-");
            }

            if (pct >= 0) {
                ((TextView) findViewById(winPCTTextViews[d])).setText(String.valueOf(pct)+"%");
            } else {
                ((TextView) findViewById(winPCTTextViews[d])).setText("-");
            }
        }

        ((TextView) findViewById(R.id.Rating)).setText(getString(R.string.your_rating)+" ?");
        ((TextView) findViewById(R.id.OverallPCT)).setText(getString(R.string.win_rate)+"  - ");
        // With no games recorded, the rating shows ? and the win rate shows a dash.
        if (totalWins+totalLosses+totalDraws > 0) {
            int overallPct = (100*totalWins + 50*totalDraws) / (totalWins+totalLosses+totalDraws);
            ((TextView) findViewById(R.id.Rating)).setText(getString(R.string.your_rating)+" "+String.valueOf(numPoints));
            ((TextView) findViewById(R.id.OverallPCT)).setText(getString(R.string.win_rate)+" "+String.valueOf(overallPct)+"%");
        }

    }


    /**
     * Either way the records file is rewritten; restoring first reloads it.
     */
    @Override
    public void responseToRestoreOldStats(boolean wantsToRestore)
    {
        if (wantsToRestore) {
            restoreEverything(true);

            saveEverything(true);
        } else {
            saveEverything(true);
        }
    }

    /**
     * Restore state
     *
     * Loads the saved stats and, unless told to skip it, the saved game in progress.
     */
    public boolean restoreEverything(boolean ignoreGame)
    {
        // The stats load is unchecked, and a missing file leaves the counters as they are.
        try {
            FileInputStream inputStream = openFileInput(SAVED_RECORDS_NAME);
            loadStatsFromStream(inputStream, false);

        } catch (java.io.FileNotFoundException err) {
        }






        //check for a save
        if (mAppState != EUCHRE_STATE_GAMEPLAY || mEuchreView == null || ignoreGame) {
            // Returns true without touching the game file when the game part is skipped.
            return true;
        }

        // Returns false only when the game file cannot be opened. A corrupt save still returns
        // true after queueing the corrupt message a second later and logging it.
        try (FileInputStream inputStream = openFileInput(SAVED_GAME_NAME)) {
            if (!mEuchreView.RestoreSavedGame(inputStream)) {
                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_SHOW_CORRUPT_MESSAGE), 1000);
                trackerSend("Event", "Corrupt Save", null, 1);
            }
            return true;
        } catch (IOException err) {
        }


        return false;
    }

    /**
     * Save state.
     * Saves the local values and stats, and the current match unless told to skip it.
     */
    public boolean saveEverything(boolean ignoreGame)
    {
        //save out all vals into locals
        saveLocalVals();

        // The records are rewritten on every call. Stats failures do not change the result; only
        // the match save does.
        try {
            FileOutputStream outputStream = openFileOutput(SAVED_RECORDS_NAME, MODE_PRIVATE);
            saveStatsToStream(outputStream);

        } catch (java.io.FileNotFoundException err) {
        }


        if (!ignoreGame) {
            return saveMatch();
        } else {
            return true;
        }
    }
	
	
	
	private boolean mBackIsAllowed;//when false, leaving a match prompts first.
	
	
	
	
	@Override
	public int GetDialogBackground() { return R.drawable.dialog_bg;}
	public boolean Get_TargettingChildren() { return false; }
	@Override
	public int Get_AdContainerID() { return R.id.adcontainer; }
	@Override
	public long GetPKID() { return 4294967295L; }
	@Override
	public int Get_ColourForPleaseWait() { return Color.WHITE; }
	@Override
	public int GetAIFNET_Default_Pop() { return 50; }
	@Override
	public int GetAIFNET_Default_StartPop() { return 50; }
	public boolean UsesMultiplayer() { return false; }
	@Override
	public void PrepareDialogReminder() { }
	@Override
	public boolean UsesCloudSave() { return false; }
	@Override
	public boolean ThisAppForcesNonPersonalisedAds() { return false; }
	
	@Override
	public boolean IsAmazonVersion()
	{
		return false;
	}
	@Override
	public boolean IsVersionPaid()
	{
		return false;
	}
	@Override
	public boolean NeedsLicenceCheck() 
	{ 
		return true;
	}
	@Override
	public boolean DoPrivacyPolicy() 
	{ 
		return true;
	}
	
	@Override
	public boolean isDebugBuild_DoNotUseOutsideOfDefinition() 
	{ 
		return false;
	 }
	
	@Override
	public int getGooglePlusText_ViewID() { return R.id.TextViewGoogle; }
	@Override
	public int getSignInButton_ViewID() { return R.id.sign_in_button; }
	@Override
	public int getSignOutButton_ViewID() { return R.id.sign_out_button; }
	@Override
	public int getGooglePlusText1_StringID() { return R.string.google1; }
	@Override
	public int getGooglePlusText2_StringID() { return R.string.google2; }
	
	
	    /**
	     * Runs only on layouts with a ScrollView. Any pending tick is removed first, so only one
	     * chain runs.
	     */
	    public void startScrollingTimer()
	    {
	    	ScrollView sv = ((ScrollView)findViewById(R.id.ScrollView));
	    	if(sv != null && mScrollTimerHandler != null && mUpdateTimeTask != null)
	    		{
		    	   mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
		           mScrollTimerHandler.postDelayed(mUpdateTimeTask, 100);
	    		}
	    }
	    public void stopScrollingTimer()
	    {
	    	if(mScrollTimerHandler != null && mUpdateTimeTask != null)
	    		mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
	    }
	    
	
	/**
	 * Writes every preference that onCreate reads, plus the base's own, and commits synchronously.
	 */
	public void saveLocalVals()
	{
		SharedPreferences settings = getSharedPreferences(EUCHRE_PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("statusBar", mHideStatusBar);//these don't come from google play, they're user settings.
	    editor.putBoolean("screenTransitions", mScreenTransitions);//these don't come from google play, they're user settings.
	    editor.putBoolean("mShowPopups", this.mShowPopups);//these don't come from google play, they're user settings.
	    editor.putBoolean("tapToClearTrick", this.mTapToClearTrick);
	    editor.putBoolean("fastAnimation", this.mFastAnimation);
	    editor.putBoolean("showThinking", this.mShowThinking);
	    editor.putBoolean("sfx", this.mSoundManager.mSfxOn);
	    editor.putBoolean("lastSoundChoice", this.mLastIntroSoundChoice);
	    editor.putInt("pieceSelection", this.mPieceSelection);
	    editor.putInt("backgroundSelection", this.mBackgroundSelection);
	    
	    editor.putInt("player1", this.mPlayerSelection[0]);
	    editor.putInt("player2", this.mPlayerSelection[1]);
	    editor.putInt("player3", this.mPlayerSelection[2]);
	    editor.putInt("player4", this.mPlayerSelection[3]);
	    editor.putInt("humanPlayers", this.mHumanPlayers);
	    editor.putInt("runCount", this.mRunCount);
	    editor.putInt("ratingCounter", this.mRatingMessageCounter);
	    editor.putBoolean("welcome1", this.mWelcome1Done);
	    editor.putBoolean("welcome2", this.mWelcome2Done);
	    editor.putBoolean("welcome3", this.mWelcome3Done);
	    editor.putBoolean("welcome4", this.mWelcome4Done);
	    
	    editor.putBoolean("promo1", this.mHeartsPromoDone);
	    
	    
	    editor.putBoolean("showFaces", this.mShowFaces);
	    editor.putBoolean("animateFaces", this.mAnimateFaces);
	    editor.putBoolean("showLegalMoves", this.mShowLegalMoves);

	    
	    
	    editor.putInt("versionDialog", this.mVersionDialogDoneUpTo);
	    
	    editor.putInt("mStickTheDealer", this.mStickTheDealer);
	    editor.putInt("mTargetScore", this.mTargetScore);
	    editor.putInt("mCanadianLoner", this.mCanadianLoner);
	    
	    editor.putInt("mTurnItUpTheDealer", this.mTurnItUpTheDealer);

	    editor.putInt("playButtonPresses", this.mPlayButtonPresses);
	    
	    editor.putInt("userID", this.mUserID);
	    editor.putInt("matchID", this.mMatchID);
	    
	    editor.putInt("speedupAI", this.mSpeedupAI);
	    editor.putBoolean("showWinning", this.mShowWinning);
	    
	    
	    editor.putInt("mMaxRunner", this.mMaxRunner);
	    editor.putInt("mMaxSteamroller", this.mMaxSteamroller);

	    // The ART_LOGGING_VERSION suffix makes these keys differ from earlier unsuffixed ones, so bumping the
	    // number resets these flags for every user.
	    editor.putBoolean("changedBoardorPieces"+String.valueOf(ART_LOGGING_VERSION), this.mChangedBoardorPieces);
	    editor.putBoolean("changedBackground"+String.valueOf(ART_LOGGING_VERSION), this.mChangedBackground);
	    editor.putInt("mGamesCompleted_Analytics"+String.valueOf(ART_LOGGING_VERSION), this.mGamesCompleted_Analytics);
	    
	    //base part:
	    saveSettings_Base(editor);
	    
	    // A null path removes the stored one.
	    if(mCustomBackgroundPath != null)
	    {
	    	editor.putString("customBackground", mCustomBackgroundPath.toString());
	    }
	    else
	    {
	    	editor.putString("customBackground", null);
	    }
	    
	    
	    
	    editor.commit();
	}
	/**
	 * Small sound player on a pool of four music streams. Effects play at the current music volume
	 * fraction, so 9 of 15 gives 0.6 on both channels.
	 */
	public class SoundManager 
	{
		private AudioManager mAudioManager;
		public boolean mSfxOn;
		private int[] mLoadedSFXIDs;
		private Context mContext;
		private SoundPool mSoundPool;
	
		public void initSounds(Context theContext, int numsounds) 
		{
			mContext=theContext;
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 	mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		 	mLoadedSFXIDs = new int[numsounds];
		}
	
		public void addSound(int Index,int SoundID)
		{
			// The index must be below the count given to initSounds; the pool loads the sound
			// asynchronously.
			mLoadedSFXIDs[Index]= mSoundPool.load(mContext, SoundID, 1);
		}
		
		/**
		 * Loop count -1 repeats the sound until it is stopped.
		 */
		public void playLoopedSound(int index) 
		{
			if(mSfxOn)
			{
				float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume = streamVolumeCurrent / streamVolumeMax;
				mSoundPool.play(mLoadedSFXIDs[index], volume, volume, 1, -1, 1f);
				
			}
		}
	
		public void playSound(int index) 
		{
			if(mSfxOn)
			{
				float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume = streamVolumeCurrent / streamVolumeMax;
				mSoundPool.play(mLoadedSFXIDs[index], volume, volume, 1, 0, 1f);
				
			}
		}
		
		/**
		 * The volume keys adjust the music stream and show the system volume display.
		 */
		public void decreaseVolume()
		{
			if (mAudioManager != null)
			    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			    								 AudioManager.ADJUST_LOWER,
			    								 AudioManager.FLAG_SHOW_UI);
		}
		
		public void increaseVolume()
		{
			if (mAudioManager != null)
			    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			    								 AudioManager.ADJUST_RAISE,
			    								 AudioManager.FLAG_SHOW_UI);
		}
	}
	
	
    /**
     * Picks at most one popup in a fixed priority, smackdown first unless the caller hides it and
     * euchre last, then starts it. Returns false when popups are off.
     */
    public boolean testForGraphicPopup(boolean ForceHide)
    {
    	
    	if(!mShowPopups)
    		return false;//prefs.
    	
    	boolean bDidPopup = false;
    	int popupscreenid = -1;
    	if(getEngineStatJustHappened(KAchievement_Smackdown) && !ForceHide)//smackdown
    		popupscreenid = KAchievement_Smackdown;
    	else if(getEngineStatJustHappened(KAchievement_Wipeout))//wipeout
    		popupscreenid = KAchievement_Wipeout;
    	else if(getEngineStatJustHappened(KAchievement_Asleep))//asleep
    		popupscreenid = KAchievement_Asleep;
    	else if(getEngineStatJustHappened(KAchievement_Potato))//couch potato
    		popupscreenid = KAchievement_Potato;
    	else if(getEngineStatJustHappened(KAchievement_LoneMaster))//lonemaster
        	popupscreenid = KAchievement_LoneMaster;
    	else if(getEngineStatJustHappened(KAchievement_Master))//trickmaster
        	popupscreenid = KAchievement_Master;
    	else if(getEngineStatJustHappened(KAchievement_Doh))//doh
        	popupscreenid = KAchievement_Doh;
    	else if(getEngineStatJustHappened(KAchievement_Rout))//rout
        	popupscreenid = KAchievement_Rout;
    	else if(getEngineStatJustHappened(KAchievement_Steal))//steal
        	popupscreenid = KAchievement_Steal;
    	else if(getEngineStatJustHappened(KAchievement_Euchred))//euchred
        	popupscreenid = KAchievement_Euchred;
    	else if(getEngineStatJustHappened(KAchievement_Euchred_o))//euchre
        	popupscreenid = KAchievement_Euchred_o;
    	
    	
    	
    	if(popupscreenid != -1)
    	{
    		startPopupGraphicAnimation(popupscreenid);
    		bDidPopup = true;
    	}

    	return bDidPopup;
    }
    
    /**
     * Shows the achievement's image and sound, scales it up from its centre over 500 ms, holds,
     * then fades from 2200 ms over 800 ms to end at 3000 ms. The end listener then hides it and
     * opens round-over.
     */
    public void startPopupGraphicAnimation(int screenToPopup)
    {
    	if(screenToPopup == -1)
    		return ;
    	 
    	View viewToAnimate = findViewById(R.id.popup_graphic);
    	if(viewToAnimate == null)
    		{
    		return ;
    		}
 		
 		switch(screenToPopup)
 		{
 			case KAchievement_Smackdown://smackdown
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_smackdown);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			case KAchievement_Wipeout://wipeout
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_wipeout);
 				mSoundManager.playSound(SFX_FAIL);
 				break;
 			case KAchievement_Asleep://asleep
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_asleep);
 				mSoundManager.playSound(SFX_FAIL);
 				break;
 			case KAchievement_Potato://couch potato
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_couchpotato);
 				mSoundManager.playSound(SFX_FAIL);
 				break;	
 			case KAchievement_LoneMaster://lone master
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_lonemaster);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			case KAchievement_Master://trickmaster
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_trickmaster);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			case KAchievement_Doh://doh
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_doh);
 				mSoundManager.playSound(SFX_FAIL);
 				break;
 			case KAchievement_Rout://rout
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_rout);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			case KAchievement_Steal://steal
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_steal);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			case KAchievement_Euchred://euchred
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_euchred);
 				mSoundManager.playSound(SFX_FAIL);
 				break;
 			case KAchievement_Euchred_o://euchre
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_euchre);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 			default://paranoia.
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_doh);
 				mSoundManager.playSound(SFX_SUCCESS);
 				break;
 				
 		}
    	viewToAnimate.setVisibility(View.VISIBLE);
    	
    	// The size is read before the animation starts and gives the scale pivot at half width and
    	// half height.
    	short viewWidth = (short)viewToAnimate.getWidth();
		short viewHeight = (short)viewToAnimate.getHeight();
		
    	View mainlayout = findViewById(R.id.MainLayout);

    	int maxLeft = mainlayout.getLeft();
    	int maxTop = mainlayout.getTop();
    	int maxRight = maxLeft + mainlayout.getWidth();
    	int maxBottom = maxTop + mainlayout.getHeight();
    	
    	
    	AnimationSet animation = new AnimationSet(true);
		if(mInterp_in != null)
			animation.setInterpolator(mInterp_in);
 
		
	    //scale
		Animation scaleeffect = new ScaleAnimation(0f, 1f, 0f, 1f, viewWidth/2, viewHeight/2);
		long durationmillis = 500;
		scaleeffect.setDuration(durationmillis);
		scaleeffect.setStartTime(0);
		scaleeffect.setStartOffset(0);
		scaleeffect.setFillBefore(true);
		scaleeffect.setFillAfter(true);
		
		animation.addAnimation(scaleeffect);
		//end scale
		
		
	    
	  //fade out.
	    Animation fadeEffect = new AlphaAnimation(1f, 0f);
		long startAt = 2200;
		durationmillis = 800;
		fadeEffect.setStartTime(0);
		fadeEffect.setStartOffset(startAt);
		fadeEffect.setDuration(durationmillis);
		fadeEffect.setFillAfter(true);
		fadeEffect.setInterpolator(null);//none
	
		animation.addAnimation(fadeEffect);
	    
	    //end fade out
	    
		
		animation.setAnimationListener(animationListener_PopupGraphic_EndHand);
		
		
		viewToAnimate.startAnimation(animation);
    }

	/**
	 * Decides whether leaving is allowed: always outside play or after the match, never while the
	 * board cannot be interrupted. Otherwise it clears dragging; a back request in a live match
	 * not yet allowed to leave opens the leave prompt and returns false.
	 */
	public boolean testLeaveGame(int keyCode)
	{
		if(mAppState == EUCHRE_STATE_GAMEPLAY)
		{
			if(mEuchreView.isMatchOver())
			{
				return true;
			}
			else if(!mEuchreView.IsGameInterruptibleNow())
			{
				return false;
			}
			else
			{
				mEuchreView.clearAllDraggingAndAnimation();
				
				if(keyCode == -1 && mBackIsAllowed == false && !mEuchreView.isMatchOver())
				{
					
					if(!mEuchreView.isSinglePlayerGame())
						showDialog(EUCHRE_DIALOG_SPLAT_CONFIRM);
					else
						showDialog(EUCHRE_DIALOG_SPLAT_CONFIRM_STATS);//prompt is different for single player.
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Writes the match when the board says it can be saved; returns true when nothing needed
	 * saving.
	 */
	public boolean saveMatch()
	{
		boolean bExitNow = true;
		if(mAppState == EUCHRE_STATE_GAMEPLAY)
		{
			//save game if they're playing a savable game now...
			if(mEuchreView != null)
			{
				if(mEuchreView.IsGameSavableNow())
				{
					

					try 
					{
						// MODE_PRIVATE makes each save overwrite the previous savegame.
						// The stream is handed to SaveCurrentGame and closed here once it is written.
						try (FileOutputStream fos = openFileOutput(SAVED_GAME_NAME, MODE_PRIVATE)) {
							boolean saveworked = mEuchreView.SaveCurrentGame(fos);
							if(saveworked == false)
								bExitNow = false;
						}
					} catch (IOException e) 
					{
						bExitNow = false;
					}
				}
			}
		}
		return bExitNow;
	}
	
	/**
	 * Always writes the newest layout: version 3, 128 engine ints, 14 levels and 18 characters of
	 * seven ints, 1185 bytes in all, then closes the stream.
	 */
	@Override
	public boolean saveStatsToStream(OutputStream outstream)
	{
		if(outstream != null)
		{
			try 
			{
				outstream.write(SAVE_VERSION_NUMBER_RECORDS);//version number.
				for(int ii = 0; ii < mEngineStats_StartOfMatch.length; ii++)
				{
					outstream.write(intToByteArray(mEngineStats_StartOfMatch[ii]));
				}
				for(int ii = 0; ii < 14; ii++)
				{
					outstream.write(intToByteArray(mStatsPerLevel[ii].mWins));
					outstream.write(intToByteArray(mStatsPerLevel[ii].mDraws));
					outstream.write(intToByteArray(mStatsPerLevel[ii].mLosses));
				}
				for(int ii = 0; ii < TOTAL_CHARACTERS; ii++)
				{
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWins));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mDraws));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLosses));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWinsWithPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLossesWithPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWinsAgainstPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLossesAgainstPlayer));
				}
				outstream.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
		else
			return true;//no stream, nothing to write.
	}
	
	
	/**
	 * Only the level counters are checked; the character counters are ignored here.
	 */
	@Override
	public boolean userHasExistingStats()
	{
		boolean userExists = false;
		
		for(int ii = 0; ii < 14; ii++)
		{
			if(mStatsPerLevel[ii].mWins > 0 || mStatsPerLevel[ii].mDraws > 0 || mStatsPerLevel[ii].mLosses > 0)
			{
				userExists = true;
				break;
			}
		}
		
		return userExists;
		
	}
	
	/**
	 * Picker result: takes the temporary crop file or the returned URI and loads it. On success
	 * the background and the custom button update; a file that cannot be opened restores the
	 * previous path.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

		switch(requestCode) 
		{ 
		    case SELECT_BACKGROUND:
		        if(resultCode == RESULT_OK && imageReturnedIntent != null)
		        { 
		        	Uri previousPath = mCustomBackgroundPath;
		        	try {
			        	
			        	if(allowCropping())
			        	{
			        		mCustomBackgroundPath = getTempUri(TEMP_PHOTO_FILE_BACKGROUND);
			        	}
			        	else
			        		mCustomBackgroundPath = imageReturnedIntent.getData();
					        	
			        	loadBackgroundCustomImage(mCustomBackgroundPath, true);
			        	// The background button and the background only change if the image
			        	// actually loaded. An image that opens but does not decode leaves
			        	// mCustomBackgroundPath set to the new URI anyway.
			        	if(mCustomBackground != null)
			        	{
			        	
			        		if(findViewById(R.id.Background) != null)
			        			((ImageButton)findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
			        		setBackground();
			        	}
			        	
			    	} catch (FileNotFoundException e) 
			    	{
						e.printStackTrace();
						// an image that cannot be opened keeps the background that was set
						mCustomBackgroundPath = previousPath;
					}
		        }
		}
		
	}
	
}
