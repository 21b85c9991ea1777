package uk.co.zalnovik.euchrefree;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;

/**
 * Activity for the card game: owns the option state for match rules, background, card backs,
 * character picks and settings, and routes every clicked view id through one shared listener.
 */
public class EuchreFreeActivity extends AIFBase {

    private final static int[] pieceButtons = {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3};
    private int mBackgroundSelection;
    private int mPieceSelection;

    // Character data.
    private final static int[] characterNames = {R.string.name1, R.string.name2, R.string.name3, R.string.name4, R.string.name5, R.string.name6,
            R.string.name7, R.string.name8, R.string.name9, R.string.name10, R.string.name11, R.string.name12,
            R.string.name13, R.string.name14, R.string.name15, R.string.name16, R.string.name17, R.string.name18};

    private final static int[] matchOpt1 = {R.string.off, R.string.on};
    private final static int[] matchOpt2 = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6, R.string.playTo7, R.string.playTo8, R.string.playTo9, R.string.playTo10, R.string.playTo11, R.string.playTo12, R.string.playTo13};
    private final static int[] matchOpt3 = {R.string.off, R.string.on};
    private final static int[] matchOpt4 = {R.string.off, R.string.on};

    private int mStickTheDealer;
    private int mTargetScore;
    private int mCanadianLoner;
    private int mTurnItUpTheDealer;

    /**
     * Index 0 is never set by the picker; only slots 1-3 (p2-p4) are chosen here, and slot 2 is
     * the one the partner check reads.
     */
    private int[] mPlayerSelection = new int[4];
    private int mPlayerChoice = 0;

    private int AIFNET_popup_type = 0;

    private EuchreGridView mEuchreView = null;

    /**
     * Indexed by character, like characterNames: 18 entries that must stay in step. Characters 0-2
     * weigh 1, 3-5 weigh 2, 6-8 weigh 3, 9-11 weigh 4 and 12-17 weigh 5.
     */
    private final static int[] weightedDifficulties = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5};

    private FaceManager mFaceManager = new FaceManager();

    private int mAppState_Previous = -1;

    private int mOtherCardGamesInstalled = 0;

    private boolean mWelcome4Done;

    private boolean mShowFaces, mShowLegalMoves, mAnimateFaces, mShowWinning, mShowPopups, mTapToClearTrick, mFastAnimation;

    private boolean mChangedBoardorPieces, mChangedBackground;
    private SoundManager mSoundManager;

    private boolean mScreenTransitions; // false = instant

    private boolean mHideStatusBar;

    private int mPlayButtonPresses;

    private int mRunCount;

    private boolean mLastIntroSoundChoice;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            clickSwitch:
            switch (v.getId()) {
                default:
                    break;

                // Character picker buttons use ids 9000 + character index.
                case 9000:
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
                    // The id offset gives the character index. For example, id 9005 gives
                    // character 5, which then indexes characterNames, characterFaces and
                    // characterDisplayedDifficulties.
                    int character = v.getId() - 9000;
                    for (int player = 1; player < 4; player++) {
                        // Character already taken by another opponent.
                        if (mPlayerSelection[player] == character && mPlayerChoice != player) break clickSwitch;
                    }
                    removeDialog(4);
                    mPlayerSelection[mPlayerChoice] = character;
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
                        // Only the partner slot (index 2) can trigger dialog 11, and only when the
                        // partner's weight is below 5, so any character 0-11 qualifies. The flag
                        // makes it show at most once while it stays set.
                        if (!mWelcome4Done && weightedDifficulties[mPlayerSelection[2]] < 5) {
                            showDialog(11);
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
                    updateFaceManager();
                    mFaceManager.startAnimateFacesTimer();
                    ((TextView) findViewById(R.id.difficulty)).setText(String.valueOf(getDifficultyOfGame()) + " x ");
                    break;
                }

                case R.id.ButtonPlay:
                    if (mGameLocked) break;
                    mSoundManager.mSfxOn = ((CheckBox) findViewById(R.id.Intro_CheckBox)).isChecked();
                    mLastIntroSoundChoice = mSoundManager.mSfxOn;
                    AfterIntroScreenExit();
                    // On every fifth run, counting from a run count of 0, Play goes to stage 1
                    // instead of the game. This break also skips the interstitial call below.
                    if (mRunCount % 5 == 0) {
                        changeCurrentStage_Request(1, false);
                        break;
                    }
                    // A save file that opens means a game is in progress, so play resumes at stage
                    // 7. A missing file starts at stage 3. The stream that is opened here is only
                    // used as an existence test.
                    try {
                        openFileInput("euchre-savegame.save");
                        changeCurrentStage_Request(7, false);
                    } catch (FileNotFoundException e) {
                        changeCurrentStage_Request(3, false);
                    }
                    AIFNET_popup_type = 0;
                    // AIFNET_popup_type was just set to 0, so the second argument is always true
                    // here.
                    attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
                    break;

                case R.id.CrossProm_ExitButton:
                    // Stage 0 is the state we came from. Leaving the promo screen after it goes on
                    // into the game, using the same save-file check as Play; otherwise it returns
                    // to the previous stage with -1.
                    if (mAppState_Previous == 0) {
                        try {
                            openFileInput("euchre-savegame.save");
                            changeCurrentStage_Request(7, false);
                        } catch (FileNotFoundException e) {
                            changeCurrentStage_Request(3, false);
                        }
                        break;
                    }
                    changeCurrentStage_Request(-1, false);
                    break;

                case R.id.Stats_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;
                case R.id.Stats_CharacterButton:
                    changeCurrentStage_Request(10, false);
                    break;

                case R.id.p2_change:
                    mPlayerChoice = 1;
                    showDialog(4);
                    break;
                case R.id.p3_change:
                    mPlayerChoice = 2;
                    showDialog(4);
                    break;
                case R.id.p4_change:
                    mPlayerChoice = 3;
                    showDialog(4);
                    break;

                case R.id.CrossProm_ViewAll:
                    processViewAllGamesClick();
                    break;

                case R.id.MatchSettings_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;
                case R.id.MatchSettings_ResetButton:
                    showDialog(16);
                    break;

                case R.id.NewGameSettings_ContinueButton:
                    mPlayButtonPresses++;
                    changeCurrentStage_Request(7, false);
                    break;
                case R.id.NewGameSettings_MatchSettingsButton:
                    changeCurrentStage_Request(8, false);
                    break;

                case R.id.ButtonMenu:
                    if (IsActionBarShowing()) HideActionBar(false);
                    else ShowActionBar(false);
                    break;

                case R.id.ButtonUndo:

                    // Undo is ignored while the game can't be interrupted and once the match is
                    // over.
                    if (mEuchreView.IsGameInterruptibleNow() && !mEuchreView.isMatchOver()) {
                        // If a hint search is running, the first press only cancels it. A later
                        // press does the actual rewind.
                        if (mEuchreView.isHintThinkingInProgress()) {
                            mEuchreView.abandonAISearch();
                        } else {
                            mEuchreView.abandonAISearch();
                            mEuchreView.rewindSingleMove(false);

                            // Rewinding needs the stage logic to run again, so that control comes
                            // back to the right player.
                            processNextGameStage();
                        }
                    }

                    break;
                case R.id.suit1:
                    // Suit codes step by 16: the four buttons map to 0, 32, 16 and 48, which is
                    // not their on-screen order. Changing the order of the buttons does not change
                    // which code each one sends.
                    mEuchreView.setTrumpChooseSuit(0);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit2:
                    mEuchreView.setTrumpChooseSuit(32);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit3:
                    mEuchreView.setTrumpChooseSuit(16);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.suit4:
                    mEuchreView.setTrumpChooseSuit(48);
                    mEuchreView.refreshBoardState(false);
                    break;
                case R.id.passbutton:
                    // The move codes used here: 0 passes, 1 accepts, 2 chooses a suit, 4 goes
                    // alone. The option panel is hidden after each move so it can't be pressed
                    // twice.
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
                case R.id.ButtonGoAlone2:
                    mEuchreView.playTrumpChooseMove(4, mEuchreView.m_SelectedSuit);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.passbutton2:
                    // 0x50 is passed as the suit whenever the second-round choice is a pass.
                    mEuchreView.playTrumpChooseMove(0, 0x50);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;
                case R.id.acceptbutton2:
                    mEuchreView.playTrumpChooseMove(2, mEuchreView.m_SelectedSuit);
                    findViewById(R.id.trump2_option).setVisibility(View.INVISIBLE);
                    break;

                case R.id.Background:
                case R.id.BackgroundArrowRight:

                    mChangedBackground = true;

                    // Choosing a built-in background drops any custom photo. The bitmap is
                    // recycled before its reference is cleared.
                    mCustomBackgroundPath = null;
                    if (mCustomBackground != null) mCustomBackground.recycle();

                    mCustomBackground = null;

                    mBackgroundSelection++;
                    // mBackgroundSelection runs from -1 up to length-5 and wraps at both ends. The
                    // button image uses index+1, so backgroundButtons needs at least 4 entries
                    // past the selectable range. For example, with 10 entries the selection cycles
                    // -1..5 and shows images 0..6.
                    if (mBackgroundSelection > backgroundButtons.length - 5)
                        mBackgroundSelection = -1;
                    setBackground();
                    ((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection + 1]);
                    break;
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
                case R.id.Backgrounds_Custom:

                    mChangedBackground = true;

                    runPhotoPicker();
                    break;

                case R.id.Pieces:
                case R.id.Pieces_Right:

                    mChangedBoardorPieces = true;
                    mPieceSelection++;
                    if (mPieceSelection > pieceButtons.length - 1) mPieceSelection = 0;
                    // Card backs above mOtherCardGamesInstalled are locked. Stepping right onto a
                    // locked one shows dialog 12 and wraps back to 0.
                    if (mPieceSelection > mOtherCardGamesInstalled) {
                        showDialog(12);
                        mPieceSelection = 0;
                    }
                    ((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
                    break;
                case R.id.Pieces_Left:

                    mChangedBoardorPieces = true;
                    mPieceSelection--;
                    if (mPieceSelection < 0) mPieceSelection = pieceButtons.length - 1;
                    // Stepping left onto a locked card back clamps to the highest unlocked one
                    // instead of going to 0. With 0 other games installed, pressing left from 0
                    // wraps to 2 and then clamps back to 0.
                    if (mPieceSelection > mOtherCardGamesInstalled) {
                        showDialog(12);
                        mPieceSelection = mOtherCardGamesInstalled;
                    }
                    ((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
                    break;

                case R.id.Settings_CheckBox01:
                    mSoundManager.mSfxOn = ((CheckBox) v).isChecked();
                    mLastIntroSoundChoice = mSoundManager.mSfxOn;
                    break;
                case R.id.Settings_CheckBox02:
                    mHideStatusBar = ((CheckBox) v).isChecked();
                    // In edge-to-edge mode the insets controller hides the status bar, and the
                    // break skips the legacy flag path below.
                    if (edgeToEdgeEnabled()) {
                        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                        if (mHideStatusBar) controller.hide(WindowInsetsCompat.Type.statusBars());
                        else controller.show(WindowInsetsCompat.Type.statusBars());
                        break;
                    }
                    // 1024 = fullscreen window flag.
                    if (mHideStatusBar) getWindow().setFlags(1024, 1024);
                    else getWindow().clearFlags(1024);
                    break;
                case R.id.Settings_CheckBox03:
                    mScreenTransitions = ((CheckBox) v).isChecked();
                    // The layout is only there on some screens, so it is checked before the cast.
                    if (findViewById(R.id.AIF_LinearLayout) != null)
                        ((AIF_LinearLayout) findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
                    break;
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
                    showDialog(1);
                    break;

                case R.id.MatchOpt1:
                case R.id.MatchOpt1_Right:
                    mStickTheDealer++;
                    // Each match rule cycles through its own option array, wrapping at both ends.
                    // The index is stored as the rule's value, so reordering matchOpt1-4 changes
                    // what a saved value means.
                    if (mStickTheDealer > matchOpt1.length - 1) mStickTheDealer = 0;

                    ((Button) findViewById(R.id.MatchOpt1)).setText(matchOpt1[mStickTheDealer]);

                    // Every rule control highlights its own title and shows its help text, so the
                    // title alone works as a help button.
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
                case R.id.MatchOpt2:
                case R.id.MatchOpt2_Right:
                    mTargetScore++;
                    // mTargetScore is an index 0-12 into matchOpt2, not the score itself.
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

                case R.id.sign_in_button:
                    // -1 here means no stage change follows the sign-in.
                    mMoveToAfterSignIn = -1;
                    beginUserInitiatedSignIn();
                    break;
                case R.id.sign_out_button:
                    signOut();

                    // These views only exist on some screens, so each lookup is null-checked
                    // before it is used.
                    if (findViewById(R.id.TextViewGoogle) != null)
                        ((TextView) findViewById(R.id.TextViewGoogle)).setText(R.string.google1);

                    if (findViewById(R.id.sign_in_button) != null)
                        findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                    if (findViewById(R.id.sign_out_button) != null)
                        findViewById(R.id.sign_out_button).setVisibility(View.GONE);

                    break;

                case R.id.Help_RulesButton:
                    changeCurrentStage_Request(6, false);
                    break;
                case R.id.Help_ExitButton:
                    changeCurrentStage_Request(-1, false);
                    break;

            }

            // Play the UI click sound.
            mSoundManager.playSound(0);

        }
    };

}
