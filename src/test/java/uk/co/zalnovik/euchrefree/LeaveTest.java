/*
 * Covers leaving a match: Back and leave dialog 6, writing euchre-savegame.save and resuming it
 * exactly, a save that cannot be written or read, how resign, draw and abandon count in the
 * results, and saves the app refuses. back() sends a full Back press, down then up, and idles;
 * save() gives the save file's path.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest
{
	private static Path save()
	{
		return RuntimeEnvironment.getApplication().getFileStreamPath("euchre-savegame.save").toPath();
	}

	private static void back(AppDriver app)
	{
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.idle(100);
	}

	@Test
	public void leavingSavesTheMatchAndPlayResumesItExactly()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		EuchreGridView b = app.board();
		// Play continues until at least one hand is done and trick play has started again.
		for (app.humanTurn(); b.eng_getHandsPlayed() == 0 || b.eng_getGameStage() != EuchreGridView.EStageTrickPlay; app.humanTurn())
			app.humanMove();
		int moves = b.eng_getCurrentMoveInHistory(), seed = b.m_seed;
		// The score array is cloned so the snapshot cannot change with the live field.
		int[] hand = b.eng_getHandCards(0), table = b.eng_getTableCards(), score = b.eng_getScoreData(), hands = b.m_team1Scores.clone();

		back(app);
		// Cancel in dialog 6 keeps the match at stage 7 with the human on move; leaving for help
		// is what writes the save.
		app.clickInDialog(6, R.id.CancelButton);
		assertNull(app.dialog(6));
		assertEquals(7, app.stage());
		assertTrue(app.humanToMove());
		app.menu(R.id.menuitem3);
		app.untilStage("help", 5);
		assertTrue(Files.exists(save()));
		app.close();

		AppDriver next = AppDriver.start();
		next.resume();
		EuchreGridView r = next.board();
		assertEquals(seed, r.m_seed);
		assertEquals(moves, r.eng_getCurrentMoveInHistory());
		assertArrayEquals(hand, r.eng_getHandCards(0));
		assertArrayEquals(table, r.eng_getTableCards());
		assertArrayEquals(score, r.eng_getScoreData());
		assertArrayEquals(hands, r.m_team1Scores);
		assertEquals(EuchreGridView.EStageTrickPlay, r.eng_getGameStage());
	}

	@Test
	public void aSaveThatCannotBeWrittenOrReadIsNotTakenForDone() throws IOException
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		EuchreGridView b = app.board();
		app.humanTurn();
		// a full disk: every write to the save fails
		Files.deleteIfExists(save());
		// The save becomes a link to /dev/full, where every write fails. The match must stay on at
		// stage 7 with its banner and face animation, and no save file, not even the link, may
		// remain.
		Files.createSymbolicLink(save(), Paths.get("/dev/full"));
		app.menu(R.id.menuitem3);
		assertEquals("a full disk keeps the match on", 7, app.stage());
		assertEquals(View.VISIBLE, app.view(R.id.adcontainer).getVisibility());
		assertNotNull("faces animate again", AppDriver.get(app.get("mFaceManager"), "m_faces"));
		assertFalse(Files.exists(save(), LinkOption.NOFOLLOW_LINKS));
		// A second try then reaches help, writing the save.
		app.menu(R.id.menuitem3);
		app.untilStage("help", 5);

		// a save whose reading breaks off partway
		FileInputStream breaksOff = new FileInputStream(save().toFile())
		{
			private int reads;

			@Override
			public int read(byte[] into) throws IOException
			{
				if (++reads > 10)
					throw new IOException("read error");
				return super.read(into);
			}
		};
		assertFalse(b.RestoreSavedGame(breaksOff));
	}

	@Test
	public void resignAndDrawAreCountedAbandonIsNot()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		// After each button the save is gone. Resign adds to results index 2, Draw to index 1, and
		// Abandon adds nothing.
		int[] kept = app.results();
		for (int button : new int[] {R.id.ResignButton, R.id.DrawButton, R.id.AbandonButton})
		{
			app.humanTurn();
			back(app);
			app.clickInDialog(6, button);
			app.untilStage("new-game screen", 3);
			assertFalse(Files.exists(save()));
			if (button != R.id.AbandonButton)
				kept[button == R.id.ResignButton ? 2 : 1]++;
			assertArrayEquals(kept, app.results());
			app.continueToMatch();
		}
	}

	@Test
	public void savesThatCannotBePlayedOnAreReportedAndTwoHumansAreAskedTheirOwnWay() throws IOException
	{
		// One save ends with an extra discard move, and its copy has byte 0 set to 2. Each must
		// bring corrupt-file dialog 17 on resume.
		AppDriver.saveMatch(3, 0, 0, 1, 0, 0, 3, EuchreGridView.EMoveDiscard, 9, 0, 0);
		byte[] newer = Files.readAllBytes(save());
		newer[0] = 2;
		for (byte[] save : new byte[][] {Files.readAllBytes(save()), newer})
		{
			Files.write(save(), save);
			AppDriver app = AppDriver.start();
			app.resume();
			app.until("corrupt-file dialog", 3000, () -> app.dialog(17) != null);
			assertEquals(app.activity.getString(R.string.corrupt_file), app.textInDialog(17, R.id.Text));
			app.clickInDialog(17, R.id.ContinueButton);
			assertNull(app.dialog(17));
			app.close();
		}

		AppDriver.saveMatch(3, 0, 0, 1, 0, 0, 3);
		byte[] twoHumans = Files.readAllBytes(save());
		// With byte 8 of the save set to 0, Back shows dialog 2 with splat_confirm instead of
		// dialog 6; No keeps stage 7, and Yes goes to the new-game screen.
		twoHumans[8] = 0;
		Files.write(save(), twoHumans);
		AppDriver app = AppDriver.start();
		app.resume();
		back(app);
		assertNull(app.dialog(6));
		assertEquals(app.activity.getString(R.string.splat_confirm), app.textInDialog(2, R.id.Text));
		app.clickInDialog(2, R.id.NoButton);
		assertEquals(7, app.stage());
		back(app);
		app.clickInDialog(2, R.id.YesButton);
		app.untilStage("new-game screen", 3);
	}
}
