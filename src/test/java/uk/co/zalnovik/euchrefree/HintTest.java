/*
 * Checks that the Hint menu item shows the computer's suggestion without making a move, for card
 * play and for both bidding rounds. legal() accepts a move only if all four fields match one of
 * the engine's generated legal moves.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintTest
{
	private static boolean legal(EuchreGridView b, int[] move)
	{
		for (int i = b.eng_generateLegalMoves() - 1; i >= 0; i--)
		{
			int[] m = b.eng_getMoveData(i);
			if (m[0] == move[0] && m[1] == move[1] && m[2] == move[2] && m[3] == move[3])
				return true;
		}
		return false;
	}

	@Test
	public void hintHighlightsTheCardTheComputerWouldPlay()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		EuchreGridView b = app.board();
		// Human turns are played until the engine reaches trick play.
		for (app.humanTurn(); b.eng_getGameStage() != EuchreGridView.EStageTrickPlay; app.humanTurn())
			app.humanMove();
		int moves = b.eng_getCurrentMoveInHistory();

		app.menu(R.id.menuitem7);
		// mHighlightedID stays -1 until a hint is shown; the highlighted shortcut's floaterTypeID
		// is the hinted card.
		app.until("the hint", 5000, () -> b.mHighlightedID != -1);
		int card = b.m_cardShortcuts[b.mHighlightedID].floaterTypeID;
		assertTrue("hinted card " + card + " is a legal play", legal(b, new int[] {EuchreGridView.EMoveTrickPlay, card, 0, 0}));
		assertEquals("nothing is played", moves, b.eng_getCurrentMoveInHistory());
		// The hinted card is raised: its Y is above the hand's usual row.
		assertTrue("the hinted card stands out", b.m_cardShortcuts[b.mHighlightedID].posY < b.m_cardPositionY);

		// Tapping the hinted card plays it into table slot 0, the stage moves to resolving the
		// trick, and the Hint item is then hidden.
		app.tapCard(card);
		app.humanTurn();
		assertEquals(card, b.eng_getTableCards()[0]);
		assertEquals(EuchreGridView.EStageResolveTrickScore, b.eng_getGameStage());
		app.click(R.id.ButtonMenu);
		assertFalse("no hint for clearing a trick", app.menuItem(R.id.menuitem7).isVisible());
	}

	@Test
	public void hintSuggestsTheBidInBothRounds()
	{
		// This saved match stops at a round-one bid, one move into its history.
		AppDriver app = AppDriver.startSavedMatch(3, 0, 0, 1, 0, 0, 3);
		EuchreGridView b = app.board();
		app.menu(R.id.menuitem7);
		app.until("the hint", 5000, () -> b.m_hintMoveInfo != null);
		int[] hint = b.m_hintMoveInfo;
		assertTrue(legal(b, hint));
		assertEquals(EuchreGridView.EMoveTrumpAccept, hint[0]);
		// hint[2] picks the button: 0 pass, 1 accept, anything else go alone. That button must
		// wear the src_blank_hint background.
		int button = hint[2] == 0 ? R.id.passbutton : hint[2] == 1 ? R.id.acceptbutton : R.id.ButtonGoAlone1;
		assertEquals(R.drawable.src_blank_hint, shadowOf(app.view(button).getBackground()).getCreatedFromResId());
		assertEquals(1, b.eng_getCurrentMoveInHistory());
		app.close();

		// Four more type-2 passes, one per seat, move bidding to round two.
		AppDriver next = AppDriver.startSavedMatch(3, 0, 0, 1, 0, 0, 3, 2, 0, 0, 0, 2, 0, 0, 1, 2, 0, 0, 2, 2, 0, 0, 3);
		EuchreGridView b2 = next.board();
		next.menu(R.id.menuitem7);
		next.until("the hint", 5000, () -> b2.m_hintMoveInfo != null);
		hint = b2.m_hintMoveInfo;
		assertTrue(legal(b2, hint));
		// A pass hint marks passbutton2. Otherwise the hinted suit must be selected, and hint[2]
		// == 2 marks acceptbutton2 while any other value marks ButtonGoAlone2.
		if (hint[2] == 0)
			assertEquals(R.drawable.src_blank_hint, shadowOf(next.view(R.id.passbutton2).getBackground()).getCreatedFromResId());
		else
		{
			assertEquals("the suggested suit is picked", hint[1], b2.m_SelectedSuit);
			assertEquals(R.drawable.src_blank_hint, shadowOf(next.view(hint[2] == 2 ? R.id.acceptbutton2 : R.id.ButtonGoAlone2).getBackground()).getCreatedFromResId());
		}
	}
}
