/*
 * Checks the app around the game: the launch demo with the game locked until allowed, the splash
 * sign-in buttons, achievements unlocked by a played hand, and the export and import of records.
 * Tests read private fields by name through app.get, open menus by item id, and wait on the UI
 * with until and untilStage. Stage numbers are the values app.stage() reports: 0 for the splash, 3
 * for the new-game screen, and 7 for a match.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.games.AchievementsClient;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
	@Test
	public void startRunsTheDemoLockedUntilTheLicenceAllowsThenPlayLeadsOn()
	{
		// The player2 preference lands in element 1 of mPlayerSelection.
		AppDriver.prefs().edit().putInt("player2", 5).commit();
		AppDriver app = AppDriver.launch();
		assertEquals(5, ((int[]) app.get("mPlayerSelection"))[1]);
		assertEquals(0, app.stage());
		EuchreGridView demo = app.board();
		assertTrue(demo.isDemo());
		int moves = demo.eng_getCurrentMoveInHistory();
		// Waits until the demo has made more than three moves since it was sampled.
		app.until("the demo match playing", 20000, () -> demo.eng_getCurrentMoveInHistory() > moves + 3);

		// the licence stand-in refused: locked, not-licensed dialog, Play hidden and ignored
		assertTrue((Boolean) app.get("mGameLocked"));
		assertNotNull("not-licensed dialog", app.dialog(1000));
		app.click(R.id.ButtonPlay);
		assertEquals(0, app.stage());
		assertEquals(View.INVISIBLE, app.view(R.id.ButtonPlay).getVisibility());

		// allow(0) lifts the lock; after idling, dialog 1000 must be gone and Play visible.
		app.activity.allow(0);
		app.idle(100);
		assertNull(app.dialog(1000));
		assertEquals(View.VISIBLE, app.view(R.id.ButtonPlay).getVisibility());

		// Play: the splash screen transitions out (dismissLayout), then the new-game screen comes in and its 10998 opens the welcome
		AIF_LinearLayout splash = (AIF_LinearLayout) app.view(R.id.AIF_LinearLayout);
		app.view(R.id.ButtonPlay).performClick();
		// Right after the click the splash layout is in state 2 while the stage is still 0. The
		// new-game stage comes only after the transition, and its layout then reaches state 1.
		assertEquals(2, splash.getLayoutState());
		assertEquals(0, app.stage());
		app.untilStage("the new-game screen", 3);
		AIF_LinearLayout screen = (AIF_LinearLayout) app.view(R.id.AIF_LinearLayout);
		app.until("its 10998", 3000, () -> screen.getLayoutState() == 1);
		assertNotNull("welcome dialog", app.dialog(8));
		// An Analytics log line must record App/Play.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("App/Play")));
	}

	@Test
	public void splashSignInAndOutButtons()
	{
		// Sign-in and sign-out swap visibility: the shown button is VISIBLE and the other GONE.
		AppDriver app = AppDriver.start();
		app.click(R.id.sign_in_button);
		assertTrue(app.activity.isSignedIn());
		assertEquals(View.VISIBLE, app.view(R.id.sign_out_button).getVisibility());
		assertEquals(View.GONE, app.view(R.id.sign_in_button).getVisibility());
		app.click(R.id.sign_out_button);
		assertFalse(app.activity.isSignedIn());
		assertEquals(View.VISIBLE, app.view(R.id.sign_in_button).getVisibility());
		assertEquals(View.GONE, app.view(R.id.sign_out_button).getVisibility());
	}

	@Test
	public void signedInHandUnlocksTheAchievementsItsStatsEarn()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		// The banner container must hold exactly one child.
		app.until("the banner placeholder", 3000, () -> ((ViewGroup) app.view(R.id.adcontainer)).getChildCount() == 1);

		// achievements while signed out: the sign-in dialog, then the achievements screen, closed with its OK
		app.until("the human's turn", 20000, app::humanToMove);
		app.menu(R.id.menuitem11);
		app.clickInDialog(21, R.id.sign_in_button);
		assertTrue(app.activity.isSignedIn());
		app.clickText(app.dialog(1005).getWindow().getDecorView(), android.R.string.ok);

		// Plays the human's turns until end-of-hand dialog 5, failing after 40. The check is
		// repeated inside the loop because the dialog can appear during the wait.
		for (int turn = 0; app.dialog(5) == null; turn++)
		{
			assertTrue("the hand's end", turn < 40);
			app.until("the human's turn", 60000, app::humanToMove);
			if (app.dialog(5) == null)
				app.humanMove();
		}

		// Each pair maps an engine stats index to an achievement id, and each achievement must be
		// unlocked exactly when its stat is above 0.
		int[] stats = app.board().eng_getEngineStats();
		Set<String> unlocked = new HashSet<>();
		((AchievementsClient) app.get("mAchievementsClient")).load(false).getResult().get().forEach(a -> unlocked.add(a.getAchievementId()));
		int[][] earned = {{0, R.string.achievement_tricksy_bronze}, {1, R.string.achievement_ace_bronze}, {3, R.string.achievement_gamer_bronze},
				{6, R.string.achievement_risk_taker_bronze}, {10, R.string.achievement_doh}, {11, R.string.achievement_wipeout},
				{12, R.string.achievement_steal}, {13, R.string.achievement_rout}, {14, R.string.achievement_couch_potato},
				{15, R.string.achievement_asleep}, {16, R.string.achievement_smackdown}, {17, R.string.achievement_all_alone_bronze},
				{18, R.string.achievement_lone_master_bronze}, {19, R.string.achievement_maker_master_bronze}};
		for (int[] e : earned)
			assertEquals(app.activity.getString(e[1]), stats[e[0]] > 0, unlocked.contains(app.activity.getString(e[1])));

		// the end-of-hand popup graphic came before the score when the hand flagged one
		boolean flagged = IntStream.of(7, 8, 10, 11, 12, 13, 14, 15, 18, 19).anyMatch(s -> stats[64 + s] > 0);
		assertEquals("popup graphic", flagged, ((ImageView) app.view(R.id.popup_graphic)).getDrawable() != null);

		app.menu(R.id.menuitem11);
		// The achievements dialog must list every unlocked id.
		String shown = app.textInDialog(1005, android.R.id.message);
		for (String id : unlocked)
			assertTrue(id, shown.contains(id));
	}

	@Test
	public void exportThenImportRestoresTheRecords() throws Exception
	{
		// External storage is mounted so that the export can write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver app = AppDriver.startAndOpen(R.id.menuitem9, "the stats screen", 9);
		((EuchreFreeActivity.StatsForLevel[]) app.get("mStatsPerLevel"))[2].mWins = 3;
		((EuchreFreeActivity.StatsForCharacter[]) app.get("mStatsPerCharacter"))[5].mLossesAgainstPlayer = 2;
		// Menu item 101 exports and 100 resets the records after Yes in dialog 13; 102 imports
		// them back.
		app.menu(R.id.menuitem101);
		assertTrue(app.activity.checkIfExternalStatsFileExists());

		app.menu(R.id.menuitem100);
		app.clickInDialog(13, R.id.YesButton);
		assertEquals(0, ((EuchreFreeActivity.StatsForLevel[]) app.get("mStatsPerLevel"))[2].mWins);

		app.menu(R.id.menuitem102);
		assertEquals(3, ((EuchreFreeActivity.StatsForLevel[]) app.get("mStatsPerLevel"))[2].mWins);
		assertEquals(2, ((EuchreFreeActivity.StatsForCharacter[]) app.get("mStatsPerCharacter"))[5].mLossesAgainstPlayer);
		// and kept: the records file now holds what was exported
		assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "AI Factory Stats/EuchreFree.stats").toPath()),
				Files.readAllBytes(app.activity.getFileStreamPath("euchre-saverecords.save").toPath()));
	}
}
