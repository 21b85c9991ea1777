package uk.co.zalnovik.euchrefree;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class EuchreFreeActivity extends AIFBase {
  private boolean mFastAnimation;
  private SoundManager mSoundManager;

  private boolean mLastIntroSoundChoice;

  private int mBackgroundSelection;

  private boolean mChangedBackground = false;
  private boolean mChangedBoardorPieces = false;

  private int mHumanPlayers = 1;

  private int[] mPlayerSelection = new int[4];

  private int mStickTheDealer = 0;
  private int mCanadianLoner = 0;
  private int mMaxRunner = 0;
  private int mMaxSteamroller = 0;
  private int mTurnItUpTheDealer = 0;
  private int mPlayButtonPresses = 0;
  private int mGamesCompleted_Analytics = 0;

  private boolean mScreenTransitions;
  private boolean mShowPopups;
  private boolean mTapToClearTrick;
  private boolean mShowFaces;
  private boolean mAnimateFaces;
  private boolean mShowThinking;
  private int mRunCount;

  private int mRatingMessageCounter = 0;

  private boolean mWelcome1Done = false;
  private boolean mWelcome2Done = false;
  private boolean mWelcome3Done = false;
  private boolean mWelcome4Done = false;
  private boolean mHeartsPromoDone = false;

  private boolean mShowLegalMoves;
  private int mVersionDialogDoneUpTo = 0;

  private int mTargetScore = 1;
  private int mSpeedupAI;

  private boolean mShowWinning;

  private int mMatchID = 0;
  private int mUserID;

  private boolean mHideStatusBar = false;
  private Typeface mChessFont = null;

  private int mOtherCardGamesInstalled = 0;
  private int mPieceSelection;

  private Interpolator mInterp_in = null;

  private Interpolator mInterp_out = null;

  /**
   * The array index is the sound ID passed to addSound. Reordering this array changes which sound
   * each ID plays.
   */
  private static final int[] sfxResourceIDs =
          new int[]{uk.co.zalnovik.euchrefree.R.raw.select, uk.co.zalnovik.euchrefree.R.raw.piecedrop, uk.co.zalnovik.euchrefree.R.raw.piecedrop2,
                  uk.co.zalnovik.euchrefree.R.raw.piecedrop3, uk.co.zalnovik.euchrefree.R.raw.move, uk.co.zalnovik.euchrefree.R.raw.shuffle, uk.co.zalnovik.euchrefree.R.raw.fail, uk.co.zalnovik.euchrefree.R.raw.succeed};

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

  /**
   * These sizes must match the creation loops in onCreate. Every slot is filled there, so no entry
   * is left null.
   */
  private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
  private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[18];

  private int mGeneralScreenSize = 1, mGeneralScreenAspect = 1;

  private String mVersionName = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    mActivityContext = this;
    // The theme is set before super.onCreate so that it takes effect before the base class builds
    // any views.
    this.setTheme(uk.co.zalnovik.euchrefree.R.style.ParchmentTheme_Holo);
    super.onCreate(savedInstanceState);

    if (edgeToEdgeEnabled()) {
      WindowCompat.b(getWindow(), false);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);

      final Window window = getWindow();
      WindowCompat.b(window, false);
      WindowInsetsControllerCompat insetsController = WindowCompat.a(window, window.getDecorView());
      if (insetsController != null) {
        // Transient bars shown by swipe
        insetsController.d(2);

        // Show the system bars.
        insetsController.e(WindowInsetsCompat.Type.g());
      }
    } else {
      WindowCompat.b(getWindow(), true);
      getWindow().setStatusBarColor(Color.BLACK);
    }
    try {
      mVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package info cannot be found, a fixed text is used so that mVersionName is never
      // left null.
      mVersionName = "Not Set";
      e.printStackTrace();
    }

    // On older versions the interpolators stay null, so code that uses them must allow for that.
    if (HelperAPIs.getAndroidVersion() >= 7) {
      mInterp_in = AnimationUtils.loadInterpolator(this, uk.co.zalnovik.euchrefree.R.anim.interp_in);
      mInterp_out = AnimationUtils.loadInterpolator(this, uk.co.zalnovik.euchrefree.R.anim.interp_out);
    }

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

    // The density scale is read directly from the resources and does not depend on which
    // screen-size branch ran.
    mDensityScale = getResources().getDisplayMetrics().density;
    mConfigScreenSize = HelperAPIs.getConfigScreenSize(mActivityContext);

    // Aspect is height over width, so a portrait 1080x1920 screen gives 1.78 and class 2. Any
    // landscape reading is below 1 and lands in class 0. This must run after mScreenSize is filled
    // above.
    float aspect = mScreenSize[1];
    aspect /= mScreenSize[0];

    mGeneralScreenAspect = 1;
    if (aspect <= 1.4f) {
      mGeneralScreenAspect = 0;
    } else if (aspect >= 1.6f) {
      mGeneralScreenAspect = 2;
    }

    // Each axis uses its own dpi. For 1080x1920 at 420 dpi this gives about 2.57 by 4.57 inches, a
    // diagonal near 5.24, and so size class 2.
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
    mSoundManager.initSounds(this, sfxResourceIDs.length);

    // add the sounds
    for (int i = 0; i < sfxResourceIDs.length; i++) {
      mSoundManager.addSound(i, sfxResourceIDs[i]);
    }

    // Both counts repeat the array lengths given above and must change together with them.
    for (int i = 0; i < 14; i++) {
      mStatsPerLevel[i] = new StatsForLevel();
    }

    for (int i = 0; i < 18; i++) {
      mStatsPerCharacter[i] = new StatsForCharacter();
    }

    SharedPreferences settings = getSharedPreferences("euchre-prefs", 0);

    // By default the status bar is hidden on small configured screens and shown otherwise.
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
    mPlayerSelection[1] = settings.getInt("player2", 12);
    mPlayerSelection[2] = settings.getInt("player3", 16);
    mPlayerSelection[3] = settings.getInt("player4", 17);

    mHumanPlayers = settings.getInt("humanPlayers", 1);
    mRunCount = settings.getInt("runCount", -2);
    mRatingMessageCounter = settings.getInt("ratingCounter", 0);

    mWelcome1Done = settings.getBoolean("welcome1", false);
    mWelcome2Done = settings.getBoolean("welcome2", false);
    mWelcome3Done = settings.getBoolean("welcome3", false);
    mWelcome4Done = settings.getBoolean("welcome4", false);
    mHeartsPromoDone = settings.getBoolean("promo1", false);

    mShowFaces = settings.getBoolean("showFaces", true);
    mAnimateFaces = settings.getBoolean("animateFaces", true);
    // The default is true only when no run count has been stored yet, i.e. on a first launch. This
    // must therefore be read before mRunCount is incremented below.
    mShowLegalMoves = settings.getBoolean("showLegalMoves", (mRunCount == -2));
    mVersionDialogDoneUpTo = settings.getInt("versionDialog", 0);

    mStickTheDealer = settings.getInt("mStickTheDealer", 0);
    mTargetScore = settings.getInt("mTargetScore", 1);
    mCanadianLoner = settings.getInt("mCanadianLoner", 0);
    mTurnItUpTheDealer = settings.getInt("mTurnItUpTheDealer", 1);

    mPlayButtonPresses = settings.getInt("playButtonPresses", 0);
    // When no ID is stored, a new random one is drawn on every launch until it is saved.
    mUserID = settings.getInt("userID", mRandy.nextInt());
    mMatchID = settings.getInt("matchID", 0);
    mSpeedupAI = settings.getInt("speedupAI", 0);
    mShowWinning = settings.getBoolean("showWinning", true);

    // achievements
    mMaxRunner = settings.getInt("mMaxRunner", 0);

    mMaxSteamroller = settings.getInt("mMaxSteamroller", 0);

    // The "3" suffix is part of the stored key. Changing it starts these values fresh, because the
    // old keys are no longer read.
    mChangedBoardorPieces = settings.getBoolean("changedBoardorPieces" + String.valueOf(3), false);
    mChangedBackground = settings.getBoolean("changedBackground" + String.valueOf(3), false);
    mGamesCompleted_Analytics = settings.getInt("mGamesCompleted_Analytics" + String.valueOf(3), 0);

    // Base settings are loaded after this class's own fields are filled.
    loadSettings_Base(settings);

    // Get the custom background, if it exists
    try {
      // The path is cleared first, so a missing or unparsable stored string leaves no background
      // path at all.
      mCustomBackgroundPath =
              null;
      String str = settings.getString("customBackground", null);
      if (str != null) {
        mCustomBackgroundPath = Uri.parse(str);
      }
    } catch (IllegalArgumentException iae) {
      iae.printStackTrace();
    }

    // A stored piece choice can point past the card games now installed. In that case it falls
    // back to 0, so checkCardGamesInstalled must run before this.
    if (mPieceSelection > mOtherCardGamesInstalled) {
      mPieceSelection = 0;
    }

    // The count is incremented only after every setting that tests it has been read.
    mRunCount++;

    mChessFont = Typeface.createFromAsset(getAssets(), "Chantelli_Antiqua.ttf");

    if (edgeToEdgeEnabled()) {
      WindowInsetsControllerCompat insetsController = WindowCompat.a(getWindow(), getWindow().getDecorView());

      if (mHideStatusBar) {
        insetsController.a(WindowInsetsCompat.Type.f());
      } else {
        insetsController.e(WindowInsetsCompat.Type.f());
      }
    } else if (mHideStatusBar) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    try {
      // A missing file is only logged, and startup continues with the current background.
      loadBackgroundCustomImage(mCustomBackgroundPath, false);
    } catch (FileNotFoundException fnf) {
      fnf.printStackTrace();
    }

    // The first stage is entered only after the window flags and background are set up.
    changeCurrentStage_Final(0);

    // The run count starts at -2 and is incremented once per launch, so it equals -1 only on the
    // very first launch. That is the first-run flag passed here.
    AfterOnCreate((mRunCount == -1), false);
  }

}
