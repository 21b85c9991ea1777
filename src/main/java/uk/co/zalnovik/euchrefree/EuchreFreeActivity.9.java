package uk.co.zalnovik.euchrefree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;

public class EuchreFreeActivity extends AIFBase {

	private final static int[] characterNames = {	R.string.name1, 
													  R.string.name2, 
													  R.string.name3,
													  R.string.name4,
													  R.string.name5,
													  R.string.name6,
													  R.string.name7,
													  R.string.name8,
													  R.string.name9,
													  R.string.name10,
													  R.string.name11,
													  R.string.name12,
													  R.string.name13,
													  R.string.name14,
													  R.string.name15,
													  R.string.name16,
													  R.string.name17,
													  R.string.name18};

	private boolean mShowFaces;

	private SoundManager mSoundManager;

	public boolean mActionBarAlwaysShown = false;

	private int[] mPlayerSelection = new int[4];
    private StatsForCharacter mStatsPerCharacter[] = new StatsForCharacter[18];

	private int mMaxSteamroller;
	private int mMaxRunner;

	// live engine stats
	private int[] mEngineStats_Live = new int[128];		// live stats

	private int mPlayerChoice = 0;
	private Dialog mCurrentDialog = null;
	private int mDialogScrollTo = 0;

	private EuchreGridView mEuchreView = null;

	private Typeface mChessFont = null;

	private int mAppState = -1;
	private boolean mIsPaused = false;

	@Override
	  protected void onDestroy() {
		
		// Tears down the current stage before the background bitmap is freed and before the base
		// class is destroyed.
		cleanUpStage(mAppState);
		
		if (mCustomBackground != null)
		{
			mCustomBackground.recycle();
			mCustomBackground = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// When the action bar is only shown on demand, any action except menuitem999 hides it
		// again. menuitem999 leaves it visible.
		if (!mActionBarAlwaysShown)
		{
			if (item.getItemId() != R.id.menuitem999)
			{
				HideActionBar(false);
			}
		}

		switch (item.getItemId()) {
		case R.id.menuitem1:
			mSoundManager.playSound(0);
			if (testLeaveGame(-1)){
				changeCurrentStage_Request(-1, false);
			}
			return true;
		case R.id.menuitem2:
			mSoundManager.playSound(0);
			changeCurrentStage_Request(1, false);
			return true;
		case R.id.menuitem3:
			mSoundManager.playSound(0);
			changeCurrentStage_Request(5, false);
			return true;
		case R.id.menuitem4:
			mSoundManager.playSound(0);
			changeCurrentStage_Request(4, false);
			return true;
		case R.id.menuitem5:
			mSoundManager.playSound(0);
			finish();
			return true;
		case R.id.menuitem100:
			mSoundManager.playSound(0);
			showDialog(13);
			return true;
		case R.id.menuitem101:
			mSoundManager.playSound(0);
			startExportStatsIntent();
			return true;
		case R.id.menuitem102:
			mSoundManager.playSound(0);
			startImportStatsIntent();
			return true;
		case R.id.menuitem7:
			// A hint is only allowed on the human's own valid turn, while no search is running and
			// the game can be interrupted. Otherwise the press does nothing and plays no sound.
			if (	mEuchreView.isMoveValidForHint() && 
					!mEuchreView.isAIMove() &&
					!mEuchreView.isGameOver() && 
					(!mEuchreView.isAIThinking()) &&
					mEuchreView.IsGameInterruptibleNow()) {
				mSoundManager.playSound(0);
				mEuchreView.findAIMove(true);
			}
			return true;
		case R.id.menuitem9:
			mSoundManager.playSound(0);
			changeCurrentStage_Request(9, false);
			return true;
			
		case R.id.menuitem11:
			if (isSignedIn())
			{
				showAchievements();
			}
			else
			{
				// Remembers to open achievements once sign-in finishes, then shows the sign-in
				// dialog.
				mMoveToAfterSignIn = 1;
				showDialog(21);
			}
	        
			return true;
		case R.id.menuitem12:
			if (isSignedIn())
			{
				signOut();		
				// Sign-out changes which items should show. When the bar is permanent, it must be
				// rebuilt at once, since it is not rebuilt on hide and show.
				if (mActionBarAlwaysShown)
				{
					InvalidateActionBar();
				}
			}
			return true;

		case R.id.menuitem10:
			final Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
			
			_Intent.setType("text/plain");
			_Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Euchre play report");
			_Intent.putExtra(android.content.Intent.EXTRA_TEXT, getGameString());
			_Intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});

			safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
					EuchreFreeActivity.this,
					Intent.createChooser(_Intent, "Send email..."));

		return true;
		
		}
		return false;
	}

	@Override
	protected void onPause() {

		super.onPause();
		
		// State is saved before the pause flag is set and before the AI search is stopped.
		saveEverything(false);

		mIsPaused = true;
		if (mEuchreView != null)
		{
			// Stops only a search run on the human's behalf (the hint), during play. onResume
			// restarts the game flow through processNextGameStage.
			if ((mAppState == 7) && 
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
			case 4:
				mCurrentDialog = iDialog;
				scrollLayout = (LinearLayout) iDialog.findViewById(R.id.ScrollViewLayout);

				// The dialog object is reused between showings, so old rows are cleared first.
				// Without this, every showing would add another 18 rows.
				scrollLayout.removeAllViews();

				rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, this.getResources().getDisplayMetrics());
				teamSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, this.getResources().getDisplayMetrics());
	
				// The xlarge layout variant doubles the row height and face size. The text sizes
				// below are percentages of teamSize, so they scale with it.
				if (iDialog.findViewById(R.id.xlarge_layout_tag) != null)
				{
					rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, this.getResources().getDisplayMetrics());
					teamSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, this.getResources().getDisplayMetrics());
				}

				int selectedRow = 0;
				int currentRow = 0;

				// Runs over all 18 characters. Every array indexed by k here (characterNames,
				// faces, descriptions, difficulties, mStatsPerCharacter) must have at least 18
				// entries, and every mStatsPerCharacter slot must be filled before this dialog
				// opens.
				for (int k = 0; k < 18; k++){
					LinearLayout fullRowLayout, infoLayout;
					ImageView difficultyView;
					TextView recordText;
					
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
					// Row ids are 9000 + character index (9000..9017). The shared click listener
					// can recover the chosen character from the id, so this offset and the loop
					// bound of 18 must stay in step with characterNames.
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
						// The text size is in pixels, worked out from teamSize. Example: 80dp at
						// density 2 is 160px, so 160*25/100 = 40px.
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

				// Centres the selected row in the list: the scroll target is half a row above its
				// top. Example: row 3 at 120dp gives 3*120 - 60 = 300dp. For row 0 the value is
				// negative, -60dp. The scroll itself happens later, when message 997 is handled.
				mDialogScrollTo = (selectedRow * rowHeight) - (rowHeight / 2);
				// The 10 ms delay lets the rows just added be laid out before the scroll is
				// applied. Scrolling straight away would act on an empty or unmeasured list.
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(997), 10);
				break;
								
			case 5:
				int[] dealsToGo;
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
				
				// If there is no game view, the list and score stay empty. The "last hand" text
				// keeps whatever it held before.
				if (mEuchreView != null)
				{
					// The last row is highlighted only once the hand is finished: at engine stage
					// 8, or when the game is over.
					if ((mEuchreView.eng_getGameStage() == 8) || mEuchreView.isGameOver())
					{
						last_hand_flag = true;
					}
					else
					{
						last_hand_flag = false;
					}
					
					dealsToGo = mEuchreView.eng_getScoreData();
					// The trick counts for the last hand are the sum of the two seats of each
					// team: indices 6+8 for us and 7+9 for them. A tie counts as a loss in the
					// message below.
					team1Total = dealsToGo[6] + dealsToGo[8];
					team2Total = dealsToGo[7] + dealsToGo[9];
	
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
					
					// From six hands on, the list is longer than the view, so flashing arrows hint
					// that it can be scrolled.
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
						
						// m_team1Scores holds running totals, so each hand's gain is the
						// difference from the previous entry. Example: totals 2, 3, 7 show as 2,
						// 1, 4. Hand 0 has no earlier entry and is shown as it stands.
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
					scoreTextView.setText(String.valueOf(String.valueOf(dealsToGo[0])));								
					scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
					scoreLayout.addView(scoreTextView);					
	
					scoreTextView = new TextView(this);
					layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2.0f);
					scoreTextView.setGravity(Gravity.CENTER);
					scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (rowHeight * 8) / 10);
					scoreTextView.setLayoutParams(layoutParams);
					scoreTextView.setTextColor(Color.BLACK);
					scoreTextView.setShadowLayer(1.0f, 1, 1, Color.WHITE);
					scoreTextView.setText(String.valueOf(String.valueOf(dealsToGo[1])));								
					scoreTextView.setTypeface(mChessFont, Typeface.BOLD);
					scoreLayout.addView(scoreTextView);
					
					// Scrolls to the bottom so the newest hand is visible. As in dialog 4, the
					// delay lets the rows be laid out first.
					mDialogScrollTo = handsPlayed * rowHeight;
					mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(997), 10);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// The menu is rebuilt from nothing on every prepare, because its contents depend on
		// mAppState and the game position.
		menu.clear(); 
		MenuInflater inflater = getMenuInflater();
		switch (mAppState) {
			case 3:

				inflater.inflate(R.menu.menu_full, menu);
				// The sign-out item is hidden while the sign-in service is on and no one is signed
				// in.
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
				
			case 9:

				inflater.inflate(R.menu.menu_stats, menu);
				break;
	
			case 7:
				{
					// During play the menu appears only when the game can be interrupted and is
					// not over. Otherwise it stays empty.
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

	@Override
	protected void onResume() {

		// In state 0, cached dialogs are thrown away so they are rebuilt fresh the next time they
		// are shown.
		if (mAppState==0)
		{
			removeDialog(0);
			removeDialog(1);
			removeDialog(2);
			removeDialog(4);
			removeDialog(6);
			removeDialog(7);

			removeDialog(5);
			removeDialog(12);
			removeDialog(13);
			removeDialog(15);
			removeDialog(16);
			removeDialog(17);

			removeDialog(21);

		}
		
		if (mEuchreView != null)
		{
			// Resumes the game flow that onPause interrupted. The flag is cleared before
			// processNextGameStage, so that call sees the activity as running.
			if (mIsPaused && (mAppState == 7) 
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
	 * Used only for non-demo games. It refreshes the live engine stats, keeps the highest values
	 * seen for stats 4 and 2, and reports achievements when signed in. It returns whether a
	 * graphic popup was triggered; otherwise it returns false.
	 */
	public boolean processEngineStatsAfterHand(boolean flag)
	{
		if ((mEuchreView != null) && !mEuchreView.isDemo())
		{
			mEngineStats_Live = mEuchreView.eng_getEngineStats();

			// keep the best values seen so far
			int steamroller = getEngineStatValue(4);
			if (steamroller > mMaxSteamroller)
			{
				mMaxSteamroller = steamroller;
			}

			int runner = getEngineStatValue(2);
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

}
