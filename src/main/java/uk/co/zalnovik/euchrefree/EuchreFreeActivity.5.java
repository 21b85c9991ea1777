package uk.co.zalnovik.euchrefree;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class EuchreFreeActivity extends AIFBase {

	public boolean			mFullScreenAdShowing				= false;
	
										
	// ////////////////////////////////////////////////////////
	// GAME data declarations
	// ////////////////////////////////////////////////////////

	// first half holds stat values, second half holds "just happened" flags
	private int[]			mEngineStats_Live					= new int[128];
	private int				mPlayerChoice						= 0;
	private EuchreGridView	mEuchreView							= null;

	private boolean			mScreenTransitions;
	private int				mSpeedupAI;
	private int				mPieceSelection;
	private int				mBackgroundSelection;
	
	private FaceManager		mFaceManager						= new FaceManager();

	private int				mMoveToAfterDismissLayout;

	private SoundManager	mSoundManager;
	
	private int					mAppState							= -1;
	private int					mOtherCardGamesInstalled 			= 0;

	private  Toast				m_toast								= null;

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
		if(mAppState==7)
		{	
			if(findViewById(R.id.adcontainer)!=null )
				((LinearLayout)findViewById(R.id.adcontainer)).setVisibility(View.INVISIBLE);
			
			if( newStage!=-1 )
			{
				if( mEuchreView.IsGameInterruptibleNow()==true )
				{
					// Saving happens only when the game says it can be interrupted; if the save
					// fails the stale save file is removed and the stage change is abandoned, so
					// the player stays in the game.
					if(saveEverything( false )==false)
					{
						//save failed - stay on current stage
						deleteFile("euchre-savegame.save");
						return;
					}
				}
			}
			else
			{
				//directly to main menu - delete game
				saveEverything( true );
				deleteFile("euchre-savegame.save");
			}
		}
		
		// Animated transitions apply only when transitions are enabled and the request did not
		// come from the handler; handler calls and disabled transitions switch stage at once.
		if(callFromHandler == false && mScreenTransitions == true )
		{
			if(findViewById(R.id.AIF_LinearLayout)!=null)
			{
				// The target stage is remembered here because the switch happens later, once the
				// dismiss animation finishes, not in this call.
				mMoveToAfterDismissLayout = newStage;
				
				//fade out the background picture (assuming it exists)
				if(mAppState == 0)
				{
					// A 500 ms fade from opaque to transparent; fill-after keeps the image hidden
					// once it ends instead of snapping back.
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
		
	
	public void checkCardGamesInstalled()
	{
		mOtherCardGamesInstalled = 0;
		// Each game counts once whether the free or the full package is installed, because the
		// else-if skips the second check when the first matches.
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


		// The count is capped at 2, so with three or four games installed the result is still 2.
		if( mOtherCardGamesInstalled > 2 )
			mOtherCardGamesInstalled = 2;
	}

	
	@Override
	public boolean checkIfExternalStatsFileExists()
	{
	    String state = Environment.getExternalStorageState();

	    // A read-only mount is enough here because the file is only checked for existence.
	    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        File statsDir = new File(Environment.getExternalStorageDirectory(),"AI Factory Stats/");
	        File statsFile = new File(statsDir,"EuchreFree" + ".stats");

	        if( statsFile.exists() )
	        {
	        	return true;
	        }
	    }
		return false;
	}

    public void cleanUpStage( int oldStage )
    {
    	int i=0;
    	
    	// -1 means there is no previous stage, so nothing is torn down.
    	if(oldStage==-1 )
    		return;
    	
		if(mEuchreView!=null)
		{
			// The AI speed-up setting is copied back from the view before the view is cleaned up
			// and dropped, so it survives into the next stage.
			mSpeedupAI = mEuchreView.mSpeedUpAI;
        	mEuchreView.cleanUpGridBaseView();
        	mEuchreView = null;
		}

		stopScrollingTimer();

		this.mActivityHandler.removeCallbacksAndMessages(995);
		    	
    	switch (oldStage)
    	{
		case 0:    			
			findViewById(R.id.ButtonPlay).setOnClickListener(null);
			findViewById(R.id.ButtonPlay).clearFocus();
			break;
		case 1 :	
			
			// Buttons may be absent for a slot, but every slot layout is assumed present and is
			// emptied unconditionally.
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
		case 3 : //NEW GAME MENU
			
			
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
		case 4 : //SETTINGS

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
			
			// Leaving the settings screen reports the final piece and background choices once, not
			// each change.
			trackerSend("SettingsExit", "Pieces", String.valueOf(mPieceSelection), mPieceSelection);
			
			trackerSend("SettingsExit", "Background Selection", String.valueOf(mBackgroundSelection), mBackgroundSelection);
		
			break;
		case 5 : 
			//HELP
			findViewById(R.id.Help_ExitButton).setOnClickListener(null);
			findViewById(R.id.Help_RulesButton).setOnClickListener(null);
			findViewById(R.id.ScrollView).clearFocus();
			findViewById(R.id.Help_ExitButton).clearFocus();
			findViewById(R.id.Help_RulesButton).clearFocus();

			
			break;
		case 6 :
			//MORE CREDITS
			findViewById(R.id.Help_ExitButton).setOnClickListener(null);
			findViewById(R.id.ScrollView).clearFocus();
			findViewById(R.id.Help_ExitButton).clearFocus();
			break;
		case 7:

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

		case 8 :
	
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
		case 9 : //SHOW STATS

			findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
			findViewById(R.id.Stats_ExitButton).clearFocus();

			break;
		case 10 : //SHOW STATS

			findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
			findViewById(R.id.Stats_ExitButton).clearFocus();

			break;
		default :
		
			break;
		}
		
		// The layout is detached from the handler and its animations stopped last, after every
		// stage-specific view has released its listeners.
		if(findViewById(R.id.AIF_LinearLayout)!=null)
		{
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setActivityHandler(null);
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(false);
			
		}

    }

       

    

	public void clearAllRuleTextHighlights()
	{

		((TextView)findViewById(R.id.MatchOpt1_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt2_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt3_Title)).setBackgroundDrawable(null);
		((TextView)findViewById(R.id.MatchOpt4_Title)).setBackgroundDrawable(null);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{	
        // In the game stage, digit keys by key code or by typed character move focus to the game
        // view so it receives them.
        if(mAppState == 7)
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
					// While the layout is animating in or out, anything other than state 1, Back
					// is swallowed to avoid starting a second transition.
					if( 
							((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).getLayoutState() != 1 )
					{
						//ignore
						return true;
					}
				}

				// Leaving is asked for unless an interstitial is ready and the full-screen ad is
				// already showing.
				if( !this.isInterstitialReadyToShow() || mFullScreenAdShowing==false )			
				{
					if(testLeaveGame(-1))
					{
						// Passed as a handler call so the stage jumps straight to the main menu
						// without the dismiss animation.
						changeCurrentStage_Request(-1, true);
			    	}
				}
	    	}
			return true;
		}
		else if( (event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP) )
		{
			// Volume keys adjust the game's own sound manager on key down and are always consumed,
			// so the system volume is never changed from here.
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


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		switch (mAppState)
		{
			// //////////////////////////////
			// Main Menu
			// //////////////////////////////
			case 0:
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
				
				// Touches on the main menu that no child handles are forwarded to the Play button,
				// so a tap anywhere can press it.
				if ( super.dispatchTouchEvent(event) == false && findViewById(R.id.ButtonPlay)!=null )
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
					{
						findViewById(R.id.ButtonPlay).dispatchTouchEvent(event);
					}
				}
				return true;
			}
			case 7:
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
				View popup = (View)findViewById(R.id.popup_graphic);
				// A touch while the full-screen popup is animating cancels and hides it and opens
				// dialog 5 instead of reaching the game.
				if( popup !=null && popup.getAnimation()!=null )
				{
					popup.clearAnimation();
					popup.setVisibility(View.INVISIBLE);
					popup.setAnimation(null);
					
					//pause game
					showDialog(5);

					return true;
				}
				else
				{        
		    		return super.dispatchTouchEvent(event);
				}
			}
			case 4:
			case 8:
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
				// Any touch on the settings or match-settings screens stops the automatic
				// scrolling.
				stopScrollingTimer();
				
				return super.dispatchTouchEvent(event);
			}
			case 3:
			{	
				// Only touch-up events are checked; down and move events fall through to default
				// handling.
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
						
	
						// Absolute bounds are built by adding the top-left offsets of root, holder
						// and view. The p4 test uses the p2 holder offsets, so p4 is laid out
						// inside that holder.
						int y0=root.getTop()+p2holder.getTop()+p2.getTop();
						int y1=y0+p2.getHeight();
						int x0=root.getLeft()+p2holder.getLeft()+p2.getLeft();
						int x1=x0+p2.getWidth();
						if ((x>=x0)&&(x<=x1)&&(y>=y0)&&(y<=y1))
						{
							// mPlayerChoice 1, 2 and 3 select p2, p3 and p4 for the character
							// dialog that follows.
							mPlayerChoice = 1;
							showDialog(4);
							mSoundManager.playSound(0);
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
								showDialog(4);
								mSoundManager.playSound(0);
							}
							else
							{
								int y0c=root.getTop()+p2holder.getTop()+p4.getTop();
								int y1c=y0c+p4.getHeight();
								int x0c=root.getLeft()+p2holder.getLeft()+p4.getLeft();
								int x1c=x0c+p4.getWidth();
								if ((x>=x0c)&&(x<=x1c)&&(y>=y0c)&&(y<=y1c))
								{
									mPlayerChoice = 3;
									showDialog(4);
									mSoundManager.playSound(0);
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

	public boolean edgeToEdgeEnabled()
	{
		// Edge-to-edge is on only for Android API level 30 and above.
		if(HelperAPIs.getAndroidVersion()<30)
			return false;
		
		//SDK 30 and above
		return true;
	}
	
	int getDialogTheme() 
	{ 
		if(this.getUsingNonFloatingDialogs() )
			return R.style.PlaqueTheme_NonFloat; 
		else
			return R.style.PlaqueTheme; 
	}

	/**
	 * Returns the stat value only while its "just happened" flag is positive, and -1 otherwise, so
	 * callers cannot tell a -1 value from "not happened".
	 */
	public int getEngineStatHappenedValue(int stat)
	{
		int ret = -1;
		// The flag for a stat is stored at index length/2 + stat, so with 128 slots stat 5 has its
		// value at 5 and its flag at 69. Valid stats are 0 to 63; anything larger reads past the
		// array end and throws.
		if( mEngineStats_Live[mEngineStats_Live.length / 2 + stat] > 0 )
			ret = mEngineStats_Live[stat];
		return ret;
	}

	/**
	 * True only when the flag half of the array holds a positive value for this stat; zero or
	 * negative counts as not happened.
	 */
	public boolean getEngineStatJustHappened(int stat)
	{
		boolean ret = false;
		if( mEngineStats_Live[mEngineStats_Live.length / 2 + stat] > 0 )
			ret = true;
		return ret;
	}
	
	/**
	 * Reads the value half directly and ignores whether the stat just happened; stat must be 0 to
	 * 63 to stay in the value half.
	 */
	public int getEngineStatValue(int stat)
	{
		return mEngineStats_Live[stat];
	}
	
	
}//euchre class
