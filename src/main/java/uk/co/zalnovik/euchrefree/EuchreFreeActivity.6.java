package uk.co.zalnovik.euchrefree;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.io.InputStream;

import uk.co.zalnovik.aifbase.AIFBase;

public class EuchreFreeActivity extends AIFBase {

	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];

	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[18];
	
	private int[] mEngineStats_Live = new int[128];// STORAGE FOR LIVE ENGINE_STATS
    private int[] mEngineStats_StartOfMatch = new int[128];// STORAGE FOR START MATCH ENGINE_STATS

	private int AIFNET_popup_type = 0;

	private EuchreGridView mEuchreView = null;
	private FaceManager mFaceManager = new FaceManager();
	private Typeface mChessFont = null;

	private boolean mFastAnimation;
	private int mAppState = -1;

	private boolean mIsPaused = false;
	
	private int mMaxRunner;
	private int mMaxSteamroller;

	private SoundManager mSoundManager;
	private boolean mWelcome1Done;

	private int mMoveToAfterDismissLayout;

	public boolean mShowDelayedInterstitial = false;
	public boolean mActionBarAlwaysShown = false;
	public boolean mFullScreenAdShowing = false;

	// Safe reference to currently open dialog
	private Dialog mCurrentDialog = null;

	// Used if we need to scroll a dialog to correct point
	private int mDialogScrollTo = 0;

	private Toast m_toast = null;
	
	//Arrays for game string
	private static String[] sides = { "S", "W", "N", "E" };
	private static String[] rank = { "0", "0", "2", "3", "4", "5", "6", "7",
		"8", "9", "T", "J", "Q", "K", "A", "0" };
	private static String[] suit = { "H", "D", "C", "S" };
	private String mVersionName = null;
	

	public class StatsForLevel {
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;

		StatsForLevel() {}
	}

	public class StatsForCharacter {
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;

		public int mWinsWithPlayer = 0;
		public int mLossesWithPlayer = 0;
		public int mWinsAgainstPlayer = 0;
		public int mLossesAgainstPlayer = 0;

		StatsForCharacter() {}
	}

	
	@Override
	public View.OnClickListener getOnClickListener() {
		return mClickListener;
	}
	
	@Override
	protected String getRateMeText() {
		return getString(R.string.rate_body);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Messages 0, 1, 5 and 8 all mark the end of a move animation; the board is refreshed,
		// saved outside demo mode, unlocked, and then the next stage runs.
		switch (msg.what) {
		case 0:
		case 1:
		case 5:
		case 8:
			
			mEuchreView.setViewAccessMode(0);

			if (mEuchreView.isDemo()) {
				// In demo mode, animation types 2, 3 and 4 skip the post-animation refresh.
				if ((mEuchreView.m_animateMoveInfo[0] != 4)
						&& (mEuchreView.m_animateMoveInfo[0] != 3)
						&& (mEuchreView.m_animateMoveInfo[0] != 2))
					mEuchreView.postAnimationRefreshBoardState(false);
			} else {
				mEuchreView.postAnimationRefreshBoardState(false);
			}

			if (!mEuchreView.isDemo()) {

				// No saving in demo mode
				saveLocalVals();
				saveMatch();

				// Only message 8 may show a pending interstitial ad, and the pending flag is
				// cleared afterwards either way.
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
				// Stage 8 outside demo mode ends the hand; the final-scores dialog opens unless
				// stat processing reports it handled the display itself.
				if ((mEuchreView.eng_getGameStage() == 8)
						&& (!mEuchreView.isDemo())) {
					if (!processEngineStatsAfterHand(true)) {
						showDialog(5); //showFinalScores();
					}
				} else {
					processNextGameStage();
				}
			}

			return true;

		case 105:
			if (mEuchreView != null) {
				mEuchreView.playAIMove();
			}
			
			return true;
			
		case 110:
			if (!mEuchreView.isDemo()) {
				showDialog(20);
			}
			
			return true;
			
		// Sent when a screen transition animation ends; work that needs the new layout waits for
		// this.
		case 10998:

			if (findViewById(R.id.AIF_LinearLayout) != null) {
				((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout))
						.animationEndMessageReceived();
			}

			if (mAppState == 7)
				SetupBannerAd((ViewGroup) findViewById(R.id.adcontainer), false);

			if (mAppState == 3) {
				if (!mWelcome1Done) {
					showDialog(8);
					mWelcome1Done = true;
				}
			}
			
			mFaceManager.startAnimateFacesTimer();

			// Game or init screen: bring the board up to date now the transition has finished
			if ((mAppState == 7)
					|| (mAppState == 0)) {
				mEuchreView.unlockBoard();
				mEuchreView.refreshBoardState(false);
				processNextGameStage();
			}
			
			if ((mAppState == 7)
					|| (mAppState == 3)) {
				if (mActionBarAlwaysShown ) {
					InvalidateActionBar();

					if (!mFullScreenAdShowing) {
						ShowActionBar(false);
					}
				}
			}
			
			
			if (mAppState == 8) {
				startScrollingTimer();
			}
			
			if (mAppState == 4) {
				startScrollingTimer();
			}
			
			// Show new stats explain hint
			if (mAppState == 9) {
				showNewStatsExplain();
			}
			
			
			return true;

		case 10999:
			changeCurrentStage_Final(mMoveToAfterDismissLayout);
			return true;
			
		case 106:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {
					
				// One of sounds 1, 2 or 3 is chosen with equal odds.
				int nextSound = mRandy.nextInt(3);
	
				if (nextSound == 0) {
					
					mSoundManager.playSound(1);
				} else if (nextSound == 1) {
					
					mSoundManager.playSound(2);
					
				} else {
					
					mSoundManager.playSound(3);					
				}
			}
			
			return true;

		case 107: {
			// Any earlier toast is cancelled first so illegal-move messages never stack.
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
			// The toast sits one eighth of the screen height below the top.
			m_toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mScreenSize[1] / 8);
			m_toast.setDuration(Toast.LENGTH_SHORT);
			m_toast.setView(layout);
			m_toast.show();

			return true;
		}
			
		case 108: {
			
			if (mEuchreView != null) {
				// Blink the bid text
				TextView bidText = mEuchreView.getLastBidText();

				bidText.setVisibility(View.VISIBLE);

				// Fading from 1 to 0 with three REVERSE repeats gives four passes, so the text
				// blinks twice and ends up visible.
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
			
		case 109: {
			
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
				// Bid values 0, 16, 32 and 48 are suit codes times 16; any other value shows the
				// spades icon.
				if (bid == 0)
					trumpView.setImageResource(R.drawable.suit_hearts);
				else if (bid == 32)
					trumpView.setImageResource(R.drawable.suit_clubs);
				else if (bid == 16)
					trumpView.setImageResource(R.drawable.suit_diamonds);
				else if (bid == 48)
					trumpView.setImageResource(R.drawable.suit_spades);
				else
					trumpView.setImageResource(R.drawable.suit_spades);

				trumpButton.startAnimation(anim2);

			}

			
			return true;
		}
			
		case 112: {
	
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
			
		case 111:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {
				
				mSoundManager.playSound(5);
			}
			return true;
			
		case 993:
			
			showDialog(17);

			return true;
			
		case 994:
			
			showDialog(15);

			return true;
			
		case 2:
			
			if (mEuchreView.lastMoveWasAHint()) {
				mEuchreView.resetAfterHint();
			}

			return true;

		case 103:
			
			if (mEuchreView != null && !mEuchreView.isDemo()) {

				mSoundManager.playSound(4);
			
			}			return true;
			
		case 101:
	
			if (!mEuchreView.isDemo()) {
				// Cache current engine stats
				
				mEngineStats_Live = mEuchreView.eng_getEngineStats();

				// Keeps the highest values of stats 4 and 2 seen in any hand.
				int steamRollValue = getEngineStatValue(4);
				if (steamRollValue > mMaxSteamroller)	 mMaxSteamroller = steamRollValue; 
								
				int runnerValue = getEngineStatValue(2);  
				if (runnerValue > mMaxRunner)   mMaxRunner = runnerValue;  
				
				if (isSignedIn()) {
					
					processEngineStatsAfterHand(false);
					processGoogleLogging();
				}

				removeDialog(6);
				removeDialog(2);

				// Only add this dialog if there isn't a graphic popup
				// showing.
				if (!testForGraphicPopup(false)) {
					showDialog(5);//showFinalScores();
				}

				return true;
			}

			// Demo mode: start a fresh game
			mEuchreView.setUpNewGame((int) SystemClock.elapsedRealtime());
			mEuchreView.refreshBoardState(false);
			processNextGameStage();

			return true;
			
		case 997:
			
			if (mCurrentDialog != null) {
				ScrollView scrollView = (ScrollView) mCurrentDialog
						.findViewById(R.id.ScrollView);

				if (scrollView != null) {
					scrollView.scrollTo(0, mDialogScrollTo);
				}
			}

			return true;

		case 9: {

			// Resume a paused game that is still in progress
			if (mEuchreView != null && mIsPaused && mAppState == 7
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
	


	@Override
	public boolean loadStatsFromStream(InputStream inputStream, boolean checkValid) {

		if (inputStream != null) {
			try {
				byte[] outbuf = new byte[4];
				byte[] inputByteArray = new byte[1];  // FOR VERSION NUMBER
				
				// The first byte is the file format version; with checkValid only versions 0 to 3
				// are accepted, and it decides how many character records follow and whether each
				// holds the four with/against-player counts.
				inputStream.read(inputByteArray);
				
				if (checkValid) {
					if ((inputByteArray[0] < 0) || (inputByteArray[0] > 3))  {
						return false;
					}
				}
		
				// Start of match engine stats
				for (int index = 0; index < mEngineStats_StartOfMatch.length; index++) {
					// Every stored value is a 4-byte block turned into an int by byteArrayToInt,
					// so the record layout is fixed: 128 match-start engine stats, then 14 levels
					// of wins, draws and losses, then the character records.
					inputStream.read(outbuf);
					mEngineStats_StartOfMatch [index] = byteArrayToInt(outbuf);
				}
			
				// Each mStatsPerLevel slot is written through directly, so the array must already
				// hold StatsForLevel objects before this runs, or it throws a
				// NullPointerException.
				for (int index = 0; index < mStatsPerLevel.length; index++) {
					inputStream.read(outbuf);
					mStatsPerLevel[index].mWins = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerLevel[index].mDraws = byteArrayToInt(outbuf);
					inputStream.read(outbuf);
					mStatsPerLevel[index].mLosses = byteArrayToInt(outbuf);
					
					// Check written values
					if (checkValid) {
						// Counts below zero or above 100000 reject the whole file, but fields read
						// before the bad value have already been overwritten.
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
				if (inputByteArray[0] > 1) {
					numChars = 18;
				} else {
					numChars = 15;
				}
								
				// A version 0 or 1 file fills only the first 15 of the 18 character slots; slots
				// 15 to 17 keep whatever they held before.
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
				
				// On the stats screen the loaded values are shown at once and written back out
				// through saveEverything.
				if (mAppState == 9) {
					refreshStatsScreen();
					saveEverything(true);
					
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
			// A null stream counts as success and changes nothing.
			return true;
	}
	
	
	
	protected String getGameString() {
						
		String versionString = "User Comments: \n\n\n";				
		
		byte[] engVersion = mEuchreView.eng_getEngVersion();			
		
		versionString += "Engine Version = " + Character.toString((char) engVersion[0]) + Character.toString((char) engVersion[1]) + Character.toString((char) engVersion[2]);  
		
		versionString += "\nApp Version = " + mVersionName;
		
		int useSeed = mEuchreView.m_seed;
		
		versionString += "\n\nMatch Seed= " + String.valueOf(useSeed); 
		versionString += "\nSeed Last Deal= " + String.valueOf(mEuchreView.eng_getLastDealSeed()) + "\n";
		
		// Saving here makes the stored match agree with the report being built.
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
			
			
			// Counts back from the move just made; each history entry spans four ints: move type,
			// card or suit code, value, player position.
			int startIndex = mEuchreView.eng_getCurrentMoveInHistory() - 1;
			int endIndex = startIndex;
			
			// Walk back to the start of the current hand
	    	while (mEuchreView.mMoveHistory[startIndex*4] != 1) {
	    		
	    		startIndex--;
	    	}
	    	
	    	for (int index = startIndex; index <= endIndex; index++) {
	    		
	    		// Skip entries without a player position (0-3)
	    		if ((mEuchreView.mMoveHistory[index*4 + 3] < 0) || (mEuchreView.mMoveHistory[index*4 + 3] > 3)) {
	    			continue;
	    		}
	    		
	    		// Types 6 and 7 print only a blank line, so no seat letter is written before them.
	    		if (!((mEuchreView.mMoveHistory[index*4] == 6) || (mEuchreView.mMoveHistory[index*4] == 7))) {
	    		
	    			versionString += sides[mEuchreView.mMoveHistory[index*4 + 3]] + " ";
	    		}
	    		
	    		if (mEuchreView.mMoveHistory[index*4] == 5) {
	    			
	    			// Cards are coded as suit * 16 + rank: rank is code % 16 and suit is code /
	    			// 16, e.g. 30 gives rank[14] "A" and suit[1] "D".
	    			versionString +=  "Play: " +  rank[mEuchreView.mMoveHistory[index*4 + 1] % 16] +  suit[mEuchreView.mMoveHistory[index*4 + 1] / 16] + "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == 2) {
	    			
	    			int lastFaceUp = mEuchreView.eng_getLastFaceUpCard();
	    			versionString += "Accept Trump " + rank[lastFaceUp  % 16] +  suit[lastFaceUp / 16] + ": " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == 3) {
	    			
	    			if (mEuchreView.mMoveHistory[index*4 + 2] > 0) {
	    				// A positive value means a suit was named, taken from the suit code in the
	    				// second slot; otherwise only the value is printed.
	    				versionString += "Choose Trump: " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + " - "  + suit[mEuchreView.mMoveHistory[index*4 + 1]/ 16] + "\n";
	    			}
	    			else {
	    				versionString += "Choose Trump: " +  String.valueOf(mEuchreView.mMoveHistory[index*4 + 2]) + "\n";
	    			}
	    			
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == 4) {
	    			
	    			versionString += "Discard: " +  rank[mEuchreView.mMoveHistory[index*4 + 1] % 16] +  suit[mEuchreView.mMoveHistory[index*4 + 1] / 16] + "\n\n";
	    		}
	    		else if ((mEuchreView.mMoveHistory[index*4] == 6) || (mEuchreView.mMoveHistory[index*4] == 7))  {
	    			
	    			versionString += "\n";
	    		}
	    		else if (mEuchreView.mMoveHistory[index*4] == 1) {
	    			
	    			versionString += "Deal\n";
	    		}
	    	}

	
	
		versionString += "\n\n";
		return versionString;
	}
}
