package uk.co.zalnovik.euchrefree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;

// This file is one section of the EuchreFreeActivity class. It holds the dialog-creation
// logic: onCreateDialog builds each dialog's layout and styling, then wires its buttons to
// sound, stats, match setup and stage changes. Members used here but declared in other
// sections of the class:
//   public void changeCurrentStage_Request(int mMoveToAfterDismissLayout, boolean z)
//   int getDialogTheme()
//   protected void processNextGameStage()
//   protected void processStatsAtEndOfGame(boolean z, boolean z1, boolean z2)
//   public void refreshStatsScreen()
//   public boolean saveEverything(boolean z)
//   public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context p0, Intent p1)
//   public class SoundManager
public class EuchreFreeActivity extends AIFBase
{
	
	////////////////////////////////////////////////////////////////////
	// GLOBAL VARIABLES
	////////////////////////////////////////////////////////////////////
	
	private static final int[] characterNames = new int[] { R.string.name1, R.string.name2, R.string.name3, R.string.name4, R.string.name5, R.string.name6, R.string.name7, R.string.name8, R.string.name9, R.string.name10, R.string.name11, R.string.name12, R.string.name13, R.string.name14, R.string.name15, R.string.name16, R.string.name17, R.string.name18 };
	/**
	 * characterDifficulties, characterStyles and aitype are parallel to characterNames. All four
	 * need 18 entries in the same character order, matching mStatsPerCharacter.
	 */
	private static final int[] characterDifficulties = new int[] { 10, 10, 10, 20, 20, 20, 21, 21, 21, 26, 26, 26, 28, 28, 28, 28, 28, 28 };
	private static final int[] characterStyles = new int[] { 0, 128, 64,  256, 32, 0,  64, 0, 0,  64, 32, 0,  0, 128, 0, 128, 0, 0 };	
	private static final int[] aitype = new int[] { 0, 0, 0, 0, 0, 0,  1, 1, 1, 1, 1, 1,  5, 5, 5, 5, 5, 5 };			
	
	private static final int[] matchOpt1 = new int[] { R.string.off, R.string.on };
	private static final int[] matchOpt2 = new int[] { R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6, R.string.playTo7, R.string.playTo8, R.string.playTo9, R.string.playTo10, R.string.playTo11, R.string.playTo12, R.string.playTo13 };
	private static final int[] matchOpt3 = new int[] { R.string.off, R.string.on };
	private static final int[] matchOpt4 = new int[] { R.string.off, R.string.on };
	private static final int[] matchOpt1_vals = new int[] { 0, 1 };
	/**
	 * These are the actual target scores, aligned one-to-one with the matchOpt2 labels: index 0 is
	 * 9 and index 12 is 21.
	 */
	private static final int[] matchOpt2_vals = new int[] { 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 };
	private static final int[] matchOpt3_vals = new int[] { 0, 1 };
	private static final int[] matchOpt4_vals = new int[] { 0, 1 };
	
    private SoundManager mSoundManager;
      
    private boolean mBackIsAllowed;  
        
    /** Character chosen for each seat in the game */
    private int[] mPlayerSelection = new int[ 4 ];
    
    private int mMatchID;
   	
   	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[ 14 ];
   	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[ 18 ];
   	private int[] mEngineStats_StartOfMatch = new int[ 128 ];
   	
    // what version of 'whatsnew' pop-up have we seen up to?
   	private int mVersionDialogDoneUpTo;
    
	public class StatsForCharacter
	{
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;
		
		public int mWinsWithPlayer = 0;
		public int mLossesWithPlayer = 0;
		
		public int mWinsAgainstPlayer = 0;
		public int mLossesAgainstPlayer = 0;
		
		StatsForCharacter()
		{
			
		}
	}
	
	public class StatsForLevel
	{
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;
		
		StatsForLevel()
		{
			
		}
	}
   	
    private EuchreGridView mEuchreView = null;
    
    private Typeface mChessFont = null;  
    
    // play options - reused when a match is played again
  	private int mStickTheDealer;
  	private int mTargetScore;
  	private int mCanadianLoner;
  	private int mTurnItUpTheDealer;

  	private int mMaxRunner;
  	private int mMaxSteamroller;
    
    ////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    ////////////////////////////////////////////////////////////////////
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    
    	// defer to base dialogs
    	Dialog dialog = onCreateDialog_Base(id);
    	// Base dialogs are checked first, so an id the base class handles never reaches either
    	// switch below.
    	if( dialog != null )
    		return( dialog );
    	
		switch (id) 
		{	
			
		case 1: // recommend
		case 8: // welcome
		case 10:
		case 11:
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_prompt);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case 5: // score
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_score);
			// Not cancelable, so back cannot skip past the score; the only ways out are the
			// Continue and Undo buttons.
			dialog.setCancelable( false );
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ 
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) 
	            {
	            	// Only the first press of the search key is consumed, so it cannot act behind
	            	// the dialog. Repeats and all other keys fall through to default handling.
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
			
		case 7: // illegal move
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_illegalmove);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.RulesButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
	
		case 6: // exit game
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
			
		case 0: // game over
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_gameover);
			// Not cancelable, so the game can only leave this state through one of the three
			// buttons, each of which records stats or rewinds.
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
			
		case 4: // player selection
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_playerselection);
			dialog.setCancelable( true );
			// Player selection can also be dismissed by a touch outside it.
			dialog.setCanceledOnTouchOutside(true);
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case 2: // splat confirm
		case 13: // reset stats
		case 16: // reset rules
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
			
		case 12: // upgrade
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_upgrade);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.NoButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;
			
		case 20: // abandon deal
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_prompt);
			// Abandon deal is not cancelable, so it is only closed through its Continue button.
			dialog.setCancelable( false );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;	
			
		case 15: // new feature
		case 17: // corrupt file
			// Custom dialog with specified contents & layout
			dialog = new Dialog(this, getDialogTheme());
			dialog.setContentView(R.layout.dialog_newfeature);
			dialog.setCancelable( true );
			((TextView) dialog.findViewById(R.id.Text)).setTypeface( mChessFont, Typeface.BOLD );
			((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
			break;	
			
		case 21: // sign in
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
			
		// This second switch fills in text and listeners on the dialog built by the first switch.
		// Every id handled here must also be created there, or dialog is null and the first
		// findViewById throws.
		switch (id) 
		{	
		
		case 0: // game over
			
			switch( mEuchreView.getGameOverState() )
			{
			
			default:
				break;
				
			case 2: // we won
				((TextView) dialog.findViewById(R.id.Text1)).setText( "You & " + this.getString( characterNames[ mPlayerSelection[ 2 ] ] ) + " win!" );
				break;
				
			case 3: // they won
				((TextView) dialog.findViewById(R.id.Text1)).setText( this.getString( characterNames[ mPlayerSelection[ 1 ] ] ) + " & " + this.getString( characterNames[ mPlayerSelection[ 3 ] ] ) + " win!" );
				break;
				
			// Any other game-over state leaves Text1 as the layout's default text.
			case 4: // draw
				((TextView) dialog.findViewById(R.id.Text1)).setText( R.string.draw );
				break;
				
			}
			
    		// refresh score data in case it was updated during the game
			mEuchreView.mScoreData = mEuchreView.eng_getScoreData();
			
		    // If the engine returns no score data, Text2 keeps its layout text.
		    if (mEuchreView.mScoreData != null) 
		    {
		    	((TextView) dialog.findViewById(R.id.Text2)).setText( String.valueOf( mEuchreView.mScoreData[ 0 ] ) + " vs " + String.valueOf( mEuchreView.mScoreData[ 1 ] ) );
		    }

			((Button) dialog.findViewById(R.id.MainMenu)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// Stats are processed before the stage change, while the finished match is
					// still loaded.
					processStatsAtEndOfGame( false, false, false );
					mBackIsAllowed = true;
					changeCurrentStage_Request( -1, false );
					// removeDialog rather than dismiss discards the cached dialog. The next
					// showDialog then runs onCreateDialog again, so text such as the winner and
					// score is rebuilt each time.
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.UndoLastMove)).setVisibility( (mEuchreView.eng_getCurrentMoveInHistory() > 0) ? View.VISIBLE : View.INVISIBLE );
			((Button) dialog.findViewById(R.id.UndoLastMove)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// The board is refreshed and the next stage processed after the rewind, so the
					// view and the game flow resume from the restored position.
					mEuchreView.rewindSingleMove( false );
					mEuchreView.refreshBoardState( false );
					processNextGameStage();
					removeDialog( id );					
				}
			});			
			((Button) dialog.findViewById(R.id.PlayAgain)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					
					// End-of-game stats are recorded before setUpNewMatch replaces the finished
					// match.
					processStatsAtEndOfGame( false, false, true );
					
					// Initial setup...		
					int[] difficulty = new int[] { 25, characterDifficulties[ mPlayerSelection[ 1 ] ], characterDifficulties[ mPlayerSelection[ 2 ] ], characterDifficulties[ mPlayerSelection[ 3 ] ] };
					int[] style = new int[] { 0, characterStyles[ mPlayerSelection[ 1 ] ], characterStyles[ mPlayerSelection[ 2 ] ], characterStyles[ mPlayerSelection[ 3 ] ] };
					int[] iType = new int[] { 0, aitype[ mPlayerSelection[ 1 ] ], aitype[ mPlayerSelection[ 2 ] ], aitype[ mPlayerSelection[ 3 ] ] };
					// The four stored rule options are indexes, not values, and are mapped through
					// the matching _vals tables here. For example, mTargetScore 1 gives
					// matchOpt2_vals[1] = 10 points. An index past the table end throws, so each
					// option must stay within its table.
					mEuchreView.setUpNewMatch( 0, difficulty, style, iType, matchOpt1_vals[ mStickTheDealer ], matchOpt2_vals[ mTargetScore ], matchOpt3_vals[ mCanadianLoner ], matchOpt4_vals[ mTurnItUpTheDealer ] );
					// The new match's seed is kept as its id.
					mMatchID = mEuchreView.m_seed;
					
					mEuchreView.refreshBoardState( false );
					processNextGameStage();	
	
					removeDialog( id );
				}
			});	
			break;
		
		case 20: // abandon deal
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.abandon_deal ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			break;
			
		case 15: // new feature
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.new_feature_intro ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// Records that the pop-up has been seen up to 16, which is only set when the
					// user taps Continue.
					mVersionDialogDoneUpTo = 16;
					removeDialog( id );
				}
			});
			break;

		case 12: // upgrade
		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() 
		    {
                @Override
                public void onClick(View v) 
                {
    				mSoundManager.playSound(0);
                    // Cancel button clicked
                    removeDialog( id );
                }
		    });	
			break;
			
		case 5: // score
		    ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
		    {
                @Override
                public void onClick(View v) 
                {
    				mSoundManager.playSound(0);
                	// The score dialog is removed first, so that the game-over dialog or the next
                	// stage appears without it on top.
                	removeDialog( id );
                	
                	if( mEuchreView != null )
                	{
	                	if( mEuchreView.isGameOver() )
	                	{
	                		// A finished game goes straight to the game-over dialog, with no
	                		// interstitial and no further stage processing.
	                		showDialog( 0 );
	                	}
	                	else
	                	{
	                		// The two calls differ only in the third argument, chosen by debug
	                		// mode.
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
    				mSoundManager.playSound(0);
					mEuchreView.rewindSingleMove( false );
					mEuchreView.refreshBoardState( false );
                	
                	processNextGameStage();
                    
                	removeDialog( id );
                }
		    });
			break;
			
		case 6: // exit game
			((Button) dialog.findViewById(R.id.ResignButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					mBackIsAllowed = true;
					// Resign and draw both record stats before leaving the game, with different
					// flags. Abandon records none.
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
					mSoundManager.playSound(0);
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
					mSoundManager.playSound(0);
					mBackIsAllowed = true;
					// Abandon only attempts an interstitial and then leaves, so the abandoned game
					// does not reach the stats.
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
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			break;
			
		case 7: // illegal move
		{
			// Type 0 and type 1 have their own messages; every other value shows the lowest-club
			// message.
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
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			((Button) dialog.findViewById(R.id.RulesButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					removeDialog( id );
					// The dialog is removed before the stage change to screen 6, so it does not
					// remain over the new screen.
					changeCurrentStage_Request( 6, false );
				}
			});
			break;
		}
			
		case 8: // welcome
		case 10:
		case 11:
			// Ids 8, 10 and 11 share one layout and listener and differ only in text; any id
			// reaching the else branch here is 11.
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
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			break;
			
		case 1: // recommend
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.recommend_warning ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					
					final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					EuchreFreeActivity.this.getString( R.string.mail_subject ) );
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					EuchreFreeActivity.this.getString( R.string.mail_body ) );
					emailIntent.setType("text/plain");
					// The send intent is wrapped in a chooser, so the user picks which app handles
					// the plain-text message.
					safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(EuchreFreeActivity.this, Intent.createChooser(emailIntent,
					EuchreFreeActivity.this.getString( R.string.mail_prompt )));	
					
					removeDialog( id );
				}
			});
			break;	
			
		case 2: // splat confirm
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.splat_confirm ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// Back is re-enabled before the stage change so that it works on the screen
					// being entered.
					mBackIsAllowed = true;
					changeCurrentStage_Request( -1, false );
					removeDialog( id );		
				}
				
			});

		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					mSoundManager.playSound(0);
					removeDialog( id );
				}
		     });
			break;
			
		case 13: // reset stats
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.reset_question ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// All stats are replaced with fresh zeroed objects. The loop bounds 14 and 18
					// must match the array sizes declared for mStatsPerLevel and
					// mStatsPerCharacter.
					mEngineStats_StartOfMatch =  new int[ 128 ];
					mMaxRunner = 0;
					mMaxSteamroller = 0;
					
					for( int i = 0; i < 14; i++ )
					{
						mStatsPerLevel[ i ] = new StatsForLevel();
					}
					
					for( int i = 0; i < 18; i++ )
					{
						mStatsPerCharacter[ i ] = new StatsForCharacter();
					}
					
					// The records file is deleted before the screen is refreshed and everything is
					// saved, so the save writes only the zeroed stats.
					deleteFile( "euchre-saverecords.save" );
					refreshStatsScreen();
					
					saveEverything( true );
					
					removeDialog( id );		
				}
				
			});

		    ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					mSoundManager.playSound(0);
					removeDialog( id );
				}
		     });
			break;
			
		case 16: // reset rules
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.reset_rules_question ) );
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					// These are the default rule indexes: stick-the-dealer off, target index 1 (10
					// points), Canadian loner off, and turn-it-up on.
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
					mSoundManager.playSound(0);
					removeDialog( id );
				}
		     });
			break;	
			
		case 17: // corrupt file
			((TextView) dialog.findViewById(R.id.Text)).setText( this.getString( R.string.corrupt_file ) );
			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			break;
			
		case 21: // sign in
			dialog.findViewById( R.id.sign_in_button).setOnClickListener( new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					
					// Sign-in is started before the dialog is removed.
					beginUserInitiatedSignIn();
					
					removeDialog( id );
				}
				
			} );
			
			( (Button) dialog.findViewById(R.id.NoButton) ).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					mSoundManager.playSound(0);
					removeDialog( id );
				}
			});
			break;
			
		default:
			break;
		}
		
        return dialog;
    }

};
