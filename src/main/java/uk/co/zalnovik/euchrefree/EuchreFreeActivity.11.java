package uk.co.zalnovik.euchrefree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import com.safedk.android.utils.Logger;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import uk.co.zalnovik.aifbase.AIFBase;


public class EuchreFreeActivity extends AIFBase 
{
	//persistant stats
	private int mMatchID;
	
	
	//user settings:
	private int mHumanPlayers;
	private int[] mPlayerSelection = new int[4];
	private int mPieceSelection;
	private int mBackgroundSelection;
	private boolean mHideStatusBar;
	private boolean mScreenTransitions;
	private boolean mShowFaces;
	private boolean mAnimateFaces;
	private boolean mShowPopups;
	private boolean mShowThinking;
	private boolean mShowWinning;
	private boolean mTapToClearTrick;
	private boolean mFastAnimation;
	private boolean mShowLegalMoves;
	private boolean mLastIntroSoundChoice;
	private int mRunCount;
	private int mRatingMessageCounter;
	private int mTargetScore;
	private boolean mWelcome1Done;
	private boolean mWelcome2Done;
	private boolean mWelcome3Done;
	private boolean mWelcome4Done;
	private boolean mHeartsPromoDone;
	private int mVersionDialogDoneUpTo;
	private int mStickTheDealer;
	private int mCanadianLoner;
	private int mTurnItUpTheDealer;
	private int mPlayButtonPresses;
	private int mUserID;
	private int mMaxRunner;
	private int mMaxSteamroller;
	private int mSpeedupAI;
	private boolean mChangedBoardorPieces;
	private boolean mChangedBackground;
	private int mGamesCompleted_Analytics;
	
	
	
	private boolean mBackIsAllowed;//when false, leaving a match prompts first.
	
	/**
	 * This Handler is created on the thread that builds the activity and posts scroll ticks back
	 * to that thread.
	 */
	private Handler mScrollTimerHandler = new Handler();
	
	//statistics:
	public class StatsForLevel
	{
		public int mWins;
		public int mDraws;
		public int mLosses;
		StatsForLevel()
		{
			mWins = 0;
			mDraws = 0;
			mLosses = 0;
		}
	};
	
	public class StatsForCharacter
	{
		public int mWins;
		public int mDraws;
		public int mLosses;
		public int mWinsWithPlayer;
		public int mLossesWithPlayer;
		public int mWinsAgainstPlayer;
		public int mLossesAgainstPlayer;
		StatsForCharacter()
		{
			mWins = 0;
			mDraws  = 0;
			mLosses = 0;
			mWinsWithPlayer = 0;
			mLossesWithPlayer = 0;
			mWinsAgainstPlayer = 0;
			mLossesAgainstPlayer = 0;
		}
	};
	
	
	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[18];
	/**
	 * These are snapshots taken at the start of a match; comparing them with the stats at the end
	 * shows which trophies were earned during that match.
	 */
	private int[] mEngineStats_StartOfMatch = new int[128];//for determining which trophies we earned per match.

	private EuchreGridView mEuchreView = null;
	
	
	//app state (7 = playing a match)
	private int mAppState = -1;
	
	private Interpolator mInterp_in = null;
	
	
	
	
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
	
	
	    public void startScrollingTimer()
	    {
	    	ScrollView sv = ((ScrollView)findViewById(R.id.ScrollView));
	    	if(sv != null && mScrollTimerHandler != null && mUpdateTimeTask != null)
	    		{
		    	   mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
		           // Any pending tick is removed first, so repeated starts never stack callbacks;
		           // the next tick runs 100 ms later.
		           mScrollTimerHandler.postDelayed(mUpdateTimeTask, 100);
	    		}
	    }
	    public void stopScrollingTimer()
	    {
	    	if(mScrollTimerHandler != null && mUpdateTimeTask != null)
	    		mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
	    }
	    
	
	public void saveLocalVals()
	{
		SharedPreferences settings = getSharedPreferences("euchre-prefs", MODE_PRIVATE);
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

	    // The "3" suffix makes these keys differ from earlier unsuffixed ones, so bumping the
	    // number resets these flags for every user.
	    editor.putBoolean("changedBoardorPieces"+String.valueOf(3), this.mChangedBoardorPieces);
	    editor.putBoolean("changedBackground"+String.valueOf(3), this.mChangedBackground);
	    editor.putInt("mGamesCompleted_Analytics"+String.valueOf(3), this.mGamesCompleted_Analytics);
	    
	    //base part:
	    saveSettings_Base(editor);
	    
	    // A null path is stored explicitly so that clearing a custom background also clears the
	    // saved one.
	    if(mCustomBackgroundPath != null)
	    {
	    	editor.putString("customBackground", mCustomBackgroundPath.toString());
	    }
	    else
	    {
	    	editor.putString("customBackground", null);
	    }
	    
	    
	    
	    // commit writes synchronously on the calling thread and blocks until the write is done.
	    editor.commit();
	}

	private SoundManager mSoundManager;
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
			// At most 4 sounds play at once. Further play calls compete with the sounds already
			// playing by priority.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 	mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		 	mLoadedSFXIDs = new int[numsounds];
		}
	
		public void addSound(int Index,int SoundID)
		{
			mLoadedSFXIDs[Index]= mSoundPool.load(mContext, SoundID, 1);
		}
		
		public void playLoopedSound(int index) 
		{
			if(mSfxOn)
			{
				float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// The volume is the share of the music stream's current level, for example 6 of 15
				// gives 0.4. A loop of -1 repeats until stopped, and 0 plays once.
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
	
	
    public boolean testForGraphicPopup(boolean ForceHide)
    {
    	
    	// With popups turned off in the prefs, nothing is shown and the caller is told no popup
    	// happened.
    	if(!mShowPopups)
    		return false;//prefs.
    	
    	boolean bDidPopup = false;
    	int popupscreenid = -1;
    	// The order of these tests is a priority list, because only one popup is shown per call
    	// and the first stat that just happened wins. ForceHide only suppresses smackdown, which
    	// then lets a lower-priority stat be shown instead.
    	if(getEngineStatJustHappened(16) && !ForceHide)//smackdown
    		popupscreenid = 16;
    	else if(getEngineStatJustHappened(11))//wipeout
    		popupscreenid = 11;
    	else if(getEngineStatJustHappened(15))//asleep
    		popupscreenid = 15;
    	else if(getEngineStatJustHappened(14))//couch potato
    		popupscreenid = 14;
    	else if(getEngineStatJustHappened(18))//lonemaster
        	popupscreenid = 18;
    	else if(getEngineStatJustHappened(19))//trickmaster
        	popupscreenid = 19;
    	else if(getEngineStatJustHappened(10))//doh
        	popupscreenid = 10;
    	else if(getEngineStatJustHappened(13))//rout
        	popupscreenid = 13;
    	else if(getEngineStatJustHappened(12))//steal
        	popupscreenid = 12;
    	else if(getEngineStatJustHappened(7))//euchred
        	popupscreenid = 7;
    	else if(getEngineStatJustHappened(8))//euchre
        	popupscreenid = 8;
    	
    	
    	
    	if(popupscreenid != -1)
    	{
    		startPopupGraphicAnimation(popupscreenid);
    		bDidPopup = true;
    	}

    	return bDidPopup;
    }
    
    public void startPopupGraphicAnimation(int screenToPopup)
    {
    	if(screenToPopup == -1)
    		return ;
    	 
    	View viewToAnimate = findViewById(R.id.popup_graphic);
    	if(viewToAnimate == null)
    		{
    		return ;
    		}
 		
 		// Every case both sets the graphic and picks a sound slot, 6 or 7, so the sound manager
 		// must have loaded at least eight sounds before a popup can play.
 		switch(screenToPopup)
 		{
 			case 16://smackdown
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_smackdown);
 				mSoundManager.playSound(7);
 				break;
 			case 11://wipeout
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_wipeout);
 				mSoundManager.playSound(6);
 				break;
 			case 15://asleep
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_asleep);
 				mSoundManager.playSound(6);
 				break;
 			case 14://couch potato
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_couchpotato);
 				mSoundManager.playSound(6);
 				break;	
 			case 18://lone master
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_lonemaster);
 				mSoundManager.playSound(7);
 				break;
 			case 19://trickmaster
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_trickmaster);
 				mSoundManager.playSound(7);
 				break;
 			case 10://doh
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_doh);
 				mSoundManager.playSound(6);
 				break;
 			case 13://rout
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_rout);
 				mSoundManager.playSound(7);
 				break;
 			case 12://steal
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_steal);
 				mSoundManager.playSound(7);
 				break;
 			case 7://euchred
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_euchred);
 				mSoundManager.playSound(6);
 				break;
 			case 8://euchre
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_euchre);
 				mSoundManager.playSound(7);
 				break;
 			default://paranoia.
 				((ImageView)viewToAnimate).setImageResource(R.drawable.achievement_text_doh);
 				mSoundManager.playSound(7);
 				break;
 				
 		}
    	viewToAnimate.setVisibility(View.VISIBLE);
    	
    	// The size is read before this layout pass has run, so a view that was hidden until now
    	// may report zero. The scale pivot then falls at the top-left corner.
    	short mWidth = (short)viewToAnimate.getWidth();
		short mHeight = (short)viewToAnimate.getHeight();
		
    	View mainlayout = findViewById(R.id.MainLayout);

    	int maxLeft = mainlayout.getLeft();
    	int maxTop = mainlayout.getTop();
    	int maxRight = maxLeft + mainlayout.getWidth();
    	int maxBottom = maxTop + mainlayout.getHeight();
    	
    	
    	AnimationSet animation = new AnimationSet(true);
		if(mInterp_in != null)
			animation.setInterpolator(mInterp_in);
 
		
	    //scale
		Animation scaleeffect = new ScaleAnimation(0f, 1f, 0f, 1f, mWidth/2, mHeight/2);
		long durationmillis = 500;
		scaleeffect.setDuration(durationmillis);
		scaleeffect.setStartTime(0);
		scaleeffect.setStartOffset(0);
		scaleeffect.setFillBefore(true);
		scaleeffect.setFillAfter(true);
		
		animation.addAnimation(scaleeffect);
		//end scale
		
		
	    
	  //fade out.
	    Animation faceEffect = new AlphaAnimation(1f, 0f);
		// The fade starts at 2200 ms and runs for 800 ms, so the popup is gone about 3 seconds
		// after it starts. The fill-after on both animations keeps it invisible once the fade
		// ends, until the end listener acts.
		long startAt = 2200;
		durationmillis = 800;
		faceEffect.setStartTime(0);
		faceEffect.setStartOffset(startAt);
		faceEffect.setDuration(durationmillis);
		faceEffect.setFillAfter(true);
		// A null interpolator here keeps the fade linear, even though the set may carry
		// mInterp_in.
		faceEffect.setInterpolator(null);//none
	
		animation.addAnimation(faceEffect);
	    
	    //end fade out
	    
		
		animation.setAnimationListener(animationListener_PopupGraphic_EndHand);
		
		
		viewToAnimate.startAnimation(animation);
    }

	public boolean testLeaveGame(int keyCode)
	{
		// Only state 7, which means playing a match, can block leaving. In every other state, and
		// for a finished match, the result is true, except that a match that cannot be interrupted
		// right now also returns false.
		if(mAppState == 7)
		{
			if(mEuchreView.isMatchOver())
			{
				return false;
			}
			else if(!mEuchreView.IsGameInterruptibleNow())
			{
				return false;
			}
			else
			{
				// Drags and animations are cleared before any prompt, so the board is left still
				// whether the user leaves or stays.
				mEuchreView.clearAllDraggingAndAnimation();
				
				// A keyCode of -1 marks the back request. It raises a confirm dialog and returns
				// false, so the caller waits for the dialog's answer.
				if(keyCode == -1 && mBackIsAllowed == false && !mEuchreView.isMatchOver())
				{
					
					if(!mEuchreView.isSinglePlayerGame())
						showDialog(2);
					else
						showDialog(6);//prompt is different for single player.
					return false;
				}
			}
		}
		return true;
	}
	
	
	public boolean saveMatch()
	{
		boolean bExitNow = true;
		if(mAppState == 7)
		{
			//save game if they're playing a savable game now...
			if(mEuchreView != null)
			{
				if(mEuchreView.IsGameSavableNow())
				{
					

					try 
					{
						// Mode 0 is MODE_PRIVATE, so each save overwrites the previous savegame.
						// The stream is handed to SaveCurrentGame and is not closed here.
						FileOutputStream fos = openFileOutput("euchre-savegame.save", 0);
						boolean saveworked = mEuchreView.SaveCurrentGame(fos);
						if(saveworked == false)
							bExitNow = false;
					} catch (FileNotFoundException e) 
					{
						bExitNow = false;
					}
				}
			}
		}
		// True means it is fine to exit now. It stays true when nothing needed saving and becomes
		// false only when an attempted save failed.
		return bExitNow;
	}
	
	@Override
	public boolean saveStatsToStream(OutputStream outstream)
	{
		if(outstream != null)
		{
			try 
			{
				// The first byte is a format version of 3, so whatever reads this back must
				// consume fields in exactly this order: the version byte, 128 start-of-match
				// engine stats, then 14 levels of wins, draws and losses, then 18 characters of
				// seven counters each.
				outstream.write(3);//version number.
				// Each entry goes through intToByteArray, so changing the length of
				// mEngineStats_StartOfMatch changes the record size and shifts every field after
				// it.
				for(int ii = 0; ii < mEngineStats_StartOfMatch.length; ii++)
				{
					outstream.write(intToByteArray(mEngineStats_StartOfMatch[ii]));
				}
				// The loop bounds 14 and 18 are written out rather than taken from the array
				// lengths, so resizing mStatsPerLevel or mStatsPerCharacter also needs these loops
				// changed.
				for(int ii = 0; ii < 14; ii++)
				{
					outstream.write(intToByteArray(mStatsPerLevel[ii].mWins));
					outstream.write(intToByteArray(mStatsPerLevel[ii].mDraws));
					outstream.write(intToByteArray(mStatsPerLevel[ii].mLosses));
				}
				for(int ii = 0; ii < 18; ii++)
				{
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWins));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mDraws));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLosses));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWinsWithPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLossesWithPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mWinsAgainstPlayer));
					outstream.write(intToByteArray(mStatsPerCharacter[ii].mLossesAgainstPlayer));
				}
				// The stream is closed here on success, so the caller must not write to it
				// afterwards; when a write throws, the close is skipped and false is returned.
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
	
	
	@Override
	public boolean userHasExistingStats()
	{
		boolean userExists = false;
		
		// Only the per-level records are checked, so per-character counters alone do not count as
		// existing stats.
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

		switch(requestCode) 
		{ 
		    case 6000:
		        if(resultCode == RESULT_OK && imageReturnedIntent != null)
		        { 
		        	try {
			        	
			        	if(allowCropping())
			        	{
			        		// With cropping enabled, the cropped result is read from the temp file
			        		// and not from the returned URI, so that file must be written before
			        		// this result arrives.
			        		mCustomBackgroundPath = Uri.fromFile(getTempFile("temporary_background.jpg"));
			        	}
			        	else
			        		mCustomBackgroundPath = imageReturnedIntent.getData();
					        	
			        	loadBackgroundCustomImage(mCustomBackgroundPath, true);
			        	// The background button and the background only change if the image
			        	// actually loaded. A failed load leaves mCustomBackgroundPath set to the
			        	// new URI anyway.
			        	if(mCustomBackground != null)
			        	{
			        	
			        		if(findViewById(R.id.Background) != null)
			        			((ImageButton)findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
			        		setBackground();
			        	}
			        	
			    	} catch (FileNotFoundException e) 
			    	{
						e.printStackTrace();
					}
		        }
		}
		
	}
	
	public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity activity, Intent intent, int requestCode)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		// A null intent is dropped without an exception and nothing is started.
		if(intent == null)
			return;
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if(intent == null)
			return;
		context.startActivity(intent);
	}
}
