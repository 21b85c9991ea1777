/*
 * Checks that tapping a card plays it only when it is legal. The test plays the human's turns
 * until a trick-play turn finds a card missing from the legal moves. Tapping that card must show a
 * toast and leave the move history, hand and turn unchanged. Tapping a legal card then animates
 * it; the main looper runs one task at a time until the activity's handler has message 0 queued,
 * and the move must then be recorded with the card on the table.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardTest
{
	@Test
	public void tapPlaysALegalCardAndRefusesOneThatMayNotBePlayed()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		EuchreGridView b = app.board();

		// the human's turns as they come, until one in trick play holding a card that may not be played
		int illegal = -1;
		for (int turn = 0; illegal == -1; turn++)
		{
			assertTrue("a turn holding a card that may not be played", turn < 100);
			app.until("the human's turn", 60000, app::humanToMove);
			int[] legal = legalCards(b);
			// Score dialogs and bidding turns are skipped, since only trick play has illegal
			// cards.
			if (app.dialog(5) == null && b.eng_getGameStage() == EuchreGridView.EStageTrickPlay)
				for (int card : b.eng_getHandCards(0))
					if (card != -1 && Arrays.stream(legal).noneMatch(c -> c == card))
						illegal = card;
			if (illegal == -1)
				app.humanMove();
		}

		int moves = b.eng_getCurrentMoveInHistory();
		int[] hand = b.eng_getHandCards(0);
		app.tapCard(illegal);
		app.idle(200);
		assertNotNull("illegal-move toast", ShadowToast.getLatestToast());
		assertEquals(moves, b.eng_getCurrentMoveInHistory());
		assertArrayEquals(hand, b.eng_getHandCards(0));
		assertTrue(app.humanToMove());

		// The legal list is read again after the refused tap.
		int card = legalCards(b)[0];
		app.tapCard(card);
		assertEquals(1, b.viewAccessMode);
		assertTrue(app.cardSquare(card).beingAnimated);
		// app time runs task by task until the end-of-move message waits for the activity's handler
		Handler handler = (Handler) app.get("mActivityHandler");
		// Running single tasks stops while message 0 still waits. Idling would let the handler
		// take it.
		for (int task = 0; !handler.hasMessages(0); task++)
		{
			assertTrue("end-of-move message", task < 2000);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(moves + 1, b.eng_getCurrentMoveInHistory());
		// Slot 0 of the table is the human's seat.
		assertEquals(card, b.eng_getTableCards()[0]);
		app.until("the game going on", 20000, () -> b.eng_getCurrentMoveInHistory() > moves + 1 || app.humanToMove());
	}

	/**
	 * eng_generateLegalMoves returns the count of moves, and index 1 of each move's data is the
	 * card.
	 */
	private static int[] legalCards(EuchreGridView b)
	{
		int[] cards = new int[b.eng_generateLegalMoves()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = b.eng_getMoveData(i)[1];
		return cards;
	}
}
