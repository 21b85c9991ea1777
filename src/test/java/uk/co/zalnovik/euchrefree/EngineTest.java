/*
 * Exercises the card engine directly through EuchreGridView's eng_ methods, on a view that board()
 * sets up as the activity does but with no activity running. Moves are int arrays: play() submits
 * one and reports whether the engine accepted it, legal() collects every generated legal move as
 * strings for set comparison, and ai() runs the computer search to its end. match() plays whole
 * computer matches while keeping its own score to compare with the engine's. The other tests
 * script deals move by move from fixed seeds.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native engine through EuchreGridView, set up as the activity sets up its game view (no app running). */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	/**
	 * The view under test, built anew before each test.
	 */
	private EuchreGridView e;

	@Before
	public void setUp()
	{
		e = board();
	}

	private static EuchreGridView board()
	{
		EuchreGridView v = new EuchreGridView(RuntimeEnvironment.getApplication(), null);
		// Only the main-looper Handler is given; views and callbacks are null, options are off,
		// and the last argument is a 128-int array.
		v.initView(new Handler(Looper.getMainLooper()), null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, false, false, false, false, 0, 0, false, 0, false, new int[128]);
		return v;
	}

	private void deal(int seed, int dealer, int stick, int canadian, int turnItUp)
	{
		// Target score is fixed at 10. The dealer's move of type 1 must be accepted before any bid
		// can be made.
		e.eng_initNewGame(new int[128], seed, dealer, stick, 10, canadian, turnItUp);
		assertTrue(play(1, 0, 0, dealer));
	}

	private boolean play(int... move)
	{
		return e.eng_playUserMove(move);
	}

	/** Plays the first legal move. */
	private void first()
	{
		// Takes entry 0 of the engine's move list.
		assertTrue(play(e.eng_getMoveData(0)));
	}

	private Set<String> legal()
	{
		Set<String> s = new HashSet<>();
		// Counts down from the number of generated moves. Each move is stored as a string, because
		// int arrays in a HashSet compare by identity, not by content.
		for (int i = e.eng_generateLegalMoves() - 1; i >= 0; i--)
			s.add(Arrays.toString(e.eng_getMoveData(i)));
		return s;
	}

	/** The computer player's move, searched as the app's AI thread does. */
	private int[] ai(int strength, int style)
	{
		// Start begins the search and Continue is called until it returns true; index -1 then
		// reads the chosen move.
		e.eng_generateAIMove_Start(strength, style, 0);
		while (!e.eng_generateAIMove_Continue())
			;
		return e.eng_getMoveData(-1);
	}

	/** Effective suit: the left bower (jack of the same colour) belongs to trump. */
	private static int suit(int card, int trump)
	{
		// The suit sits in bits 0x30 and card % 16 gives the rank. trump ^ 0x10 is the same-colour
		// suit, so with trump 0x30, a rank-11 card of suit 0x20 counts as 0x30.
		return card % 16 == 11 && (card & 0x30) == (trump ^ 0x10) ? trump : card & 0x30;
	}

	/** Everything the app reads of a position. */
	private String pos()
	{
		// Concatenates every getter's output into one string, so that two positions compare with a
		// single equals.
		StringBuilder s = new StringBuilder();
		for (int p = 0; p < 4; p++)
			s.append(Arrays.toString(e.eng_getHandCards(p)));
		return s.append(Arrays.toString(e.eng_getTableCards())).append(Arrays.toString(e.eng_getScoreData()))
				.append(Arrays.toString(e.eng_getEngineStats())).append(Arrays.toString(new int[] { e.eng_getGameStage(),
						e.eng_getCurrentPlayer(), e.eng_getDealer(), e.eng_getTrumpSuit(), e.eng_getTrumpCaller(),
						e.eng_getLoneWolfPlayer(), e.eng_getFaceupCard(), e.eng_getLastFaceUpCard(), e.eng_getTopCard(),
						e.eng_getHandsPlayed(), e.eng_getLastWinner(), e.eng_testGameState(), e.eng_getLastDealSeed(),
						e.eng_getCurrentMoveInHistory() })).toString();
	}

	/**
	 * Plays a match between computer players (dealer seed&3, target 10), checking that every move is
	 * legal and follows suit when it can, and that each hand's points fit its tricks. Returns the winning team.
	 */
	private int match(int seed, int stick, int canadian, int turnItUp, int[] strength, int[] style)
	{
		// The dealer is seed & 3; for seed 77 that is seat 1.
		e.eng_initNewGame(new int[128], seed, seed & 3, stick, 10, canadian, turnItUp);
		int[] score = new int[2];
		int hands = 0, led = 0;
		// testGameState stays 0 while the match runs; at the end it is 2 or 3, and the winning
		// team is that value minus 2.
		while (e.eng_testGameState() == 0)
		{
			int p = e.eng_getCurrentPlayer(), stage = e.eng_getGameStage(), trump = e.eng_getTrumpSuit();
			int[] m = ai(strength[p], style[p]), hand = e.eng_getHandCards(p), s = e.eng_getScoreData();
			assertTrue(Arrays.toString(m), legal().contains(Arrays.toString(m)));
			// At stage 5 the played card must be in the hand. If every table slot is 0 or less,
			// the card leads and sets the led suit; otherwise a card off that suit is allowed only
			// if no card in hand is of the led suit.
			if (stage == 5)
			{
				assertTrue(Arrays.stream(hand).anyMatch(c -> c == m[1]));
				if (Arrays.stream(e.eng_getTableCards()).allMatch(c -> c <= 0))
					led = suit(m[1], trump);
				else if (suit(m[1], trump) != led)
					for (int c : hand)
						assertTrue("revoke " + m[1], c <= 0 || suit(c, trump) != led);
			}
			// At stage 7 the four trick counts s[6..9] must total 5. The makers' team holds
			// s[6+maker] + s[8+maker]. Under 3 tricks gives the defenders 2; 3 or 4 gives the
			// makers 1; all 5 gives 2, or 4 when a lone player is set. For example, a lone march
			// by team 1 adds 4 to score[1].
			if (stage == 7)
			{
				int maker = e.eng_getTrumpCaller() % 2, won = s[6 + maker] + s[8 + maker];
				assertEquals(5, s[6] + s[7] + s[8] + s[9]);
				score[won < 3 ? 1 - maker : maker] += won < 3 ? 2 : won < 5 ? 1 : e.eng_getLoneWolfPlayer() < 0 ? 2 : 4;
				hands++;
			}
			assertTrue(play(m));
			// After every move the engine's first two score entries must equal the tally kept
			// here.
			assertEquals(Arrays.toString(score), Arrays.toString(Arrays.copyOf(e.eng_getScoreData(), 2)));
		}
		// The engine's hand count must equal the stage-7 hands counted here, and no legal move may
		// remain.
		assertEquals(hands, e.eng_getHandsPlayed());
		assertEquals(0, e.eng_generateLegalMoves());
		int w = e.eng_testGameState() - 2;
		assertTrue(Arrays.toString(score), score[w] >= 10 && score[1 - w] < 10);
		return w;
	}

	@Test
	public void computerPlayersFinishAMatchWithLegalMovesAndScoresThatAddUp()
	{
		// A match with stick and canadian on, and a different strength and style for each seat.
		int w = match(77, 1, 1, 0, new int[] { 28, 10, 20, 26 }, new int[] { 32, 128, 64, 256 });
		// undo from the game-over dialog takes the match back before its last hand was scored
		e.eng_rewindSingleMove();
		// A single rewind from the finished match returns to stage 7 with the game running and the
		// winner below 10 again.
		assertEquals(0, e.eng_testGameState());
		assertEquals(7, e.eng_getGameStage());
		assertTrue(e.eng_getScoreData()[w] < 10);
	}

	@Test
	public void followingSuitCountsTheLeftBowerAsTrump()
	{
		// Seed 52, dealer 0: all four seats pass the face-up card with type-2 moves, then seat 1
		// names 0x30 with a type-3 move.
		deal(52, 0, 0, 0, 1);
		for (int p = 1; p < 5; p++)
			assertTrue(play(2, 0, 0, p % 4));
		assertTrue(play(3, 0x30, 2, 1));
		// spades trump: seat 2 holds the jack of clubs (left bower), 9 and K of clubs and no spade
		assertTrue(play(5, 44, 0, 1));
		// Seat 2 must follow the lead of 44 with one of two cards. Rewinding and leading 62
		// instead leaves 43 as its only legal play, and 41 is refused.
		assertEquals(Set.of("[5, 41, 0, 2]", "[5, 45, 0, 2]"), legal());
		e.eng_rewindSingleMove();
		assertTrue(play(5, 62, 0, 1));
		assertEquals(Set.of("[5, 43, 0, 2]"), legal());
		assertFalse(play(5, 41, 0, 2));
		assertTrue(play(5, 43, 0, 2));
		// Three more plays complete the trick.
		first();
		first();
		first();
		assertEquals("the left bower beats the led ace of trump", 2, e.eng_getLastWinner());
	}

	@Test
	public void roundTwoRefusesTheTurnedDownSuitAndStickTheDealerTakesAwayTheDealersPass()
	{
		// The same deal runs with stick-the-dealer off (0) and on (1).
		for (int stick = 0; stick < 2; stick++)
		{
			deal(42, 1, stick, 0, 1);
			// Seats 2, 3, 0 and 1 pass in round one (type 2); seats 2, 3 and 0 then pass in round
			// two with the move 0x50, option 0.
			for (int p = 2; p < 9; p++)
				assertTrue(play(p < 6 ? 2 : 3, p < 6 ? 0 : 0x50, 0, p % 4));
			// The face-up card 58 is 0x3A, whose suit bits are 0x30, so dealer seat 1 may not name
			// 0x30 in round two.
			assertEquals(58, e.eng_getFaceupCard());
			assertFalse(play(3, 0x30, 2, 1));
			// Seven choices remain without stick and six with it, since the dealer's pass drops
			// out. The lone call in 0x30 is also absent.
			assertEquals(7 - stick, legal().size());
			assertFalse(legal().contains("[3, 48, 4, 1]"));
			// The dealer's pass is accepted only when stick is off.
			assertEquals(stick == 0, play(3, 0x50, 0, 1));
			if (stick == 0)
			{
				// With all passed, the hand ends at stage 9 and the deal moves to seat 2; its deal
				// move opens bidding at stage 2 with seat 3 to speak.
				assertEquals(9, e.eng_getGameStage());
				assertEquals(2, e.eng_getDealer());
				assertTrue(play(1, 0, 0, 2));
				assertEquals(2, e.eng_getGameStage());
				assertEquals(3, e.eng_getCurrentPlayer());
			}
			else
			{
				// Under stick the dealer must name a suit, here 0x10, and trick play starts at
				// stage 5.
				assertTrue(play(3, 0x10, 2, 1));
				assertEquals(5, e.eng_getGameStage());
				assertEquals(0x10, e.eng_getTrumpSuit());
			}
		}
	}

	@Test
	public void goingAlonePlaysThreeCardTricksAndALoneMarchScoresFour()
	{
		// Seed 128, dealer 3: seat 0 orders up with option 4, and the same move sent again must be
		// refused.
		deal(128, 3, 0, 0, 1);
		assertTrue(play(2, 0, 4, 0));
		// the app plays a lone order-up into the engine twice: the second must be refused
		assertFalse(play(2, 0, 4, 0));
		// The dealer then moves at stage 4, after which seat 0 is on move.
		assertEquals(4, e.eng_getGameStage());
		assertEquals(3, e.eng_getCurrentPlayer());
		first();
		assertEquals(0, e.eng_getCurrentPlayer());
		// Plays the first legal move until stage 8. At every stage-6 table, seat 2's slot is empty
		// while the other three hold cards, and seat 2 is never on move.
		for (int stage; (stage = e.eng_getGameStage()) < 8; first())
		{
			int[] t = e.eng_getTableCards();
			if (stage == 6)
				assertTrue(Arrays.toString(t), t[0] > 0 && t[1] > 0 && t[2] <= 0 && t[3] > 0);
			assertNotEquals(2, e.eng_getCurrentPlayer());
		}
		int[] s = e.eng_getScoreData();
		// Five tricks to seat 0's team must score 4 to 0.
		assertEquals(Arrays.toString(s), 5, s[6]);
		assertEquals(4, s[0]);
		assertEquals(0, s[1]);
	}

	@Test
	public void aEuchreScoresTwoForTheDefenders()
	{
		// Seed 1: seat 0 orders up with option 1 and the hand is played out with first moves. The
		// makers take under 3 tricks, so the defenders score 2.
		deal(1, 3, 0, 0, 1);
		assertTrue(play(2, 0, 1, 0));
		while (e.eng_getGameStage() < 8)
			first();
		int[] s = e.eng_getScoreData();
		assertTrue(Arrays.toString(s), s[6] + s[8] < 3);
		assertEquals(0, s[0]);
		assertEquals(2, s[1]);
	}

	@Test
	public void aSavedGameReplaysToTheSamePositionAndRewindRestoresEachMove() throws Exception
	{
		// Starts a match through the same entry point the activity uses for a new match.
		e.setUpNewMatch(0, new int[] { 25, 10, 10, 10 }, new int[4], new int[4], 1, 7, 1, 0);
		// For each of 60 moves: play it, rewind it, check that the position is unchanged, then
		// play it again.
		for (int n = 0; n < 60; n++)
		{
			String before = pos();
			int[] m = ai(10, 0);
			assertTrue(play(m));
			e.eng_rewindSingleMove();
			assertEquals(before, pos());
			assertTrue(play(m));
		}
		String saved = pos();
		File f = File.createTempFile("euchre", ".save");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f))
		{
			e.SaveCurrentGame(out);
		}
		EuchreGridView restored = board();
		// Creating a second board changes what pos() reports; restoring the written file must
		// succeed and bring back the saved position.
		assertNotEquals(saved, pos());
		try (FileInputStream in = new FileInputStream(f))
		{
			assertTrue(restored.RestoreSavedGame(in));
		}
		assertEquals(saved, pos());
	}

	@Test
	public void strength28BeatsStrength10OverSeededMatches()
	{
		// Twenty matches use ten seeds (1000 + k / 2), each played twice with the strong team
		// swapped by k % 2; strength 28 must win at least 16.
		int wins = 0;
		for (int k = 0; k < 20; k++)
		{
			int strong = k % 2;
			int[] strength = new int[4];
			for (int p = 0; p < 4; p++)
				strength[p] = p % 2 == strong ? 28 : 10;
			if (match(1000 + k / 2, 0, 0, 1, strength, new int[4]) == strong)
				wins++;
		}
		assertTrue(wins + " of 20", wins >= 16);
	}
}
