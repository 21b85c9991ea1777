/*
 * Drives the running app through AppDriver to check when one-time dialogs appear: the welcome and
 * partner tips on a first run, the new-feature notice for a user with earlier runs, the promotion
 * of another card game, and the trick tip and rating prompt during play. Each test seeds shared
 * preferences before AppDriver.start. It then often closes that app and starts a second driver on
 * the same preferences, to show that a dialog seen once stays away. Dialogs are looked up by
 * numeric id through dialog(), which the assertions treat as null whenever that dialog is not
 * showing.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
	@Test
	public void welcomeAndPartnerTipsShowOnceEach()
	{
		AppDriver app = AppDriver.start();
		app.toNewGame();
		// On a fresh start dialog 8 carries the welcome1 text, and its Continue button must
		// dismiss it.
		assertEquals(app.activity.getString(R.string.welcome1), app.textInDialog(8, R.id.Text));
		app.clickInDialog(8, R.id.ContinueButton);
		assertNull(app.dialog(8));
		// Changing seat 3's character to index 5 brings up dialog 11 with the welcome4 tip; a
		// second change to index 4 in the same run must not bring it back.
		app.pickCharacter(R.id.p3_change, 5);
		assertEquals(app.activity.getString(R.string.welcome4), app.textInDialog(11, R.id.Text));
		app.clickInDialog(11, R.id.ContinueButton);
		app.pickCharacter(R.id.p3_change, 4);
		assertNull(app.dialog(11));
		// With no runCount preset, new-feature dialog 15 must not show.
		assertNull("no new-feature dialog on the first run", app.dialog(15));
		app.close();

		// A second start on the preferences the first run left behind must skip the welcome.
		AppDriver next = AppDriver.start();
		next.toNewGame();
		assertNull(next.dialog(8));
	}

	@Test
	public void newFeatureDialogGreetsAnEarlierUserOnce()
	{
		// A runCount of 2 makes the app treat the user as having run it before; the dialog appears
		// later, so the test waits up to 2000 ms for it.
		AppDriver.prefs().edit().putInt("runCount", 2).commit();
		AppDriver app = AppDriver.start();
		app.until("new-feature dialog", 2000, () -> app.dialog(15) != null);
		assertEquals(app.activity.getString(R.string.new_feature_intro), app.textInDialog(15, R.id.Text));
		app.clickInDialog(15, R.id.ContinueButton);
		app.close();

		AppDriver next = AppDriver.start();
		// Idling 1500 ms gives the dialog time to appear before its absence is asserted.
		next.idle(1500);
		assertNull(next.dialog(15));
	}

	@Test
	public void promoOffersHeartsOnlyWithoutOtherCardGames()
	{
		// Under runCount 1 and versionDialog 16 the test expects promo dialog 1001.
		AppDriver.prefs().edit().putInt("runCount", 1).putInt("versionDialog", 16).commit();
		AppDriver app = AppDriver.start();
		app.until("promo dialog", 2000, () -> app.dialog(1001) != null);
		// OK on the promo must start a market intent for the hearts package; started() gives the
		// intent the app last launched.
		app.clickText(app.dialog(1001).getWindow().getDecorView(), android.R.string.ok);
		assertEquals("market://details?id=uk.co.zalnovik.heartsfree", app.started().getDataString());
		app.close();

		// With promo1 reset and a spades app installed, the promo must stay away, because another
		// card game is present.
		AppDriver.prefs().edit().putInt("runCount", 1).putBoolean("promo1", false).commit();
		AppDriver.install("uk.co.zalnovik.spades");
		AppDriver next = AppDriver.start();
		next.idle(1500);
		assertNull(next.dialog(1001));
	}

	/** The human's bid as a cautious person makes it: always pass, leaving trump to the strong partner. */
	private static boolean toBid(AppDriver app)
	{
		EuchreGridView b = app.board();
		// True only while the board is in view mode 0, unlocked, the human is on move, the stage
		// is 3 or lower, and one of the two trump option panels is visible, that is, when the
		// bidding controls are up.
		return b.viewAccessMode == 0 && !b.isBoardLocked() && b.isHumanMove() && b.eng_getGameStage() <= 3
				&& (app.view(R.id.trump1_option).isShown() || app.view(R.id.trump2_option).isShown());
	}

	@Test
	public void trickTipComesWithTheFirstTrickAndRatingAfterAWonMatch()
	{
		// Preferences are preset so the match starts without first-run dialogs, and seats 2 and 4
		// are given characters 0 and 1.
		AppDriver.prefs().edit().putInt("runCount", 3).putInt("versionDialog", 16).commit();
		AppDriver app = AppDriver.start();
		app.toNewGame();
		app.pickCharacter(R.id.p2_change, 0);
		app.pickCharacter(R.id.p4_change, 1);
		app.continueToMatch();
		boolean tipped = false;
		// The loop ends only when game-over dialog 0 shows with game-over state 2, the state this
		// test takes as a won match. Lost matches are replayed with PlayAgain.
		for (int match = 1; app.dialog(0) == null || app.board().getGameOverState() != 2; )
		{
			// Waits up to 60 s for any case the branches below handle: game over, dialog 5, trick
			// tip dialog 10, a bid, or a card to play.
			app.until("a move to make", 60000, () -> app.dialog(0) != null || app.dialog(5) != null || app.dialog(10) != null
					|| toBid(app) || app.humanToMove());
			// Branch order matters: dialogs are handled before moves. Bids always pass, using
			// passbutton when the round-one panel is showing and passbutton2 otherwise.
			if (app.dialog(10) != null)
			{
				// The trick tip must arrive at stage 6 with the welcome3 text.
				assertEquals(6, app.board().eng_getGameStage());
				assertEquals(app.activity.getString(R.string.welcome3), app.textInDialog(10, R.id.Text));
				app.clickInDialog(10, R.id.ContinueButton);
				tipped = true;
			}
			else if (app.dialog(0) != null)
			{
				// match starts at 1 and grows with each game over, so a thirteenth finished match
				// fails the test.
				assertTrue("a won match among twelve", ++match <= 12);
				app.clickInDialog(0, R.id.PlayAgain);
			}
			else if (app.dialog(5) != null)
				app.clickInDialog(5, R.id.ContinueButton);
			else if (toBid(app))
				app.click(app.view(R.id.trump1_option).isShown() ? R.id.passbutton : R.id.passbutton2);
			else
				app.humanMove();
		}
		// The trick tip must have appeared at least once during the matches.
		assertTrue(tipped);
		// Main Menu after a win brings rating dialog 1002; its rate button must open the market
		// page for this app's own package.
		app.clickInDialog(0, R.id.MainMenu);
		app.clickText(app.dialog(1002).getWindow().getDecorView(), R.string.aifbase_rate);
		assertEquals("market://details?id=" + app.activity.getPackageName(), app.started().getDataString());
	}
}
