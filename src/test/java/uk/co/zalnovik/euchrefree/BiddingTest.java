/*
 * Checks bidding as a person does it. Each test writes a match with AppDriver.saveMatch, giving
 * the dealer, the stick-the-dealer and Canadian-loner flags and the moves so far, then starts the
 * app and resumes it to the human's bid. It presses the bid-panel buttons and reads the engine's
 * trump, caller, lone player, stage and hand back through EuchreGridView.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bids from saved matches, seed 42, 10S turned up: the human holds QH KC 10C 9D JS when seat 3 deals, 9H AC JD KS 9S when seat 0 does. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest
{
	/**
	 * Moves are four ints each, with the seat last. DEAL_3 holds only seat 3's deal, so the human
	 * bids first. The second array adds round-1 passes by seats 0 to 3, so the human opens round
	 * 2.
	 */
	private static final int[] DEAL_3 = {1, 0, 0, 3}, ALL_PASS_ROUND_1_DEALER_3 = {1, 0, 0, 3, 2, 0, 0, 0, 2, 0, 0, 1, 2, 0, 0, 2, 2, 0, 0, 3};
	/** Seat 0 deals; everybody passes round 1 and seats 1-3 round 2: the human dealer has the last word. */
	private static final int[] DEALER_0_LAST = {1, 0, 0, 0, 2, 0, 0, 1, 2, 0, 0, 2, 2, 0, 0, 3, 2, 0, 0, 0, 3, 0x50, 0, 1, 3, 0x50, 0, 2, 3, 0x50, 0, 3};

	/**
	 * Counts the human's (seat 0) hand slots that hold a card; empty slots hold values of zero or
	 * below.
	 */
	private static int cards(EuchreGridView b)
	{
		return (int) Arrays.stream(b.eng_getHandCards(0)).filter(c -> c > 0).count();
	}

	@Test
	public void roundTwoNamesASuitOrGoesAloneButNotInTheTurnedDownSuit()
	{
		AppDriver app = AppDriver.startSavedMatch(3, 0, 0, ALL_PASS_ROUND_1_DEALER_3);
		EuchreGridView b = app.board();
		assertTrue(app.view(R.id.trump2_option).isShown());
		// Round 2 bars the suit that was turned down, here spades.
		assertFalse("10S was turned down", app.view(R.id.suit4).isEnabled());
		// Neither accepting nor going alone is enabled until a suit is picked.
		assertFalse(app.view(R.id.acceptbutton2).isEnabled());
		assertFalse(app.view(R.id.ButtonGoAlone2).isEnabled());
		app.press(R.id.suit2);
		assertTrue(app.view(R.id.ButtonGoAlone2).isEnabled());
		app.press(R.id.acceptbutton2);
		app.until("the human's lead", 10000, app::humanToMove);
		// suit2 names clubs. Hearts is named through suit1 further down.
		assertEquals(EuchreGridView.EStageTrickPlay, b.eng_getGameStage());
		assertEquals(EuchreGridView.K_Clubs_Raw, b.eng_getTrumpSuit());
		assertEquals(0, b.eng_getTrumpCaller());
		assertEquals(-1, b.eng_getLoneWolfPlayer());
		// Naming a suit in round 2 takes no up card, so the human keeps five cards.
		assertEquals(5, cards(b));
		assertTrue(app.view(R.id.trump_holder).isShown());

		// Undo takes the bid back to the round-2 panel with no suit picked, which is why go-alone
		// is disabled again.
		app.press(R.id.ButtonUndo);
		assertFalse(app.view(R.id.ButtonGoAlone2).isEnabled());
		app.press(R.id.suit1);
		app.press(R.id.ButtonGoAlone2);
		app.until("the human's lone lead", 10000, app::humanToMove);
		assertEquals(EuchreGridView.K_Hearts_Raw, b.eng_getTrumpSuit());
		assertEquals(0, b.eng_getLoneWolfPlayer());
	}

	@Test
	public void stickTheDealerAndCanadianLonerTakeBidsAway()
	{
		// The human deals (seat 0) with stick-the-dealer on, and all others have passed both
		// rounds.
		AppDriver app = AppDriver.startSavedMatch(0, 1, 0, DEALER_0_LAST);
		assertTrue(app.view(R.id.trump2_option).isShown());
		assertFalse("the stuck dealer may not pass", app.view(R.id.passbutton2).isEnabled());
		// Ends this activity before the next start builds a fresh one from the next saved match.
		app.close();

		// Seat 2 deals and seat 3 passes, so the human, the dealer's partner, bids under the
		// Canadian-loner rule.
		AppDriver next = AppDriver.startSavedMatch(2, 0, 1, 1, 0, 0, 2, 2, 0, 0, 3);
		assertTrue(next.view(R.id.trump1_option).isShown());
		assertFalse("the dealer's partner may not order up", next.view(R.id.acceptbutton).isEnabled());
		assertTrue(next.view(R.id.passbutton).isEnabled());
		assertTrue(next.view(R.id.ButtonGoAlone1).isEnabled());
	}

	@Test
	public void theDealerGoingAloneTakesTheUpCardOnceAndDiscardsTheCardTapped()
	{
		// The human deals, and seats 1 to 3 have passed round 1, so the human makes the last
		// round-1 bid.
		AppDriver app = AppDriver.startSavedMatch(0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 1, 2, 0, 0, 2, 2, 0, 0, 3);
		EuchreGridView b = app.board();
		app.press(R.id.ButtonGoAlone1);
		app.until("the human's discard", 10000, app::humanToMove);
		assertEquals(EuchreGridView.EStageDiscard, b.eng_getGameStage());
		// Four saved moves (the deal and three passes) plus the human's lone order-up make 5.
		assertEquals("one bid recorded", 5, b.eng_getCurrentMoveInHistory());
		assertEquals(0, b.eng_getLoneWolfPlayer());
		assertTrue(app.view(R.id.trump3_option).isShown());
		assertEquals(app.activity.getString(R.string.trump3_prompt3), app.text(R.id.TextView_trump3));
		// The five dealt cards plus the up card make six, shown here as card 58.
		assertEquals(6, cards(b));
		assertTrue(Arrays.stream(b.eng_getHandCards(0)).anyMatch(c -> c == 58));
		// Card 9 is in the human's dealt hand, so tapping it is the discard.
		app.tapCard(9);
		// Waiting for viewAccessMode 0 as well lets the discard animation end before the hand is
		// counted.
		app.until("trick play", 10000, () -> b.eng_getGameStage() == EuchreGridView.EStageTrickPlay && b.viewAccessMode == 0);
		assertEquals(5, cards(b));
		assertFalse(Arrays.stream(b.eng_getHandCards(0)).anyMatch(c -> c == 9));
		assertTrue(Arrays.stream(b.eng_getHandCards(0)).anyMatch(c -> c == 58));
	}

	@Test
	public void goingAloneSitsThePartnerOut()
	{
		AppDriver app = AppDriver.startSavedMatch(3, 0, 0, DEAL_3);
		EuchreGridView b = app.board();
		app.press(R.id.ButtonGoAlone1);
		while (true)
		{
			// Each pass of the loop runs to the human's next turn, closing the first-trick tip.
			// The loop ends when the score dialog shows.
			app.humanTurn();
			if (app.dialog(5) != null)
				break;
			assertEquals(0, b.eng_getLoneWolfPlayer());
			assertEquals("the partner's face is dimmed", 50, ((ImageView) app.view(R.id.p3_face)).getImageAlpha());
			if (b.eng_getGameStage() == EuchreGridView.EStageResolveTrickScore)
			{
				// At trick resolution, seats 0, 1 and 3 have played and seat 2, the partner, has
				// not.
				int[] table = b.eng_getTableCards();
				assertTrue(Arrays.toString(table), table[0] > 0 && table[1] > 0 && table[2] <= 0 && table[3] > 0);
			}
			app.humanMove();
		}
		int[] score = b.eng_getScoreData();
		assertEquals(0, score[8]);
		// score[6] is taken as the tricks won: 5 tricks give 4 points in score[0], 3 or 4 give 1,
		// fewer give 0.
		assertEquals(score[6] == 5 ? 4 : score[6] >= 3 ? 1 : 0, score[0]);
	}

	@Test
	public void whenAllPassTheDealIsAbandonedAndTheNextDealerDeals()
	{
		// Only the dealer's round-2 pass is left, and stick-the-dealer is off, so passing abandons
		// the deal.
		AppDriver app = AppDriver.startSavedMatch(0, 0, 0, DEALER_0_LAST);
		EuchreGridView b = app.board();
		int[] hand = b.eng_getHandCards(0);
		app.press(R.id.passbutton2);
		app.until("abandon-deal dialog", 5000, () -> app.dialog(20) != null);
		assertEquals(app.activity.getString(R.string.abandon_deal), app.textInDialog(20, R.id.Text));
		app.clickInDialog(20, R.id.ContinueButton);
		app.until("the human's bid", 20000, app::humanToMove);
		// The deal passes to seat 1 and round-1 bidding starts on a new hand.
		assertEquals(1, b.eng_getDealer());
		assertEquals(EuchreGridView.EStageTrumpAccept, b.eng_getGameStage());
		assertFalse(Arrays.equals(hand, b.eng_getHandCards(0)));
		// The abandoned deal is not counted as a hand played.
		assertEquals(0, b.eng_getHandsPlayed());
	}
}
