package uk.co.zalnovik.euchrefree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.StorageAPIWrapper;

public class EuchreFreeActivity extends AIFBase
{
    public class StatsForLevel
    {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        StatsForLevel() {}
    }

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

    private View.OnTouchListener mActionBarClearOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            HideActionBar(false);
            return false;
        }
    };

    private SoundManager mSoundManager;

    public boolean mActionBarAlwaysShown = false;
    public boolean mFullScreenAdShowing = false;

    private static final byte[] SALT = new byte[]
            {
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Packs the first four bytes big-endian into an int; b must hold at least four bytes. Only
     * b[0] keeps its sign, so {0x80,0,0,0} gives -2147483648 and {0,0,1,0} gives 256.
     */
    public static final int byteArrayToInt(byte[] b)
    {
        return (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8) + (b[3] & 0xFF);
    }


    /**
     * Inverse of byteArrayToInt: most significant byte first. The unsigned shifts and byte casts
     * keep only the low eight bits of each piece, so 256 becomes {0,0,1,0} and -1 becomes four
     * bytes of 0xFF.
     */
    public static final byte[] intToByteArray(int value)
    {
        return new byte[]
        { (byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8),  (byte)value
        };
    }


    private int mViewStackCurrent = 0;
    /**
     * Holds at most 20 entries; pushViewStack drops pushes beyond that and popViewStack returns -1
     * when empty, so callers must treat -1 as "nothing to go back to".
     */
    private int mViewStackContents[] = new int[20];

    private int mPlayerSelection[] = new int[4];

    /**
     * Both arrays start as nulls; every slot must be filled before
     * areThereExistingInternalStatsLogged reads all 18 character entries.
     */
    private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];
    private StatsForCharacter mStatsPerCharacter[] = new StatsForCharacter[18];

    private int mEngineStats_Live[] = new int[128];
    private int mEngineStats_StartOfMatch[] = new int[128];


    private int mPlayerChoice = 0;

    private int mGeneralScreenSize = 1;
    private int mGeneralScreenAspect = 1;
    private int mBackgroundSelection;
    private int mBackground;
    private boolean mShowFaces;
    private boolean mAnimateFaces;
    private boolean mScreenTransitions;
    private int AIFNET_popup_type = 0;
    private int mRunCount;
    private int mTotalGoldsAchieved_FromGPG = 0;       // retrieved from Google Play Games

    /**
     * Indexed by a character number in mPlayerSelection, so every selection must be 0 to 17.
     */
    private static final int weightedDifficulties[] = {1,1,1,2,2,2,3,3,3,4,4,4,5,5,5,5,5,5};
    // Both opponents' weights plus five, less the partner's weight
    private int getDifficultyOfGame()
    {
        // Weights run 1 to 5, so the result ranges from 1 (two weight-1 opponents with a weight-5
        // partner) to 14. Opponents at 3 and 4 with a partner at 2 give 3+4+5-2 = 10.
        return weightedDifficulties[mPlayerSelection[1]]
                +weightedDifficulties[mPlayerSelection[3]]
                +5-weightedDifficulties[mPlayerSelection[2]];
    }

    private String mVersionName = null;

    private Dialog mCurrentDialog = null;
    private int mDialogScrollTo = 0;

    private EuchreGridView mEuchreView = null;
    private FaceManager mFaceManager = new FaceManager();
    private Typeface mChessFont = null;

    private int mAppState = -1;
    private int mAppState_Previous = -1;

    public int GetGameStageForAnalytics() { return mAppState; }

    private int mOtherCardGamesInstalled = 0;


    private Interpolator mInterp_in = null;
    private Interpolator mInterp_out = null;

    private boolean mIsPaused = false;

    private Toast m_toast = null;

    public EuchreFreeActivity()
    {
        super(1);
    }



    /**
     * Returns null unless external storage is mounted writable. The file is returned even when
     * createNewFile fails, so the caller may get a path that does not yet exist.
     */
    private File getTempFile(String tempImageName)
    {
        giveWritePermissionIfReadGranted();

        String externalStorageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
        {
            // The cache directory is reached through StorageAPIWrapper rather than straight from
            // the Context.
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
     * getTempFile can return null, and Uri.fromFile does not accept null, so this is only safe to
     * call while external storage is mounted writable.
     */
    private Uri getTempUri(String tempImageName)
    {
        return Uri.fromFile(getTempFile(tempImageName));
    }


    private int popViewStack()
    {
        int result = -1;
        if (mViewStackCurrent > 0)
        {
            // Pre-decrement: mViewStackCurrent always counts the filled slots, so the top entry
            // sits at mViewStackCurrent - 1.
            result = mViewStackContents[--mViewStackCurrent];
        }
        return result;
    }
    private void pushViewStack(int value)
    {
        // Pushes past the 20th entry are dropped silently, so the oldest screens are kept and the
        // newest are lost.
        if (mViewStackCurrent < 20)
        {
            mViewStackContents[mViewStackCurrent++] = value;
        }
    }


    @Override
    public ViewGroup Get_LayoutForPleaseWait()
    {
        if (findViewById(R.id.PleaseWaitHolder) != null) {
            return (ViewGroup) findViewById(R.id.PleaseWaitHolder);
        }
        return null;
    }
    @Override
    public float Get_TextSizeForPleaseWait()
    {
        // Doubles the size of a text view in the current layout; 50 is used when the layout lacks
        // that view.
        if (findViewById(R.id.TextView01) != null) { return ((TextView)findViewById(R.id.TextView01)).getTextSize()*2.0f; }
        return 50.0f;
    }

    @Override
    public void ShowActionBar(boolean force)
    {
        // A forced show is refused unless the bar is set to be always shown; an unforced show
        // always goes through.
        if (!force || mActionBarAlwaysShown)
        {
            MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
            if (bar != null)
            {
                bar.setVisibility(View.VISIBLE);
                if (getSupportActionBar() != null)
                {
                    getSupportActionBar().l();
                    getSupportActionBar().w();
                }
            }
        }
    }
    @Override
    public void HideActionBar(boolean forced)
    {
        // Hides regardless of the argument and of mActionBarAlwaysShown.
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        {
            if (getSupportActionBar() != null) { getSupportActionBar().k(); }
            bar.setVisibility(View.GONE);
        }
    }


    public boolean IsActionBarShowing()
    {
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        { return (bar.getVisibility() == View.VISIBLE); }
        return false;
    }
    /**
     * Always returns false, whether or not the bar was refreshed.
     */
    public boolean InvalidateActionBar()
    {
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.customToolbar);
        if (bar != null)
        {
            if (getSupportActionBar() != null) getSupportActionBar().l();
        }
        return false;
    }




    /**
     * Result code 6000 identifies this pick when the result comes back. The crop extras ask the
     * picker to write an image the size of the screen into the temporary file.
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
            // This goes through getTempUri, so asking for cropping while external storage is not
            // writable will fail here.
            intent.putExtra("output", getTempUri("temporary_background.jpg"));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }

        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(this,
                Intent.createChooser(intent, "Choose image in..."), 6000);
    }

    /**
     * A custom bitmap always takes priority; the numbered backgrounds are used only when there is
     * none.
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
                // Run count 0 gives (0+10)%4+1 = 3, which is then mapped to 12; each later run
                // moves on to the next of 10 to 13.
                mBackground = ((mRunCount+10)%4) + 1;
                if (mBackground == 1) mBackground = 10; else
                    if (mBackground == 2) mBackground = 11; else
                        if (mBackground == 3) mBackground = 12; else
                            mBackground = 13;
            } else
            if (mBackgroundSelection == 0)
            {
                // Gives a value from 1 to 13 that moves on by one each run; run count 0 gives
                // 102%13+1 = 12.
                mBackground = ((((mRunCount+102)%13) + 1));
            }
            else
            {
                mBackground = mBackgroundSelection;
            }


            // The numbers do not match the resource names in order (5 uses bg_010, 10 uses bg_013,
            // 13 uses bg_005). Any value outside 1 to 16 falls back to bg_001.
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

    @Override
    public String Get_AppName() { return "euchrefree"; }

    @Override
    public boolean GetLargeAdsOk() { return (findViewById(R.id.xlarge_layout_tag) != null); }

    @Override
    public String Get_AppName_OldAndNew(int newOrOld)
    {
        // 0 and 1 are the free app's old and new names, 2 the paid app's old name; every other
        // value returns the paid app's new name.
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

    @Override
    protected byte[] Get_Salt() { return SALT; }


    @Override
    public int GetRunCounter() { return mRunCount; }

    @Override
    public Typeface GetFont() { return mChessFont; }


    @Override
    public int GetDialogStyle() { return getDialogTheme(); }

    @Override
    public void PlayButtonSFX()
    {
        mSoundManager.playSound(0);
    }

    @Override
    public void SaveAppSettings() { saveLocalVals(); }

    @Override
    public boolean Get_ScreenTransitions() { return mScreenTransitions; }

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

    @Override
    public void BannerAdLoaded_Specific()
    {
        if (findViewById(R.id.Title) != null) { findViewById(R.id.Title).setVisibility(View.INVISIBLE); }
    }


    private void updateFaceManager()
    {
        // Slot 0 is the human player, so it has no personality and no face views.
        int[] overridePersonalities =             new int[]{-1, mPlayerSelection[1], mPlayerSelection[2], mPlayerSelection[3]};
        ImageView[] overrideFaceHerePlease = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face), (ImageView) findViewById(R.id.p3_face), (ImageView) findViewById(R.id.p4_face)};
        ImageView[] overrideFaceAnim = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face_anim), (ImageView) findViewById(R.id.p3_face_anim), (ImageView) findViewById(R.id.p4_face_anim)};
        ImageView[] overrideFaceAnim2 = new ImageView[]{null, (ImageView) findViewById(R.id.p2_face_anim2), (ImageView) findViewById(R.id.p3_face_anim2), (ImageView) findViewById(R.id.p4_face_anim2)};
        // Nulling every array tells the face manager to run with no face animation whenever faces
        // are hidden or their animation is off.
        if (!mShowFaces || !mAnimateFaces)
        {
            overrideFaceHerePlease = null;
            overridePersonalities = null;
            overrideFaceAnim = null;
            overrideFaceAnim2 = null;
        }
        mFaceManager.initPlayerAnimations(mEuchreView, overridePersonalities, overrideFaceHerePlease, overrideFaceAnim, overrideFaceAnim2);
    }


    @Override
    public boolean GetAppAboutToShowCrossPromotionScreen()
    {
        // Shows only at the start of the app, on every fifth run (run counts 0, 5, 10 and so on),
        // and only where the Play Store is installed.
        return (mAppState <= 0) && (((mRunCount%5) == 0) && mGooglePlayStoreInstalled);
    }

    @Override
    public boolean GetAIFNET_AreWeAtStartOfApp()
    {
        return mAppState <= 0;
    }


    @Override
    protected boolean areThereExistingInternalStatsLogged()
    {
    	// Counts games from the per-character tallies only; the per-level stats are not checked.
    	// Every one of the 18 entries must be non-null.
    	int count = 0;
		for (int i=0;i<18;i++)
			count += mStatsPerCharacter[i].mWins + mStatsPerCharacter[i].mLosses + mStatsPerCharacter[i].mDraws;
		return (count > 0);
	}


    @Override
    protected boolean attemptInternalStatsLoad()
	{
		// The opened stream is only used to test that the file exists. When it is missing,
		// everything is restored to defaults and false is returned.
		try
		{
			openFileInput("euchre-saverecords.save");
			return true;
			
		} catch (FileNotFoundException e1)
		{
			restoreEverything (true);
			return false;
		}
	}


    private void updateCounterAchievements(AchievementBuffer buf)
    {
        Iterator<Achievement> iter = buf.iterator();
        Achievement item;

        // Reset before counting so that every refresh counts from zero; only the nine listed gold
        // achievements count, and each one counts only if it is unlocked.
        mTotalGoldsAchieved_FromGPG = 0;
        while (iter.hasNext())
        {
            item = iter.next();

            if (getString(R.string.achievement_tricksy_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_ace_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_runner_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_gamer_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_steamroller_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_risk_taker_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_all_alone_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_lone_master_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
            if (getString(R.string.achievement_maker_master_gold).equals(item.n0()))
            {
                if (item.getState() == Achievement.STATE_UNLOCKED) mTotalGoldsAchieved_FromGPG++;
                continue;
            }
        }

        // The two targets are 5 of the 9 golds and all 9. Unlocking is sent again on every refresh
        // once a target is reached.
        if (mTotalGoldsAchieved_FromGPG >= 5)
        {
            mAchievementsClient.g(getString(R.string.achievement_euchre_pro));
        }
        if (mTotalGoldsAchieved_FromGPG >= 9)
        {
            mAchievementsClient.g(getString(R.string.achievement_euchre_master));
        }
        // Closed only after iteration has finished. If anything above throws, the buffer is left
        // open.
        buf.close();
    }
}
