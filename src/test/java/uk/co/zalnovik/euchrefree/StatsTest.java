/*
 * Writes records files in the layout the app loads, then checks the level and character stats
 * screens, the character picker's record and reset with its confirmation. It also checks export,
 * refusal of a bad import and the restore offer on a fresh install. The levels and characters
 * arrays are filled by each test and serialised by write, both for the saved records and for the
 * exported stats file.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.view.View;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatsTest
{
	/** Per level {wins, draws, losses}; per character {wins, draws, losses, with player won/lost, against player won/lost}. */
	private final int[][] levels = new int[14][3], characters = new int[18][7];

	/**
	 * The layout is one version byte, 128 zero ints, then levels and characters row by row. Its
	 * size is 1 + 4 × (128 + 14 × 3 + 18 × 7) = 1 + 4 × 296 = 1185 bytes, the length the export
	 * test expects.
	 */
	private void write(OutputStream stream, int version) throws IOException
	{
		try (DataOutputStream out = new DataOutputStream(stream))
		{
			// DataOutputStream.write(int) writes only the low byte of version.
			out.write(version);
			for (int i = 0; i < 128; i++)
				out.writeInt(0);
			for (int[] row : levels)
				for (int n : row)
					out.writeInt(n);
			for (int[] row : characters)
				for (int n : row)
					out.writeInt(n);
		}
	}

	/** The records the app keeps, with two levels played. */
	private void records() throws IOException
	{
		// Index 3 is shown in the "04" row. Two wins, one draw and one loss are expected as 62%,
		// which fits a draw counting half: (2 + 0.5) / 4 = 62.5. The overall 50% fits the same
		// way: (2 + 0.5) / 5.
		levels[3] = new int[] {2, 1, 1};
		levels[5] = new int[] {0, 0, 1};
		// Characters 12 and 16 appear in the "13" and "17" rows, where zero counts are expected to
		// show as "-".
		characters[12] = new int[] {4, 0, 5, 0, 0, 4, 5};
		characters[16] = new int[] {3, 0, 2, 3, 2, 0, 0};
		write(RuntimeEnvironment.getApplication().openFileOutput("euchre-saverecords.save", 0), 3);
	}

	private static File exported()
	{
		// The exported stats file on external storage.
		return new File(Environment.getExternalStorageDirectory(), "AI Factory Stats/EuchreFree.stats");
	}

	private void exported(int version) throws IOException
	{
		write(new FileOutputStream(exported()), version);
	}

	private static AppDriver statsScreen()
	{
		return AppDriver.startAndOpen(R.id.menuitem9, "stats screen", 9);
	}

	private static void assertLevel3(AppDriver app, String wins, String draws, String losses, String pct)
	{
		assertEquals(wins, app.text(R.id.WinText04));
		assertEquals(draws, app.text(R.id.DrawText04));
		assertEquals(losses, app.text(R.id.LossText04));
		assertEquals(pct, app.text(R.id.WinPCTText04));
	}

	@Test
	public void statsScreensShowTheKeptRecords() throws IOException
	{
		records();
		AppDriver app = statsScreen();
		assertNotNull("first visit explains the stats menu", app.dialog(1004));
		// Dialog 1004 explains the stats menu on the first visit.
		assertLevel3(app, "2", "1", "1", "62%");
		assertEquals("-", app.text(R.id.WinText06));
		assertEquals("1", app.text(R.id.LossText06));
		assertEquals("0%", app.text(R.id.WinPCTText06));
		assertEquals("-", app.text(R.id.WinPCTText02));
		assertEquals("Your rating: 38", app.text(R.id.Rating));
		assertEquals("Win rate: 50%", app.text(R.id.OverallPCT));

		app.click(R.id.Stats_CharacterButton);
		app.untilStage("character stats", 10);
		assertEquals(app.activity.getString(R.string.name13), app.text(R.id.TextView13));
		assertEquals("4", app.text(R.id.HandPCTText13));
		assertEquals("5", app.text(R.id.WinText13));
		assertEquals("-", app.text(R.id.LossText13));
		assertEquals("3", app.text(R.id.LossText17));
		assertEquals("2", app.text(R.id.WinPCTText17));
		assertEquals("-", app.text(R.id.HandPCTText01));
		app.click(R.id.Stats_ExitButton);
		app.untilStage("stats screen", 9);
		app.click(R.id.Stats_ExitButton);
		app.untilStage("new-game screen", 3);
		app.click(R.id.p2_change);
		ArrayList<View> record = new ArrayList<>();
		// Searches the picker dialog's view 9012 for character 12's overall record.
		app.dialog(4).findViewById(9012).findViewsWithText(record, "Wins: 4 Losses: 5", View.FIND_VIEWS_WITH_TEXT);
		assertEquals("the picker shows each character's record", 1, record.size());
	}

	@Test
	public void resetClearsTheRecordsOnlyWhenConfirmed() throws IOException
	{
		records();
		AppDriver app = statsScreen();
		// Reset asks through dialog 13. No keeps the records, Yes clears them, and the cleared
		// records must still be cleared on the next start.
		app.menu(R.id.menuitem100);
		app.clickInDialog(13, R.id.NoButton);
		assertLevel3(app, "2", "1", "1", "62%");
		app.menu(R.id.menuitem100);
		app.clickInDialog(13, R.id.YesButton);
		assertLevel3(app, "-", "-", "-", "-");
		assertEquals("Your rating: ?", app.text(R.id.Rating));
		app.close();

		AppDriver next = statsScreen();
		assertLevel3(next, "-", "-", "-", "-");
		assertEquals("-", next.text(R.id.LossText06));
	}

	@Test
	public void badStatsFilesAreRefusedAndAGoodOneIsOfferedOnAFreshInstall() throws IOException
	{
		records();
		AppDriver app = statsScreen();
		app.menu(R.id.menuitem101);
		assertEquals(app.activity.getString(R.string.aifbase_stats_saved), ShadowToast.getTextOfLatestToast());
		String failed = app.activity.getString(R.string.aifbase_stats_failed);
		// The export is 1185 bytes, the same layout write produces.
		assertEquals(1185, exported().length());
		// An import is refused for version 4 and for a file with a negative count. Level 2's 7
		// wins never appear, so nothing from the refused file is applied.
		exported(4);
		app.menu(R.id.menuitem102);
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		levels[1] = new int[] {7, 0, 0};
		levels[2] = new int[] {0, -1, 0};
		exported(3);
		app.menu(R.id.menuitem102);
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals("-", app.text(R.id.WinText02));
		assertLevel3(app, "2", "1", "1", "62%");
		app.close();

		// Deletes the records, fixes the negative count and exports a valid file with storage
		// mounted. A fresh launch then offers it in dialog 1003, and OK brings in level 2's 7
		// wins.
		RuntimeEnvironment.getApplication().deleteFile("euchre-saverecords.save");
		levels[2] = new int[] {0, 0, 0};
		exported(3);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver fresh = AppDriver.launch();
		fresh.clickText(fresh.dialog(1003).getWindow().getDecorView(), android.R.string.ok);
		assertNull(fresh.dialog(1003));
		fresh.close();
		AppDriver next = statsScreen();
		assertEquals("7", next.text(R.id.WinText02));
		assertLevel3(next, "2", "1", "1", "62%");
	}
}
