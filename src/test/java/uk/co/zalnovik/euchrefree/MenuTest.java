/*
 * Tests the toolbar menu that ButtonMenu toggles. On the new-game screen only some items show,
 * achievements ask a signed-out player to sign in, and quit finishes the activity. In play, the
 * menu is built only once the human must move; the hidden play-report item still mails a report
 * naming the seed and rules. A trip to settings returns to the same match with the changed option.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@Test
	public void newGameMenuOffersOnlyWhatFitsThereAndQuitEnds()
	{
		AppDriver app = AppDriver.start();
		app.toNewGame();
		app.click(R.id.ButtonMenu);
		assertTrue(app.view(R.id.customToolbar).isShown());
		// The resource entry name is the assertion message, so a failure names the wrong item.
		for (int id : new int[] {R.id.menuitem3, R.id.menuitem4, R.id.menuitem9, R.id.menuitem2, R.id.menuitem11, R.id.menuitem5})
			assertTrue(app.activity.getResources().getResourceEntryName(id), app.menuItem(id).isVisible());
		for (int id : new int[] {R.id.menuitem1, R.id.menuitem7, R.id.menuitem10, R.id.menuitem12})
			assertFalse(app.activity.getResources().getResourceEntryName(id), app.menuItem(id).isVisible());
		app.click(R.id.ButtonMenu);
		assertFalse(app.view(R.id.customToolbar).isShown());
		app.menu(R.id.menuitem11);
		// While signed out, the achievements item opens dialog 21 instead.
		assertNotNull("signed out: achievements ask to sign in", app.dialog(21));
		app.clickInDialog(21, R.id.NoButton);

		app.menu(R.id.menuitem5);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void inPlayTheMenuWaitsForTheHumanAndMailsThePlayReport()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		app.click(R.id.ButtonMenu);
		// While the deal animates, the menu item does not exist, and the second click closes the
		// menu again.
		assertNull("no menu while the deal animates", app.menuItem(R.id.menuitem1));
		app.click(R.id.ButtonMenu);

		app.until("the human's bid", 20000, app::humanToMove);
		app.click(R.id.ButtonMenu);
		assertTrue(app.menuItem(R.id.menuitem1).isVisible());
		assertTrue(app.menuItem(R.id.menuitem7).isVisible());
		assertFalse(app.menuItem(R.id.menuitem10).isVisible());
		((Toolbar) app.view(R.id.customToolbar)).getMenu().performIdentifierAction(R.id.menuitem10, 0);
		Intent mail = app.started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String report = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(report, report.contains("Match Seed= " + app.board().m_seed));
		// The report lists the default rules, with a target score of 10.
		assertTrue(report, report.contains("StickTheDealer: 0\nTargetScore: 10\nCanadianLoner: 0\n"));
		assertTrue(report, report.contains("Deal\n"));
		assertTrue(app.activity.getFileStreamPath("euchre-savegame.save").exists());

		// Seed, hand and the legal-moves flag are captured so that the trip to settings, flipping
		// box 8, can be shown to resume the same match at stage 7 with only that flag flipped.
		int seed = app.board().m_seed;
		int[] hand = app.board().eng_getHandCards(0);
		Object legalMoves = AppDriver.get(app.board(), "m_showLegalMoves");
		app.toggleSettings(R.id.Settings_CheckBox08);
		assertEquals("back in the match", 7, app.stage());
		assertEquals(seed, app.board().m_seed);
		assertArrayEquals(hand, app.board().eng_getHandCards(0));
		assertEquals(!(Boolean) legalMoves, AppDriver.get(app.board(), "m_showLegalMoves"));
	}
}
