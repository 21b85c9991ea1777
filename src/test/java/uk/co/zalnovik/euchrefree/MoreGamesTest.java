/*
 * Tests the more-games screen (stage 1). Games already installed are ticked, and each tap opens a
 * market link. The screen also shows before the new-game screen on a fifth run, with Continue in
 * place of Back. When a match is saved, leaving it from there resumes that match.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest
{
	@Test
	public void installedGamesAreTickedAndATapOpensTheStorePage()
	{
		// Installs the hearts game before starting, so entry 1 in the list must be the only ticked
		// one.
		AppDriver.install("uk.co.zalnovik.heartsfree");
		AppDriver app = AppDriver.startAndOpen(R.id.menuitem2, "more games", 1);
		String[] names = app.activity.getResources().getStringArray(R.array.aifbase_games);
		int[] texts = {R.id.CrossPromText01, R.id.CrossPromText02, R.id.CrossPromText03, R.id.CrossPromText04};
		int[] ticks = {R.id.CrossPromTick01, R.id.CrossPromTick02, R.id.CrossPromTick03, R.id.CrossPromTick04};
		for (int i = 0; i < 4; i++)
		{
			assertEquals(names[i], app.text(texts[i]));
			assertEquals(names[i], i == 1 ? View.VISIBLE : View.INVISIBLE, app.view(ticks[i]).getVisibility());
		}
		// The fifth promotion image is removed from the layout.
		assertEquals(View.GONE, app.view(R.id.CrossPromImage05_holder).getVisibility());

		app.click(R.id.CrossPromImage02);
		assertEquals("market://details?id=uk.co.zalnovik.heartsfree", app.started().getDataString());
		app.click(R.id.CrossProm_ViewAll);
		assertEquals("market://search?q=uk.co.zalnovik", app.started().getDataString());
		assertEquals(app.activity.getString(R.string.back), app.text(R.id.CrossProm_ExitButton));
		app.click(R.id.CrossProm_ExitButton);
		app.untilStage("new-game screen", 3);
	}

	@Test
	public void everyFifthRunShowsMoreGamesBeforeTheGame()
	{
		// A stored runCount of 4 makes this start the fifth run. The test then expects the exit
		// button to read Continue, and the next (sixth) start to go straight to the new-game
		// screen.
		AppDriver.prefs().edit().putInt("runCount", 4).commit();
		AppDriver app = AppDriver.start();
		app.click(R.id.ButtonPlay);
		app.untilStage("more games", 1);
		assertEquals(app.activity.getString(R.string.continue_message), app.text(R.id.CrossProm_ExitButton));
		app.click(R.id.CrossProm_ExitButton);
		app.untilStage("new-game screen", 3);
		app.close();

		AppDriver next = AppDriver.start();
		next.click(R.id.ButtonPlay);
		next.untilStage("new-game screen on the sixth run", 3);
	}

	@Test
	public void aFifthRunLeadsFromMoreGamesIntoTheSavedMatch()
	{
		AppDriver app = AppDriver.start();
		app.newMatch();
		// Waits up to 20 seconds of app time for the save file, then records the seed so the next
		// start can be shown to load this match.
		app.until("the match saved", 20000, () -> app.activity.getFileStreamPath("euchre-savegame.save").exists());
		app.idle(300);
		int seed = app.board().m_seed;
		app.close();

		AppDriver next = AppDriver.start();
		next.click(R.id.ButtonPlay);
		next.untilStage("more games", 1);
		next.click(R.id.CrossProm_ExitButton);
		next.untilStage("the saved match", 7);
		assertEquals(seed, next.board().m_seed);
	}
}
