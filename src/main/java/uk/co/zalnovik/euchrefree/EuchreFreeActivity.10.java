package uk.co.zalnovik.euchrefree;

import android.util.Log;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class EuchreFreeActivity extends AIFBase {

    /**
     * Indexed by level d from 1 to 13; slot 0 is never read, because the stats loop starts at d=1.
     */
    private static final int[] winTextViews = {0, R.id.WinText02, R.id.WinText03, R.id.WinText04, R.id.WinText05,
            R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10, R.id.WinText11,
            R.id.WinText12, R.id.WinText13, R.id.WinText14};
    /**
     * Laid out like winTextViews: slot 0 is skipped and slots 1 to 13 match the levels in
     * mStatsPerLevel.
     */
    private static final int[] lossTextViews = {0, R.id.LossText02, R.id.LossText03, R.id.LossText04, R.id.LossText05,
            R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10, R.id.LossText11,
            R.id.LossText12, R.id.LossText13, R.id.LossText14};

    private EuchreGridView mEuchreView = null;
    private int mAppState = -1;

    public class StatsForCharacter {
        StatsForCharacter() {
            mWins = 0;
            mDraws = 0;
            mLosses = 0;
            mWinsWithPlayer = 0;
            mLossesWithPlayer = 0;
            mWinsAgainstPlayer = 0;
            mLossesAgainstPlayer = 0;
        };
        public int mWins;
        public int mDraws;
        public int mLosses;
        public int mWinsWithPlayer;
        public int mLossesWithPlayer;
        public int mWinsAgainstPlayer;
        public int mLossesAgainstPlayer;
    }
    /**
     * Indexed by the values in mPlayerSelection, so every character id placed in a seat must be
     * below 18.
     */
    private StatsForCharacter [] mStatsPerCharacter = new StatsForCharacter[18];



    public class StatsForLevel {
        StatsForLevel() {
            mWins = 0;
            mDraws = 0;
            mLosses = 0;
        };
        public int mWins;
        public int mDraws;
        public int mLosses;
    }
    /**
     * Indexed by difficulty minus one, so the difficulty must be 1 to 14. refreshStatsScreen reads
     * only 1 to 13.
     */
    private StatsForLevel [] mStatsPerLevel = new StatsForLevel[14];

    /**
     * Seat 2 is the user's partner, and seats 1 and 3 are the opponents, as the end-of-game stats
     * treat them.
     */
    private int[] mPlayerSelection = new int[4];
    private int mBackgroundSelection;
    private int mPieceSelection;
    private boolean mShowFaces;
    private boolean mAnimateFaces;
    private SoundManager mSoundManager;
    private boolean mShowPopups;
    private boolean mTapToClearTrick;
    private int  mGamesCompleted_Analytics;

    private boolean mFastAnimation;
    private boolean mScreenTransitions;
    private boolean mWelcome3Done;

    private int mTotalGoldsAchieved_FromGPG = 0;
    public boolean mShowDelayedInterstitial = false;

    private int mMaxRunner;
    private int mMaxSteamroller;

    private int [] mEngineStats_StartOfMatch = new int[128];
    public boolean mActionBarAlwaysShown = false;
    public boolean mFullScreenAdShowing = false;

    private int AIFNET_popup_type = 0;

    private boolean mChangedBackground;
    private boolean mChangedBoardorPieces;


    @Override
    public void processGoogleLogging()
    {
        // Nothing is reported when signed out. Thresholds are checked again on every call, so each
        // tier is sent again whenever its count is still met.
        if (!isSignedIn()) {
            return;
        }


        // Counts the gold tiers met in this pass. There are nine tiered groups, so 9 means every
        // gold is met.
        int numGolds = 0;

        //log the achievements
        int KAchievement_Tricksy = getEngineStatValue(0);
        Log.i("AI", "KAchievement_Tricksy " + String.valueOf(KAchievement_Tricksy));
        if (KAchievement_Tricksy >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_tricksy_bronze));
        }
        if (KAchievement_Tricksy >= 200) {
            mAchievementsClient.g(getString(R.string.achievement_tricksy_silver));
        }
        if (KAchievement_Tricksy >= 5000) {
            mAchievementsClient.g(getString(R.string.achievement_tricksy_gold));
            numGolds++;
        }

        int KAchievement_Ace = getEngineStatValue(1);
        Log.i("AI", "KAchievement_Ace " + String.valueOf(KAchievement_Ace));
        if (KAchievement_Ace >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_ace_bronze));
        }
        if (KAchievement_Ace >= 50) {
            mAchievementsClient.g(getString(R.string.achievement_ace_silver));
        }
        if (KAchievement_Ace >= 1000) {
            mAchievementsClient.g(getString(R.string.achievement_ace_gold));
            numGolds++;
        }

        // Runner and steamroller use the stored maximums rather than an engine stat.
        Log.i("AI", "KAchievement_Runner " + String.valueOf(mMaxRunner));
        if (mMaxRunner >= 3) {
            mAchievementsClient.g(getString(R.string.achievement_runner_bronze));
        }
        if (mMaxRunner >= 8) {
            mAchievementsClient.g(getString(R.string.achievement_runner_silver));
        }
        if (mMaxRunner >= 12) {
            mAchievementsClient.g(getString(R.string.achievement_runner_gold));
            numGolds++;
        }



        int KAchievement_Gamer = getEngineStatValue(3);
        Log.i("AI", "KAchievement_Gamer " + String.valueOf(KAchievement_Gamer));
        if (KAchievement_Gamer >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_gamer_bronze));
        }
        if (KAchievement_Gamer >= 25) {
            mAchievementsClient.g(getString(R.string.achievement_gamer_silver));
        }
        if (KAchievement_Gamer >= 500) {
            mAchievementsClient.g(getString(R.string.achievement_gamer_gold));
            numGolds++;
        }

        Log.i("AI", "KAchievement_Steamroller " + String.valueOf(mMaxSteamroller));
        if (mMaxSteamroller >= 3) {
            mAchievementsClient.g(getString(R.string.achievement_steamroller_bronze));
        }
        if (mMaxSteamroller >= 8) {
            mAchievementsClient.g(getString(R.string.achievement_steamroller_silver));
        }
        if (mMaxSteamroller >= 12) {
            mAchievementsClient.g(getString(R.string.achievement_steamroller_gold));
            numGolds++;
        }


        int KAchievement_BravadeTakeOne = getEngineStatValue(6);
        Log.i("AI", "KAchievement_Risktaker " + String.valueOf(KAchievement_BravadeTakeOne));
        if (KAchievement_BravadeTakeOne >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_risk_taker_bronze));
        }
        if (KAchievement_BravadeTakeOne >= 15) {
            mAchievementsClient.g(getString(R.string.achievement_risk_taker_silver));
        }
        if (KAchievement_BravadeTakeOne >= 100) {
            mAchievementsClient.g(getString(R.string.achievement_risk_taker_gold));
            numGolds++;
        }

        int KAchievement_AllAlone = getEngineStatValue(17);
        Log.i("AI", "KAchievement_AllAlone " + String.valueOf(KAchievement_AllAlone));
        if (KAchievement_AllAlone >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_all_alone_bronze));
        }
        if (KAchievement_AllAlone >= 10) {
            mAchievementsClient.g(getString(R.string.achievement_all_alone_silver));
        }
        if (KAchievement_AllAlone >= 100) {
            mAchievementsClient.g(getString(R.string.achievement_all_alone_gold));
            numGolds++;
        }

        int KAchievement_LoneMaster = getEngineStatValue(18);
        Log.i("AI", "KAchievement_LoneMaster " + String.valueOf(KAchievement_LoneMaster));
        if (KAchievement_LoneMaster >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_lone_master_bronze));
        }
        if (KAchievement_LoneMaster >= 10) {
            mAchievementsClient.g(getString(R.string.achievement_lone_master_silver));
        }
        if (KAchievement_LoneMaster >= 100) {
            mAchievementsClient.g(getString(R.string.achievement_lone_master_gold));
            numGolds++;
        }

        int KAchievement_Master = getEngineStatValue(19);
        Log.i("AI", "KAchievement_Master " + String.valueOf(KAchievement_Master));
        if (KAchievement_Master >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_maker_master_bronze));
        }
        if (KAchievement_Master >= 50) {
            mAchievementsClient.g(getString(R.string.achievement_maker_master_silver));
        }
        if (KAchievement_Master >= 500) {
            mAchievementsClient.g(getString(R.string.achievement_maker_master_gold));
            numGolds++;
        }

        // Single-tier achievements below need only a count of at least 1.
        int KAchievement_Doh = getEngineStatValue(10);
        if (KAchievement_Doh >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_doh));
        }

        int KAchievement_Wipeout = getEngineStatValue(11);
        if (KAchievement_Wipeout >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_wipeout));
        }

        int KAchievement_Steal = getEngineStatValue(12);
        if (KAchievement_Steal >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_steal));
        }

        int KAchievement_Rout = getEngineStatValue(13);
        if (KAchievement_Rout >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_rout));
        }

        int KAchievement_CouchPotato = getEngineStatValue(14);
        if (KAchievement_CouchPotato >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_couch_potato));
        }

        int KAchievement_Asleep = getEngineStatValue(15);
        if (KAchievement_Asleep >= 1) {
        mAchievementsClient.g(getString(R.string.achievement_asleep));
        }

        int KAchievement_Smackdown = getEngineStatValue(16);
        if (KAchievement_Smackdown >= 1) {
            mAchievementsClient.g(getString(R.string.achievement_smackdown));
        }


        // The listener completes later. The pro and master checks below therefore run before it
        // and see mTotalGoldsAchieved_FromGPG as it was before this query returns.
        mAchievementsClient.a(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer> >() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer> > task) {
                AnnotatedData<AchievementBuffer> res= null;

                // A failed task or a null result is dropped without retrying.
                if (task.isSuccessful()) {
                    res = task.getResult();
                }

                if (res == null) {
                    return;
                }

                AchievementBuffer buffer = res.a();

                updateCounterAchievements(buffer);
            }
        });


        //if we have 5 golds, send pro achievement
        if (numGolds >= 5 || mTotalGoldsAchieved_FromGPG >= 5 ) {
            mAchievementsClient.g(getString(R.string.achievement_euchre_pro));
        }

        //if we have 9 golds, send master achievement
        if (numGolds >= 9 || mTotalGoldsAchieved_FromGPG >= 9) {
            mAchievementsClient.g(getString(R.string.achievement_euchre_master));
        }

    }

    protected void processNextGameStage()
    {
        // Nothing advances while there is no view or the board is inactive.
        if (mEuchreView == null || mEuchreView.isBoardInactive()) {
            return;
        }

        // In state 7 the action bar is refreshed on every stage. It is shown only when it should
        // always be shown and no full-screen ad is up.
        if (mAppState == 7) {
            InvalidateActionBar();

            if (mActionBarAlwaysShown && mFullScreenAdShowing == false) {
                ShowActionBar(false);
            }

        }

        // Game over is checked first, so the end dialog takes priority over any pending AI move.
        if (mEuchreView.isGameOver()) {
            showDialog(0);
        } else if (mIsStopped && mEuchreView.isDemo()) {
            ;
        } else if (mEuchreView.isAIMove()) {
            mEuchreView.findAIMove(false);
        } else if (!mWelcome3Done && mEuchreView.eng_getGameStage() == 6
                    && mEuchreView.isHumanMove())
        {
            showDialog(10);
            mWelcome3Done = true;
        }

    }

    /**
     * Called once per finished game. Calling it twice counts the same result twice.
     */
    protected void processStatsAtEndOfGame(boolean forceLoss, boolean forceDraw, boolean delayInterstitial)
    {
        if (mEuchreView == null) {
            return;
        }


        //save stats - update then save
        int level = getDifficultyOfGame()-1;

        // Takes a snapshot of the engine counters at the end of this match, before any early
        // return below.
        mEngineStats_StartOfMatch = mEuchreView.eng_getEngineStats();


        if (mEuchreView.isSinglePlayerGame()) {
            // A forced draw or a forced loss updates the stats and returns at once, so neither is
            // sent to analytics.
            if (forceDraw) {
                mStatsPerLevel[level].mDraws++;

                attemptShowInterstitial(!delayInterstitial, false, false, 1);
                return;
            } else if (forceLoss) {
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
                // When the rating dialog is shown, the interstitial is skipped, so the two never
                // appear together.
                boolean skipShowRating = false;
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
                    if (mEuchreView.userWonVsAI()) {
                        AIFNET_popup_type = 1;
                    }                else {
                        AIFNET_popup_type = 2;
                    }

                    // With fast animation, a delayed interstitial is shown at once. Otherwise it
                    // waits for a flag that is handled elsewhere.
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

            if (mGamesCompleted_Analytics >= 2) {
                if (mChangedBoardorPieces) {
                    trackerSend("GameOver", "Pieces Changed 2 games", String.valueOf(mPieceSelection), mPieceSelection);
                }

                if (mChangedBackground) {
                    // A custom background is reported as "Custom" instead of its selection index.
                    if (mCustomBackground != null) {
                        trackerSend("GameOver", "Background changed 2 games", "Custom", 0);
                    } else {
                        trackerSend("GameOver", "Background changed 2 games", String.valueOf(mBackgroundSelection), mBackgroundSelection);
                    }
                }

            }


        }

    };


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
        // Level 0 of mStatsPerLevel is never counted here or shown on screen.
        for (int d=1; d<14; d++) {
            int wins=mStatsPerLevel[d].mWins;
            int losses=mStatsPerLevel[d].mLosses;
            int draws=mStatsPerLevel[d].mDraws;
            int total = wins+losses+draws;
            totalWins += wins; totalLosses += losses; totalDraws += draws;
            if (total > 0) {
                // The divisor cannot be zero here, because total > 0 makes at least one count
                // positive.
                numPoints += ((5 * d * d) * (2*wins + draws)) / (2*wins+draws+2*losses);
            }

            // -1 marks a level that has never been played, and shows as "-".
            int pct = -1;
            if (total > 0) {
                // A draw counts as half a win. For example, 2 wins, 1 draw and 1 loss give
                // (200+50)/4 = 62%.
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
        // Rating and overall rate stay at "?" and "-" until at least one game on levels 1 to 13 is
        // recorded.
        if (totalWins+totalLosses+totalDraws > 0) {
            int overallPct = (100*totalWins + 50*totalDraws) / (totalWins+totalLosses+totalDraws);
            ((TextView) findViewById(R.id.Rating)).setText(getString(R.string.your_rating)+" "+String.valueOf(numPoints));
            ((TextView) findViewById(R.id.OverallPCT)).setText(getString(R.string.win_rate)+" "+String.valueOf(overallPct)+"%");
        }

    }


    @Override
    public void responseToRestoreOldStats(boolean wantsToRestore)
    {
        // After a restore, the stats are saved straight away, so the restored values are written
        // back to the records file.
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
    public boolean restoreEverything(boolean mIgnoreGame)
    {
        // A missing records file leaves the stats as they are, which is the case on first run.
        try {
            FileInputStream inputStream = openFileInput("euchre-saverecords.save");
            loadStatsFromStream(inputStream, false);

        } catch (java.io.FileNotFoundException err) {
        }






        //check for a save
        if (mAppState != 7 || mEuchreView == null || mIgnoreGame) {
            return true;
        }

        try {
            FileInputStream inputStream = openFileInput("euchre-savegame.save");
            // A save that fails to restore still returns true. Message 993 is posted after 1000
            // ms, and the corrupt save is reported to analytics.
            if (!mEuchreView.RestoreSavedGame(inputStream)) {
                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(993), 1000);
                trackerSend("Event", "Corrupt Save", null, 1);
            }
            return true;
        } catch (java.io.FileNotFoundException err) {
        }


        // False only when there is no saved game file.
        return false;
    }

    /**
     * Save state.
     * Saves the local values and stats, and the current match unless told to skip it.
     */
    public boolean saveEverything(boolean mIgnoreGame)
    {
        //save out all vals into locals
        saveLocalVals();

        try {
            // A records file that cannot be opened is skipped without an error. The result then
            // depends only on saving the match.
            FileOutputStream outputStream = openFileOutput("euchre-saverecords.save", 0);
            saveStatsToStream(outputStream);

        } catch (java.io.FileNotFoundException err) {
        }


        // When the game is skipped, the method always returns true, even if the stats were not
        // written.
        if (!mIgnoreGame) {
            return saveMatch();
        } else {
            return true;
        }
    }
}
