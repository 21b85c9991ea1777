/*
 * Tests undo in play. Undo returns to the human's previous decision with the same history count,
 * stage and hand, and no computer move follows. On the score dialog, undo reopens the last trick
 * with the score taken back, and replaying reaches the same score. When a hint is showing, the
 * first undo only clears the hint and the second steps back to the round-2 bid.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UndoTest
{
	@Test
	public void undoGoesBackToTheHumansPreviousDecision()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		EuchreGridView b = app.board();
		app.humanTurn();
		int moves = b.eng_getCurrentMoveInHistory(), stage = b.eng_getGameStage();
		int[] hand = b.eng_getHandCards(0);
		app.humanMove();
		app.humanTurn();
		assertTrue(b.eng_getCurrentMoveInHistory() > moves);

		app.press(R.id.ButtonUndo);
		// After undo the history count, stage, current player (0) and hand all match the earlier
		// decision.
		assertEquals(moves, b.eng_getCurrentMoveInHistory());
		assertEquals(stage, b.eng_getGameStage());
		assertEquals(0, b.eng_getCurrentPlayer());
		assertArrayEquals(hand, b.eng_getHandCards(0));
		// After 500 ms the human is still asked to move and the history has not grown, so no
		// computer move ran.
		app.idle(500);
		assertTrue("the human is asked again", app.humanToMove());
		assertEquals(moves, b.eng_getCurrentMoveInHistory());
	}

	@Test
	public void undoOnTheScoreReopensTheLastTrick()
	{
		AppDriver app = AppDriver.startSavedMatch(3, 0, 0, 1, 0, 0, 3);
		EuchreGridView b = app.board();
		// Plays as the human until the hand's score dialog (5) appears.
		while (app.dialog(5) == null)
		{
			app.humanMove();
			app.humanTurn();
		}
		int[] score = b.eng_getScoreData();
		assertNotEquals(0, score[0] + score[1]);
		// Undo on the score dialog takes back the last trick: no hands are played, both scores are
		// 0 and the stage is EStageResolveTrickScore.
		app.clickInDialog(5, R.id.UndoButton);
		assertNull(app.dialog(5));
		assertEquals(0, b.eng_getHandsPlayed());
		assertEquals(0, b.eng_getScoreData()[0] + b.eng_getScoreData()[1]);
		assertEquals(EuchreGridView.EStageResolveTrickScore, b.eng_getGameStage());
		assertTrue(app.humanToMove());
		app.humanMove();
		app.until("the score again", 10000, () -> app.dialog(5) != null);
		// Replaying the same card gives exactly the same score data.
		assertArrayEquals(score, b.eng_getScoreData());
	}

	@Test
	public void aFirstUndoOnlyDropsTheHintedCard()
	{
		AppDriver app = AppDriver.startSavedMatch(3, 0, 0, 1, 0, 0, 3, 2, 0, 0, 0, 2, 0, 0, 1, 2, 0, 0, 2, 2, 0, 0, 3, 3, 0x20, 2, 0);
		EuchreGridView b = app.board();
		app.menu(R.id.menuitem7);
		// The hint item highlights a card, setting mHighlightedID.
		app.until("the hint", 5000, () -> b.mHighlightedID != -1);
		app.press(R.id.ButtonUndo);
		// The first undo only clears the highlight, leaving the history at 6.
		assertEquals(-1, b.mHighlightedID);
		assertEquals(6, b.eng_getCurrentMoveInHistory());
		app.press(R.id.ButtonUndo);
		// The second undo steps back to move 5, where the round-2 trump options show.
		assertEquals("back to the round-2 bid", 5, b.eng_getCurrentMoveInHistory());
		assertTrue(app.view(R.id.trump2_option).isShown());
	}
}
