/*
 * Robolectric tests that play a whole Euchre match through AppDriver. Each test lowers the target
 * to 9 points, then playToGameOver bids and plays as the human until the game-over dialog appears,
 * checking every bid and every hand's score dialog on the way. The first test checks the result
 * texts and what Play Again counts and resets. The second checks that Undo Last Move reopens play
 * without counting the match, and that Main Menu counts it and removes the save file.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest
{
	/**
	 * Counts the human's bid decisions, and its value modulo 3 or 2 picks the next bid. JUnit
	 * makes a fresh instance for each test, so it starts at 0 in each test, but it carries on
	 * across the two playToGameOver calls in the undo test.
	 */
	private int bids;

	/** From the new-game screen: the target lowered to 9 points in the match settings, then Continue. */
	private static EuchreGridView matchTo9(AppDriver app)
	{
		app.click(R.id.NewGameSettings_MatchSettingsButton);
		app.untilStage("match settings", 8);
		app.click(R.id.MatchOpt2_Left);
		app.click(R.id.MatchSettings_ExitButton);
		app.untilStage("new-game screen", 3);
		app.continueToMatch();
		assertEquals(9, app.board().m_TargetScore);
		return app.board();
	}

	/**
	 * Plays as a person until the game-over dialog: round-1 bids in turn pass, order up and go alone, round 2 a pass
	 * or the first suit allowed, discards and cards the first allowed; each bid must take effect, and each hand's
	 * score dialog must give its tricks to the team that scored and a row per hand.
	 */
	private void playToGameOver(AppDriver app)
	{
		EuchreGridView b = app.board();
		// made holds the expected effect of the human's last bid: -1 when none is pending, 0 for a
		// pass, 1 for trump called and 4 for going alone. last holds the score data of the
		// previous hand, so each new score can be compared with it.
		int made = -1, last[] = b.eng_getScoreData();
		while (true)
		{
			// Waits for the game-over dialog (0), dialogs 10 or 20, or the human's turn. A hand's
			// score dialog (5) only ends this wait if one of those also holds.
			app.until("the human's turn", 30000, () -> app.dialog(0) != null || app.dialog(10) != null || app.dialog(20) != null || app.humanToMove());
			if (app.dialog(0) != null)
				return;
			int stage = b.eng_getGameStage();
			// A pending bid is checked once the stage has reached EStageDiscard or beyond, so the
			// engine has applied it. The check then clears made so it runs once per bid.
			if (made >= 0 && stage >= EuchreGridView.EStageDiscard)
			{
				// A pass (made 0) expects another seat to call trump. Ordering up or going alone
				// expects seat 0 as the caller, and only made 4 expects seat 0 as the lone player.
				assertEquals("the human's bid made trump", made > 0, b.eng_getTrumpCaller() == 0);
				assertEquals("alone", made == 4, b.eng_getLoneWolfPlayer() == 0);
				made = -1;
			}
			if (app.dialog(10) != null || app.dialog(20) != null)
				app.clickInDialog(app.dialog(10) != null ? 10 : 20, R.id.ContinueButton);
			else if (app.dialog(5) != null)
			{
				int[] s = b.eng_getScoreData();
				// Slots 6 to 9 are added in pairs: seats 0 and 2 are the human's team, and the
				// five tricks must all be counted. For example, tricks 2, 1, 1, 1 give us 3 and
				// them 2. Then s[0] must have risen with s[1] unchanged, and the text must start
				// "You won the last hand by\n3 tricks to 2".
				int us = s[6] + s[8], them = s[7] + s[9];
				assertEquals(5, us + them);
				assertTrue("the team with three tricks scored", us > them ? s[0] > last[0] && s[1] == last[1] : s[1] > last[1] && s[0] == last[0]);
				assertTrue(app.textInDialog(5, R.id.LastGame), app.textInDialog(5, R.id.LastGame).startsWith((us > them ? "You won" : "You lost")
						+ " the last hand by\n" + Math.max(us, them) + " tricks to " + Math.min(us, them)));
				// The score history holds one row per hand played so far.
				assertEquals(b.eng_getHandsPlayed(), ((ViewGroup) app.dialog(5).findViewById(R.id.ScrollViewLayout)).getChildCount());
				last = s;
				app.clickInDialog(5, R.id.ContinueButton);
			}
			else if (stage == EuchreGridView.EStageTrumpAccept)
			{
				// bids % 3 is read here before the next line increments it, so both lines use the
				// same index. For example, with bids 5 the index is 2: made becomes 4 and
				// ButtonGoAlone1 is pressed.
				made = new int[] {0, 1, 4}[bids % 3];
				app.press(new int[] {R.id.passbutton, R.id.acceptbutton, R.id.ButtonGoAlone1}[bids++ % 3]);
			}
			else if (stage == EuchreGridView.EStageTrumpChoose)
			{
				// When the pass button is enabled, the human alternates between passing and
				// calling, on even and odd bids. When it is disabled, a suit must be chosen. The
				// && stops bids from counting the forced case.
				made = app.view(R.id.passbutton2).isEnabled() && bids++ % 2 == 0 ? 0 : 1;
				if (made == 0)
					app.press(R.id.passbutton2);
				else
				{
					// Picks the first suit button that is enabled, then confirms it with
					// acceptbutton2.
					for (int suit : new int[] {R.id.suit1, R.id.suit2, R.id.suit3, R.id.suit4})
						if (app.view(suit).isEnabled())
						{
							app.press(suit);
							break;
						}
					app.press(R.id.acceptbutton2);
				}
			}
			else
				app.humanMove();
		}
	}

	@Test
	public void aMatchIsPlayedToTheTargetAndPlayedAgain()
	{
		AppDriver app = AppDriver.start();
		app.toNewGame();
		EuchreGridView b = matchTo9(app);
		app.until("the deal", 3000, () -> b.viewAccessMode == 1);
		// Before the deal the human's first card slot holds -1.
		assertEquals(-1, b.eng_getHandCards(0)[0]);
		app.until("cards dealt round the table", 5000, () -> b.m_AnimDealCardsDealt == 6);
		app.until("the human's hand", 5000, () -> b.eng_getHandCards(0)[4] > 0 && b.m_cardShortcuts[4].floaterTypeID > 0);

		playToGameOver(app);
		// The results are taken before Play Again so the test can show that pressing it adds this
		// match.
		int[] s = b.eng_getScoreData(), before = app.results();
		boolean won = s[0] > s[1];
		// Exactly one team has reached the 9-point target.
		assertTrue(Math.max(s[0], s[1]) >= 9 && Math.min(s[0], s[1]) < 9);
		int[] names = (int[]) app.get("characterNames"), seat = (int[]) app.get("mPlayerSelection");
		// The result names come from characterNames through mPlayerSelection: seat 2 is the
		// human's partner, and seats 1 and 3 are the opponents.
		assertEquals(won ? "You & " + app.activity.getString(names[seat[2]]) + " win!"
				: app.activity.getString(names[seat[1]]) + " & " + app.activity.getString(names[seat[3]]) + " win!", app.textInDialog(0, R.id.Text1));
		assertEquals(s[0] + " vs " + s[1], app.textInDialog(0, R.id.Text2));

		app.clickInDialog(0, R.id.PlayAgain);
		assertNull(app.dialog(0));
		// Slot 0 of the results counts wins and slot 2 counts losses; leaving by Play Again adds
		// the finished match.
		before[won ? 0 : 2]++;
		assertArrayEquals(before, app.results());
		assertFalse(b.isGameOver());
		assertEquals(0, b.eng_getHandsPlayed());
		app.until("the next match's deal", 3000, () -> b.eng_getCurrentMoveInHistory() > 0);
		assertEquals(9, b.m_TargetScore);
	}

	@Test
	public void gameOverUndoesTheLastMoveOrLeavesForTheMainMenu()
	{
		AppDriver app = AppDriver.start();
		app.toNewGame();
		// Flips settings boxes 5 and 6, which SettingsTest ties to m_tapToClearTrick and
		// m_fastAnimation.
		app.toggleSettings(R.id.Settings_CheckBox05, R.id.Settings_CheckBox06);
		EuchreGridView b = matchTo9(app);
		playToGameOver(app);
		int[] kept = app.results();
		int moves = b.eng_getCurrentMoveInHistory();

		// Undo from the game-over dialog steps back in the move history to the human's turn,
		// before either team has 9 points.
		app.clickInDialog(0, R.id.UndoLastMove);
		assertNull(app.dialog(0));
		assertTrue(app.humanToMove());
		assertTrue(b.eng_getCurrentMoveInHistory() < moves);
		assertTrue(Math.max(b.eng_getScoreData()[0], b.eng_getScoreData()[1]) < 9);
		playToGameOver(app);
		// Both game-overs have been reached but neither was left, so the results still match those
		// taken after the first.
		assertArrayEquals("nothing counted yet", kept, app.results());

		// Leaving by Main Menu counts the match as well, and the saved game file must then be
		// gone.
		kept[b.eng_getScoreData()[0] > b.eng_getScoreData()[1] ? 0 : 2]++;
		app.clickInDialog(0, R.id.MainMenu);
		app.untilStage("new-game screen", 3);
		assertArrayEquals(kept, app.results());
		assertFalse(app.activity.getFileStreamPath("euchre-savegame.save").exists());
	}
}
