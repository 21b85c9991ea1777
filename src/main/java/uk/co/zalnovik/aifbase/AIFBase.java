/*
 * Gives each game activity its shared services, with the game supplying ids, texts and behaviour
 * through the abstract hooks. AfterOnCreate records the run for analytics, preloads an
 * interstitial for free versions, tries a silent Play Games sign-in, offers to restore a stats
 * file left on the device, and, where a licence check is needed, locks the game until allow or
 * dontAllow answers. onCreateDialog_Base and onPrepareDialog_Base build and refresh the base
 * dialogs, and every button answer goes to baseDialogAnswer. The game must call loadSettings_Base
 * and saveSettings_Base from its own settings code, and the base calls SaveAppSettings whenever
 * one of these settings changes.
 */
package uk.co.zalnovik.aifbase;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.euchrefree.R;

/**
 * Base activity of the maker's games: licence check, Play Games sign-in and achievements, ads,
 * analytics, the "more games" screen, stats file, rating and promo dialogs. The game supplies
 * the hooks below.
 */
public abstract class AIFBase extends AppCompatActivity implements Handler.Callback, LicenseCheckerCallback {
	/**
	 * Bit tested in the constructor's requestedClients by isGoogleCompatible; for example, passing
	 * 1 turns Play Games on and passing 0 turns it off.
	 */
	private static final int CLIENT_GAMES = 1;
	/**
	 * Message "what" handled by handleMessage; AfterIntroScreenExit removes any pending copy so
	 * the promo dialog cannot appear once play starts.
	 */
	private static final int MESSAGE_PROMO_DIALOG = 996;
	// dialog ids, apart from the game's own
	private static final int DIALOG_NOT_LICENSED = 1000, DIALOG_PROMO = 1001, DIALOG_RATE = 1002,
			DIALOG_RESTORE = 1003, DIALOG_STATS_EXPLAIN = 1004, DIALOG_ACHIEVEMENTS = 1005;
	/**
	 * Prefix for every promoted package name and for the store search in processViewAllGamesClick.
	 */
	private static final String MAKER = "uk.co.zalnovik";
	/**
	 * Order matters: index n here matches bit n of GetPKID and index n of the aifbase_games string
	 * array.
	 */
	private static final String[] GAMES = {"ginrummy", "hearts", "spades", "solitaire"};

	/**
	 * Main-looper handler with this activity as its callback, so promo messages reach
	 * handleMessage and delayed interstitial shows run on the UI thread.
	 */
	protected Handler mActivityHandler = new Handler(Looper.getMainLooper(), this);
	protected Context mActivityContext;
	/**
	 * True while a licence check is pending; refreshSignInViews hides the sign-in views while it
	 * is set.
	 */
	protected boolean mGameLocked;
	protected int[] mScreenSize = new int[2];
	protected float mDensityScale;
	protected int mConfigScreenSize;
	protected Bitmap mCustomBackground;
	protected Uri mCustomBackgroundPath;
	protected Random mRandy = new Random();
	protected boolean mGooglePlayStoreInstalled;
	protected int mTotalCrossPromAds;
	protected int[] crossPromButtons, crossPromText, crossPromTick, crossPromSlots;
	/**
	 * Set to 1 to have showAchievements run after the next successful sign-in; onSignInResult
	 * resets it to -1 after any success.
	 */
	protected int mMoveToAfterSignIn = -1;
	protected AchievementsClient mAchievementsClient;
	protected boolean mIsStopped;

	/**
	 * Fixed at construction; only its CLIENT_GAMES bit is read.
	 */
	private final int mRequestedClients;
	private GamesSignInClient mSignInClient;
	private boolean mSignedIn;
	private Tracker mTracker;
	private View mBanner;
	/**
	 * Set by the load callback and cleared as soon as a show is scheduled, so one loaded ad is
	 * shown at most once.
	 */
	private boolean mInterstitialReady;
	private TextView mPleaseWait;
	private Dialog mNotLicensedDialog;
	/**
	 * Store package per visible "more games" slot, filled by prepareMoreGamesLayout and read by
	 * processMoreGamesIconClick; slots past mTotalCrossPromAds hold stale or null values.
	 */
	private String[] mCrossPromPackages = new String[GAMES.length];
	/**
	 * Filled just before DIALOG_ACHIEVEMENTS is shown, because the dialog reads it at build and
	 * prepare time.
	 */
	private String mAchievementsText = "";
	// settings kept with the game's own
	private boolean mGoogleOn = true;
	/**
	 * Run count at which the rating dialog is next due; -1 means never again.
	 */
	private int mRateAtRun = 3;
	/**
	 * Set once the stats explanation has been shown, so it appears only once per install.
	 */
	private boolean mStatsExplainDone;

	public AIFBase(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	public abstract ViewGroup Get_LayoutForPleaseWait();
	public abstract float Get_TextSizeForPleaseWait();
	public abstract int Get_ColourForPleaseWait();
	public abstract void ShowActionBar(boolean force);
	public abstract void HideActionBar(boolean forced);
	public abstract String Get_AppName();
	public abstract boolean GetLargeAdsOk();
	public abstract String Get_AppName_OldAndNew(int newOrOld);
	public abstract String Get_AppTitle();
	public abstract String Get_Analytics_TrackingID();
	public abstract String Get_Analytics_SampleRate();
	public abstract String Get_BannerID();
	public abstract String Get_InterstitialID();
	public abstract String Get_BannerID_GP_MediumTablet();
	public abstract String Get_BannerID_Amazon();
	public abstract String Get_InterstitialID_Amazon();
	public abstract String Get_VungleAppID();
	public abstract String Get_AdmobBannerID_AdmobGDPRSubset();
	public abstract String Get_AdmobBannerID_Mediation();
	public abstract String Get_AdmobInterstitialID_AdmobGDPRSubset();
	public abstract String Get_AdmobInterstitialID_Mediation();
	public abstract String Get_AdmobBannerID_AdmobOnly();
	public abstract String Get_AdmobInterstitialID_AdmobOnly();
	protected abstract String Get_PublicKey_PaidVersion();
	protected abstract byte[] Get_Salt();
	public abstract int GetRunCounter();
	public abstract Typeface GetFont();
	public abstract int GetDialogStyle();
	public abstract void PlayButtonSFX();
	public abstract void SaveAppSettings();
	public abstract boolean Get_ScreenTransitions();
	public abstract void LockGame_Specific();
	public abstract void UnlockGame_Specific();
	public abstract void BannerAdLoaded_Specific();
	public abstract boolean GetAppAboutToShowCrossPromotionScreen();
	public abstract boolean GetAIFNET_AreWeAtStartOfApp();
	protected abstract boolean areThereExistingInternalStatsLogged();
	protected abstract boolean attemptInternalStatsLoad();
	public abstract boolean checkIfExternalStatsFileExists();
	public abstract View.OnClickListener getOnClickListener();
	protected abstract String getRateMeText();
	public abstract void loadLocalStatsFile();
	public abstract boolean loadStatsFromStream(InputStream inputStream, boolean checkValid);
	public abstract void processGoogleLogging();
	public abstract void responseToRestoreOldStats(boolean wantsToRestore);
	public abstract int GetDialogBackground();
	public abstract int Get_AdContainerID();
	// bit n set: the n-th of GAMES is promoted
	public abstract long GetPKID();
	public abstract int GetAIFNET_Default_Pop();
	public abstract int GetAIFNET_Default_StartPop();
	public abstract void PrepareDialogReminder();
	public abstract boolean UsesCloudSave();
	public abstract boolean ThisAppForcesNonPersonalisedAds();
	public abstract boolean IsAmazonVersion();
	public abstract boolean IsVersionPaid();
	public abstract boolean NeedsLicenceCheck();
	public abstract boolean DoPrivacyPolicy();
	public abstract boolean isDebugBuild_DoNotUseOutsideOfDefinition();
	public abstract int getGooglePlusText_ViewID();
	public abstract int getSignInButton_ViewID();
	public abstract int getSignOutButton_ViewID();
	public abstract int getGooglePlusText1_StringID();
	public abstract int getGooglePlusText2_StringID();
	public abstract boolean saveStatsToStream(OutputStream outstream);
	public abstract boolean userHasExistingStats();

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared after super so the flag is false by the time the game's own onStart code runs.
		mIsStopped = false;
	}

	@Override
	protected void onStop() {
		// Set before super so code reacting to the stop already sees the activity as stopped.
		mIsStopped = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending promo message and any delayed interstitial show, which would otherwise
		// run against a destroyed activity.
		mActivityHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves other messages to whatever else handles them.
		if (msg.what != MESSAGE_PROMO_DIALOG) return false;
		showDialog(DIALOG_PROMO);
		return true;
	}

	public void loadSettings_Base(SharedPreferences settings) {
		// The defaults here match the field initialisers, so a first run behaves the same whether
		// or not settings exist.
		mGoogleOn = settings.getBoolean("aifGoogleOn", true);
		mRateAtRun = settings.getInt("aifRateAtRun", 3);
		mStatsExplainDone = settings.getBoolean("aifStatsExplain", false);
	}

	public void saveSettings_Base(SharedPreferences.Editor editor) {
		editor.putBoolean("aifGoogleOn", mGoogleOn);
		editor.putInt("aifRateAtRun", mRateAtRun);
		editor.putBoolean("aifStatsExplain", mStatsExplainDone);
	}

	public void AfterOnCreate(boolean firstRun, boolean unused) {
		// Checks for the store app's package; the result is kept for the game to use.
		mGooglePlayStoreInstalled = AIFBase_Core.packageIsInstalled("com.android.vending", this);
		// The run counter is sent as the event value, so runs can be grouped by count.
		trackerSend("App", firstRun ? "First run" : "Run", null, GetRunCounter());
		if (!IsVersionPaid()) {
			MobileAds.initialize(this, Get_VungleAppID());
			// Starts the first interstitial load early so one can be ready by the first
			// attemptShowInterstitial.
			MobileAds.loadInterstitial(this, () -> mInterstitialReady = true, adIds(false));
		}
		mSignInClient = new GamesSignInClient(this);
		// Silent check only when the user has not switched Play Games off; signOut clears
		// mGoogleOn so that later starts skip this step.
		if (isGoogleSwitchedOn()) mSignInClient.isAuthenticated().addOnCompleteListener(this::onSignInResult);

		// a fresh install with a stats file left on the device: offer to restore it
		if (!attemptInternalStatsLoad() && !userHasExistingStats() && !areThereExistingInternalStatsLogged()
				&& checkIfExternalStatsFileExists())
			showDialog(DIALOG_RESTORE);

		// The order matters: the game is locked and the wait text is shown before the check
		// starts, because the answer arrives later through allow or dontAllow.
		if (NeedsLicenceCheck()) {
			mGameLocked = true;
			LockGame_Specific();
			showPleaseWait();
			new LicenseChecker(this, Get_PublicKey_PaidVersion(), Get_Salt()).checkAccess(this);
		}
	}

	public void AfterIntroScreenExit() {
		mActivityHandler.removeMessages(MESSAGE_PROMO_DIALOG);
		trackerSend("App", "Play", null, GetRunCounter());
	}

	// Licence answers. Only allow unlocks the game.
	@Override
	public void allow(int reason) {
		// The wait text is removed first, whether the dialog was ever shown or not.
		hidePleaseWait();
		if (mNotLicensedDialog != null) mNotLicensedDialog.dismiss();
		// Removing the cached dialog means a later refusal builds a fresh one.
		removeDialog(DIALOG_NOT_LICENSED);
		mGameLocked = false;
		UnlockGame_Specific();
	}

	@Override
	public void dontAllow(int reason) {
		hidePleaseWait();
		// The game stays locked; the not-licensed dialog cannot be cancelled and either button
		// finishes the activity.
		showDialog(DIALOG_NOT_LICENSED);
	}

	private void showPleaseWait() {
		ViewGroup holder = Get_LayoutForPleaseWait();
		// With no holder from the game, no wait text is shown and hidePleaseWait has nothing to
		// remove.
		if (holder == null) return;
		mPleaseWait = new TextView(this);
		mPleaseWait.setText(R.string.aifbase_please_wait);
		// Size is taken as raw pixels, so the hook must return a pixel value, not sp.
		mPleaseWait.setTextSize(TypedValue.COMPLEX_UNIT_PX, Get_TextSizeForPleaseWait());
		mPleaseWait.setTextColor(Get_ColourForPleaseWait());
		mPleaseWait.setTypeface(GetFont(), Typeface.BOLD);
		mPleaseWait.setGravity(Gravity.CENTER);
		holder.addView(mPleaseWait);
		// Starts transparent and fades in only when screen transitions are on; otherwise it
		// appears at once.
		if (Get_ScreenTransitions()) {
			mPleaseWait.setAlpha(0f);
			mPleaseWait.animate().alpha(1f);
		}
	}

	private void hidePleaseWait() {
		// Safe to call repeatedly or before showPleaseWait, since it checks for null and for a
		// parent.
		if (mPleaseWait != null && mPleaseWait.getParent() != null) ((ViewGroup) mPleaseWait.getParent()).removeView(mPleaseWait);
		mPleaseWait = null;
	}

	// Play Games

	public boolean isGoogleCompatible() {
		// Requested clients must include CLIENT_GAMES, and the build must not be the
		// IsAmazonVersion one.
		return (mRequestedClients & CLIENT_GAMES) != 0 && !IsAmazonVersion();
	}

	public boolean isGoogleSwitchedOn() {
		return isGoogleCompatible() && mGoogleOn;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public void beginUserInitiatedSignIn() {
		// Explicit sign-in shares onSignInResult with the silent check, so both paths set the same
		// state.
		mSignInClient.signIn().addOnCompleteListener(this::onSignInResult);
	}

	public void signOut() {
		mSignInClient.signOut();
		mSignedIn = false;
		// Signing out also switches Play Games off, so no silent sign-in is attempted on later
		// starts until the user signs in again.
		mGoogleOn = false;
		SaveAppSettings();
		refreshSignInViews();
	}

	private void onSignInResult(Task<Boolean> task) {
		// Failure, or a check reporting not signed in, leaves every field unchanged.
		if (!task.isSuccessful() || !task.getResult()) return;
		mSignedIn = true;
		// A successful sign-in turns mGoogleOn back on and saves it, but only when it has changed.
		if (!mGoogleOn) {
			mGoogleOn = true;
			SaveAppSettings();
		}
		// Created here so showAchievements can only use a client after sign-in.
		mAchievementsClient = new AchievementsClient(this);
		refreshSignInViews();
		processGoogleLogging();
		// Completes an achievements request that triggered the sign-in.
		if (mMoveToAfterSignIn == 1) showAchievements();
		mMoveToAfterSignIn = -1;
	}

	public void prepareSignInButtons(View.OnClickListener listener, Typeface typeface, int typefaceStyle) {
		for (int id : new int[] {getSignInButton_ViewID(), getSignOutButton_ViewID(), getGooglePlusText_ViewID()}) {
			View view = findViewById(id);
			if (view == null) continue;
			if (view instanceof TextView) ((TextView) view).setTypeface(typeface, typefaceStyle);
			if (id != getGooglePlusText_ViewID()) view.setOnClickListener(listener);
		}
		refreshSignInViews();
	}

	private void refreshSignInViews() {
		// Both buttons are hidden when Play Games is unavailable or the game is locked; otherwise
		// exactly one of sign-in and sign-out shows.
		boolean shown = isGoogleCompatible() && !mGameLocked, in = isSignedIn();
		View view = findViewById(getSignInButton_ViewID());
		if (view != null) view.setVisibility(shown && !in ? View.VISIBLE : View.GONE);
		view = findViewById(getSignOutButton_ViewID());
		if (view != null) view.setVisibility(shown && in ? View.VISIBLE : View.GONE);
		TextView text = (TextView) findViewById(getGooglePlusText_ViewID());
		if (text != null) {
			text.setText(in ? getGooglePlusText2_StringID() : getGooglePlusText1_StringID());
			// INVISIBLE rather than GONE keeps the text's space in the layout when it is hidden.
			text.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showAchievements() {
		// Does nothing when signed out; callers wanting it after sign-in set mMoveToAfterSignIn to
		// 1.
		if (!isSignedIn()) return;
		mAchievementsClient.load(false).addOnCompleteListener(task -> {
			if (!task.isSuccessful()) return;
			AchievementBuffer buffer = task.getResult().get();
			StringBuilder ids = new StringBuilder();
			int count = 0;
			for (Achievement achievement : buffer) {
				// Only unlocked achievements are counted and listed.
				if (achievement.getState() != Achievement.STATE_UNLOCKED) continue;
				count++;
				ids.append('\n').append(achievement.getAchievementId());
			}
			// Closed after the loop, once every entry has been read.
			buffer.close();
			// The header is formatted with the count and followed by one id per line; for example,
			// two unlocked give the header and then two lines.
			mAchievementsText = getString(R.string.aifbase_achievements, count) + ids;
			showDialog(DIALOG_ACHIEVEMENTS);
		});
	}

	// Ads and analytics

	private String[] adIds(boolean banner) {
		// The IsAmazonVersion build gets a single id; otherwise the non-personalised set or the
		// three-id list is chosen, in that order of precedence.
		if (IsAmazonVersion()) return new String[] {banner ? Get_BannerID_Amazon() : Get_InterstitialID_Amazon()};
		if (ThisAppForcesNonPersonalisedAds())
			return new String[] {banner ? Get_AdmobBannerID_AdmobGDPRSubset() : Get_AdmobInterstitialID_AdmobGDPRSubset()};
		// Banner list order: the main id (the tablet one when large ads are allowed), then the
		// mediation id, then the AdMob-only id.
		if (banner)
			return new String[] {GetLargeAdsOk() ? Get_BannerID_GP_MediumTablet() : Get_BannerID(), Get_AdmobBannerID_Mediation(), Get_AdmobBannerID_AdmobOnly()};
		return new String[] {Get_InterstitialID(), Get_AdmobInterstitialID_Mediation(), Get_AdmobInterstitialID_AdmobOnly()};
	}

	public void SetupBannerAd(ViewGroup container, boolean unused) {
		// A null container falls back to the game's ad container view; if that is missing too,
		// nothing is loaded.
		if (container == null) container = (ViewGroup) findViewById(Get_AdContainerID());
		if (IsVersionPaid() || container == null) return;
		// Any earlier banner is removed first, so only one is attached at a time.
		killAdViews(false);
		mBanner = MobileAds.loadBanner(this, GetLargeAdsOk(), this::BannerAdLoaded_Specific, adIds(true));
		container.addView(mBanner);
	}

	public void killAdViews(boolean unused) {
		if (mBanner != null && mBanner.getParent() != null) ((ViewGroup) mBanner.getParent()).removeView(mBanner);
		mBanner = null;
	}

	public boolean isInterstitialReadyToShow() {
		return mInterstitialReady;
	}

	/** type: 0 start, 1 win/draw/abandon, 2 loss, 4 between hands; paced: shown only by the popup chance. */
	public void attemptShowInterstitial(boolean now, boolean atStart, boolean paced, int type) {
		// Paid versions, no loaded ad, or a start-of-app call while the cross-promotion screen is
		// due all skip the ad.
		if (IsVersionPaid() || !isInterstitialReadyToShow() || (atStart && GetAppAboutToShowCrossPromotionScreen())) return;
		int chance = GetAIFNET_AreWeAtStartOfApp() ? GetAIFNET_Default_StartPop() : GetAIFNET_Default_Pop();
		// nextInt(100) gives 0 to 99, so with chance 30 the ad passes for 30 of the 100 values; 0
		// never shows and 100 always shows.
		if (paced && mRandy.nextInt(100) >= chance) return;
		// Cleared before the delay, so calls made during that second return early rather than
		// scheduling a second show.
		mInterstitialReady = false;
		trackerSend("Ads", "Interstitial", null, type);
		mActivityHandler.postDelayed(() -> {
			MobileAds.showInterstitial(this);
			// The next ad is requested right after showing, ready for the following call.
			MobileAds.loadInterstitial(this, () -> mInterstitialReady = true, adIds(false));
		}, now ? 0 : 1000);
	}

	public void trackerSend(String category, String action, String label, long value) {
		// Built lazily on first use; Double.parseDouble throws NumberFormatException if the
		// sample-rate hook returns non-numeric text.
		if (mTracker == null) mTracker = new Tracker(Get_Analytics_TrackingID(), Get_AppName(), Double.parseDouble(Get_Analytics_SampleRate()));
		mTracker.send(category, action, label, value);
	}

	// More games and store pages

	private void openUri(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			// With no app able to open the Uri, the click only logs the error.
			e.printStackTrace();
		}
	}

	private void openStorePage(String packageName) {
		openUri("market://details?id=" + packageName);
	}

	public void prepareMoreGamesLayout() {
		String[] names = getResources().getStringArray(R.array.aifbase_games);
		mTotalCrossPromAds = 0;
		for (int game = 0; game < GAMES.length; game++) {
			// Bit game of GetPKID selects the game; for example 0b1010 promotes hearts into slot 0
			// and solitaire into slot 1.
			if ((GetPKID() >> game & 1) == 0) continue;
			// Slots are filled in order with no gaps, so crossPromButtons, crossPromText,
			// crossPromTick and crossPromSlots must hold at least as many entries as there are
			// promoted games.
			int slot = mTotalCrossPromAds++;
			String free = MAKER + "." + GAMES[game] + "free";
			mCrossPromPackages[slot] = free;
			ImageButton button = (ImageButton) findViewById(crossPromButtons[slot]);
			button.setImageResource(android.R.drawable.sym_def_app_icon);
			button.setOnClickListener(getOnClickListener());
			((TextView) findViewById(crossPromText[slot])).setText(names[game]);
			ImageView tick = (ImageView) findViewById(crossPromTick[slot]);
			tick.setImageResource(android.R.drawable.checkbox_on_background);
			// The tick shows if either the free package or the package without the "free" suffix
			// is installed.
			boolean installed = AIFBase_Core.packageIsInstalled(free, this) || AIFBase_Core.packageIsInstalled(MAKER + "." + GAMES[game], this);
			tick.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
		}
		// Unused slots are hidden, so no empty buttons show.
		for (int slot = mTotalCrossPromAds; slot < crossPromSlots.length; slot++) findViewById(crossPromSlots[slot]).setVisibility(View.GONE);
	}

	public void processMoreGamesIconClick(int viewId) {
		// Only filled slots are searched; an id matching none of them does nothing.
		for (int slot = 0; slot < mTotalCrossPromAds; slot++)
			if (crossPromButtons[slot] == viewId) openStorePage(mCrossPromPackages[slot]);
	}

	public void processViewAllGamesClick() {
		openUri("market://search?q=" + MAKER);
	}

	// Stats file (the one checkIfExternalStatsFileExists looks for)

	private File statsFile() {
		// Same path for export, import and restore; the name depends on whether the version is
		// paid (argument 3) or free (argument 0).
		return new File(new File(Environment.getExternalStorageDirectory(), "AI Factory Stats"), Get_AppName_OldAndNew(IsVersionPaid() ? 3 : 0) + ".stats");
	}

	private boolean readStatsFile() {
		try (InputStream in = new FileInputStream(statsFile())) {
			if (loadStatsFromStream(in, true)) return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// a bad file may have been read in part
		loadLocalStatsFile();
		return false;
	}

	public void startExportStatsIntent() {
		boolean saved = false;
		try {
			statsFile().getParentFile().mkdirs();
			// The parent folder is created first, because the stream cannot open a file inside a
			// missing folder.
			saved = saveStatsToStream(new FileOutputStream(statsFile()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed open and a false result from saveStatsToStream give the same message.
		Toast.makeText(this, saved ? R.string.aifbase_stats_saved : R.string.aifbase_stats_failed, Toast.LENGTH_SHORT).show();
	}

	public void startImportStatsIntent() {
		Toast.makeText(this, readStatsFile() ? R.string.aifbase_stats_loaded : R.string.aifbase_stats_failed, Toast.LENGTH_SHORT).show();
	}

	public void showNewStatsExplain() {
		if (mStatsExplainDone) return;
		// Marked and saved before showing, so the dialog is not shown again even if it is
		// dismissed without an answer.
		mStatsExplainDone = true;
		SaveAppSettings();
		showDialog(DIALOG_STATS_EXPLAIN);
	}

	// Custom background, rating, privacy

	public boolean allowCropping() {
		// the crop extras hand the picker a file:// Uri, which Android 7 and later refuse
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
	}

	public void giveWritePermissionIfReadGranted() {
		// Asks for write access only when read is already granted and write is not; request code
		// 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
	}

	public void loadBackgroundCustomImage(Uri uri, boolean picked) throws FileNotFoundException {
		if (uri == null) return;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(uri, options);
		options.inJustDecodeBounds = false;
		// The first pass read only the size; the factor is the smaller of the width and height
		// ratios to the screen, at least 1. For example, 4000x3000 on a 1000x800 screen gives
		// min(4, 3) = 3, while an image smaller than the screen gives 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, mScreenSize[0]), options.outHeight / Math.max(1, mScreenSize[1])));
		mCustomBackground = decode(uri, options);
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		// The stream is closed whether or not decoding succeeds.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException | SecurityException e) {
			// e.g. a picked image whose read grant ended with the last run
			throw new FileNotFoundException(e.toString());
		}
	}

	public boolean testShowRatingDialog() {
		// No dialog when rating is disabled (-1) or the run counter has not reached the due run.
		if (mRateAtRun < 0 || GetRunCounter() < mRateAtRun) return false;
		// The next prompt is due five runs later; for example, showing at run 3 moves it to 8, and
		// "Later" keeps that value.
		mRateAtRun = GetRunCounter() + 5;
		SaveAppSettings();
		PrepareDialogReminder();
		showDialog(DIALOG_RATE);
		return true;
	}

	public void createPrivacyLink(ViewGroup parent, TextView link, boolean unused1, boolean unused2, boolean unused3) {
		if (!DoPrivacyPolicy()) return;
		link.setText(R.string.aifbase_privacy);
		link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		link.setOnClickListener(v -> openUri(getString(R.string.aifbase_privacy_url)));
		// Added only when the link has no parent yet, so a repeat call does not add it twice.
		if (link.getParent() == null) parent.addView(link);
	}

	public void createPrivacyLink_Button(ViewGroup parent, TextView link, boolean unused1, boolean unused2, boolean unused3, int colour) {
		createPrivacyLink(parent, link, unused1, unused2, unused3);
		GradientDrawable background = new GradientDrawable();
		background.setColor(colour);
		// Corner and padding sizes are in dp; at density 2 the radius is 16 px and the padding is
		// 16 px across and 8 px down.
		background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		link.setBackground(background);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		link.setPadding(pad, pad / 2, pad, pad / 2);
	}

	public boolean isInDebugMode() {
		return isDebugBuild_DoNotUseOutsideOfDefinition();
	}

	public boolean getUsingNonFloatingDialogs() {
		// full-screen dialogs on small screens
		return mConfigScreenSize <= 1;
	}

	// The base's dialogs

	public Dialog onCreateDialog_Base(int id) {
		switch (id) {
			// Kept in a field so allow can dismiss it when the licence answer comes after it is
			// shown.
			case DIALOG_NOT_LICENSED: return mNotLicensedDialog = baseDialog(id, getString(R.string.aifbase_not_licensed), R.string.aifbase_buy, R.string.aifbase_exit);
			case DIALOG_PROMO: return baseDialog(id, getString(R.string.aifbase_promo), android.R.string.ok, android.R.string.cancel);
			case DIALOG_RATE: return baseDialog(id, Get_AppTitle() + "\n\n" + getRateMeText(), R.string.aifbase_rate, R.string.aifbase_later);
			case DIALOG_RESTORE: return baseDialog(id, getString(R.string.aifbase_restore), android.R.string.ok, android.R.string.cancel);
			case DIALOG_STATS_EXPLAIN: return baseDialog(id, getString(R.string.aifbase_stats_explain), android.R.string.ok, 0);
			case DIALOG_ACHIEVEMENTS: return baseDialog(id, mAchievementsText, android.R.string.ok, 0);
		}
		// Null for ids that are not the base's own, so the game's dialog code can handle them.
		return null;
	}

	public void onPrepareDialog_Base(int id, Dialog dialog) {
		// Showing a cached dialog again does not rebuild it, so the achievements text is reapplied
		// here.
		if (id == DIALOG_ACHIEVEMENTS) ((TextView) dialog.findViewById(android.R.id.message)).setText(mAchievementsText);
	}

	private Dialog baseDialog(int id, CharSequence text, int yes, int no) {
		Dialog dialog = new Dialog(this, GetDialogStyle());
		dialog.getWindow().setBackgroundDrawableResource(GetDialogBackground());
		// Only the not-licensed dialog cannot be cancelled, so back cannot get past a refused
		// licence.
		dialog.setCancelable(id != DIALOG_NOT_LICENSED);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(this);
		// This id lets onPrepareDialog_Base find the message view again.
		message.setId(android.R.id.message);
		message.setText(text);
		message.setTypeface(GetFont(), Typeface.BOLD);
		layout.addView(message);
		LinearLayout buttons = new LinearLayout(this);
		layout.addView(buttons);
		for (int label : new int[] {yes, no}) {
			// A 0 label gives a single-button dialog.
			if (label == 0) continue;
			boolean answer = label == yes;
			Button button = new Button(this);
			button.setText(label);
			button.setTypeface(GetFont(), Typeface.BOLD);
			button.setOnClickListener(v -> {
				PlayButtonSFX();
				dialog.dismiss();
				// Removing the dialog makes the next showDialog rebuild it with current text.
				removeDialog(id);
				baseDialogAnswer(id, answer);
			});
			// Weight 1 with zero width splits the row equally between the buttons.
			buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		dialog.setContentView(layout);
		return dialog;
	}

	private void baseDialogAnswer(int id, boolean yes) {
		switch (id) {
			case DIALOG_NOT_LICENSED:
				if (yes) openStorePage(getPackageName());
				// Finishes the activity whichever button is pressed.
				finish();
				break;
			case DIALOG_PROMO:
				if (yes) openStorePage(MAKER + ".heartsfree");
				break;
			case DIALOG_RATE:
				if (!yes) break;
				// Rating disables all later prompts; "Later" leaves the due run set by
				// testShowRatingDialog.
				mRateAtRun = -1;
				SaveAppSettings();
				openStorePage(getPackageName());
				break;
			case DIALOG_RESTORE:
				if (yes) readStatsFile();
				// Called for both answers so the game can continue either way.
				responseToRestoreOldStats(yes);
				break;
		}
	}
}
