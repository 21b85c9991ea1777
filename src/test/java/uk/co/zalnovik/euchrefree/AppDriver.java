package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.zalnovik.fireballUI.GridSquareBase;

/** Runs EuchreFreeActivity as Android runs it, for the tests: app time on the main looper, clicks, dialogs. */
final class AppDriver
{
	final EuchreFreeActivity activity;
	private ActivityController<EuchreFreeActivity> controller;

	AppDriver(EuchreFreeActivity activity)
	{
		this.activity = activity;
	}

	/** A new start of the app (create, start, resume, visible). */
	static AppDriver launch()
	{
		ActivityController<EuchreFreeActivity> controller = Robolectric.buildActivity(EuchreFreeActivity.class).setup().visible();
		AppDriver app = new AppDriver(controller.get());
		app.controller = controller;
		app.idle(100);
		return app;
	}

	/** A new start, begun behind the licence check: the test gives the "allowed" answer itself. */
	static AppDriver start()
	{
		AppDriver app = launch();
		app.activity.allow(0);
		app.idle(500);
		return app;
	}

	/** The app leaves the screen as Android ends it (pause, stop, destroy), as before a new start. */
	void close()
	{
		controller.pause().stop().destroy();
		idle(100);
	}

	/** Runs ms of app time; real time passes too, so the computer players' search thread gets on. */
	void idle(long ms)
	{
		// App time runs in 50 ms slices, so ms is rounded up to a multiple of 50 and 0 runs
		// nothing; idle(120) runs three slices, 150 ms.
		for (long t = 0; t < ms; t += 50)
		{
			try
			{
				// The 1 ms real sleep in each slice lets the search thread get on, so the main
				// looper does not race ahead of a player still thinking.
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs app time until the condition holds; fails after maxMs. */
	void until(String what, long maxMs, BooleanSupplier condition)
	{
		// The condition is checked before any time runs, so one that already holds costs nothing.
		// The failure comes only once more than maxMs has run: maxMs 3000 allows 3050 ms.
		for (long t = 0; !condition.getAsBoolean(); t += 50)
		{
			if (t > maxMs)
				fail("timed out waiting for " + what);
			idle(50);
		}
	}

	View view(int id)
	{
		View v = activity.findViewById(id);
		// The message names the missing view by its resource entry.
		assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
		return v;
	}

	void click(int id)
	{
		view(id).performClick();
		idle(100);
	}

	int stage()
	{
		// mAppState is read by reflection, so renaming that field breaks every stage wait.
		return (Integer) get("mAppState");
	}

	/** The options-menu item as the action bar holds it now (null when the menu lacks it). */
	MenuItem menuItem(int id)
	{
		return ((Toolbar) view(R.id.customToolbar)).getMenu().findItem(id);
	}

	/** Opens the action bar with ButtonMenu and taps the item, as a person does. */
	void menu(int id)
	{
		click(R.id.ButtonMenu);
		MenuItem item = menuItem(id);
		// A hidden item could still be performed; this check keeps the driver to what a person can
		// tap.
		assertTrue("menu item " + id + " shown", item != null && item.isVisible());
		((Toolbar) view(R.id.customToolbar)).getMenu().performIdentifierAction(id, 0);
		idle(100);
	}

	String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	/** The app's settings ("euchre-prefs"); they live for the test, so a later start sees what was put here. */
	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("euchre-prefs", Context.MODE_PRIVATE);
	}

	/** Installs another app on the device. */
	static void install(String packageName)
	{
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/** Taps the view under root showing that string (e.g. a button of a framework dialog). */
	void clickText(View root, int stringId)
	{
		ArrayList<View> found = new ArrayList<>();
		// Only the first view showing the text is tapped, so where two views share it, the first
		// in the tree wins.
		root.findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(activity.getString(stringId), found.size() > 0);
		found.get(0).performClick();
		idle(100);
	}

	/** The activity the app started last, taken out of its chooser when it used one (null: none). */
	Intent started()
	{
		Intent i = shadowOf(activity).getNextStartedActivity();
		// Robolectric takes each intent off its list when it is read, so a second call sees the
		// next one. A chooser carries the real intent in EXTRA_INTENT.
		return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	EuchreGridView board()
	{
		return (EuchreGridView) view(R.id.euchre);
	}

	/** Runs app time until the app shows the screen of that stage (mAppState). */
	void untilStage(String screen, int stage)
	{
		until(screen, 3000, () -> stage() == stage);
	}

	/** Play on the splash screen, past the more-games screen of every fifth run, on to the screen of that stage. */
	private void play(String screen, int stage)
	{
		click(R.id.ButtonPlay);
		// Stage 1 is the more-games screen. Waiting for either stage lets a fifth run pass through
		// it.
		until(screen, 3000, () -> stage() == stage || stage() == 1);
		if (stage() == 1)
			click(R.id.CrossProm_ExitButton);
		untilStage(screen, stage);
	}

	/** Play on to the new-game screen (stage 3). */
	void toNewGame()
	{
		play("new-game screen", 3);
	}

	/** A new start, on to the new-game screen and from its menu to the screen of that stage. */
	static AppDriver startAndOpen(int menuItem, String screen, int stage)
	{
		AppDriver app = start();
		app.toNewGame();
		app.menu(menuItem);
		app.untilStage(screen, stage);
		return app;
	}

	/** Continue on the new-game screen, into the match (stage 7). */
	void continueToMatch()
	{
		click(R.id.NewGameSettings_ContinueButton);
		untilStage("game screen", 7);
	}

	/** From the splash screen through the new-game screen into a match. */
	void newMatch()
	{
		toNewGame();
		continueToMatch();
	}

	/** Opens the settings from the menu, ticks or unticks those boxes and goes back to the screen it came from. */
	void toggleSettings(int... boxes)
	{
		// The stage is kept so the wait after Exit knows which screen to expect.
		int from = stage();
		menu(R.id.menuitem4);
		untilStage("settings screen", 4);
		for (int box : boxes)
			click(box);
		click(R.id.Settings_ExitButton);
		untilStage("back from the settings", from);
	}

	/** On the new-game screen: the seat's change button, then that character in the picker (dialog 4). */
	void pickCharacter(int seatButton, int character)
	{
		click(seatButton);
		// In the picker dialog, character n is the view with id 9000 + n.
		clickInDialog(4, 9000 + character);
		idle(100);
	}

	/** A person's tap at (x, y) on the view: a down and an up there. */
	static void tap(View v, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		// Both events share downTime t. The up comes 80 ms later, well under the long-press
		// timeout, so the view sees a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The human's card square holding that card. */
	GridSquareBase cardSquare(int card)
	{
		// get() throws NoSuchElementException when no square holds that card.
		return Arrays.stream(board().m_cardShortcuts).filter(s -> s.floaterTypeID == card).findFirst().get();
	}

	/** Taps the middle of the human's card square holding that card. */
	void tapCard(int card)
	{
		GridSquareBase s = cardSquare(card);
		// The tap goes to the square's middle, using integer halves: posX 100 and sizeX 61 give x
		// 130.
		tap(board(), s.posX + s.sizeX / 2, s.posY + s.sizeY / 2);
	}

	/** The human is asked: the score dialog shows, or the board is idle, unlocked and on the human's turn (bid panel up in bidding). */
	boolean humanToMove()
	{
		EuchreGridView b = board();
		// Stages below 4 are bidding. There the human counts as asked only once a bid panel shows.
		return dialog(5) != null || b.viewAccessMode == 0 && !b.isBoardLocked() && b.isHumanMove()
				&& (b.eng_getGameStage() > 3 || view(R.id.trump1_option).isShown() || view(R.id.trump2_option).isShown());
	}

	/** The human's move as a person makes it: Continue on the score, order up when asked to bid, tap the table to clear a trick, else tap the first legal card. */
	void humanMove()
	{
		EuchreGridView b = board();
		// The score dialog is checked first, since the board under it may still look like the
		// human's turn.
		if (dialog(5) != null)
			clickInDialog(5, R.id.ContinueButton);
		else if (b.eng_getGameStage() < 4)
			click(R.id.acceptbutton);
		else if (b.eng_getGameStage() == 6)
			tap(b, b.getWidth() / 2, b.getHeight() / 3);
		else
		{
			// Legal moves must be generated before move 0 is read; element 1 of the move data is
			// the card.
			b.eng_generateLegalMoves();
			tapCard(b.eng_getMoveData(0)[1]);
		}
		idle(100);
	}

	/** Runs app time to the human's turn (humanToMove), closing the first-trick tip on the way. */
	void humanTurn()
	{
		// The tip dialog would hold up the wait, so either ends it. Once the tip is closed there
		// is no second wait, so the human may not be to move yet.
		until("the human's turn", 30000, () -> humanToMove() || dialog(10) != null);
		if (dialog(10) != null)
			clickInDialog(10, R.id.ContinueButton);
	}

	/** The kept results over all levels: wins, draws, losses. */
	int[] results()
	{
		int[] r = new int[3];
		for (EuchreFreeActivity.StatsForLevel level : (EuchreFreeActivity.StatsForLevel[]) get("mStatsPerLevel"))
		{
			r[0] += level.mWins;
			r[1] += level.mDraws;
			r[2] += level.mLosses;
		}
		return r;
	}

	/** A person's press: the button must be shown and enabled. */
	void press(int id)
	{
		assertTrue(activity.getResources().getResourceEntryName(id) + " pressable", view(id).isShown() && view(id).isEnabled());
		click(id);
	}

	/** A match saved as the app saves one, for Play to resume: seed 42, the human against three level-10 players, the rules
	 *  (stick the dealer, Canadian loner; turn it up on; to 10 points), no hand scored yet, the moves so far (4 ints each). */
	static void saveMatch(int dealer, int stick, int canadian, int... moves)
	{
		// Before the moves come 1 byte, 24 ints (96 bytes), 200 ints of -1 (800 bytes) and the
		// move count (4 bytes), which is 901 bytes in 16901 allocated. The whole array is written,
		// zero tail included.
		ByteBuffer b = ByteBuffer.allocate(1 + 900 + 16000).put((byte) 1);
		for (int v : new int[] {0, 1, 1, 1, 25, 10, 10, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 42, dealer, stick, 10, canadian, 1, 0})
			b.putInt(v);
		for (int i = 0; i < 200; i++)
			b.putInt(-1);
		// Moves are 4 ints each, so the count is length / 4. Each value is written as one byte,
		// keeping only its low 8 bits.
		b.putInt(moves.length / 4);
		for (int m : moves)
			b.put((byte) m);
		// Mode 0 is MODE_PRIVATE, so this replaces any earlier save under that name.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("euchre-savegame.save", 0))
		{
			out.write(b.array());
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Play with a match saved: into the match, to the human's turn. */
	void resume()
	{
		play("game screen", 7);
		until("the human's turn", 20000, this::humanToMove);
	}

	/** A new start with that match saved (saveMatch), resumed to the human's turn. */
	static AppDriver startSavedMatch(int dealer, int stick, int canadian, int... moves)
	{
		saveMatch(dealer, stick, canadian, moves);
		// The save is written before the start so that the new start finds it.
		AppDriver app = start();
		app.resume();
		return app;
	}

	/** The managed dialog with that id, when it shows. */
	Dialog dialog(int id)
	{
		Dialog d = shadowOf(activity).getDialogById(id);
		return (d != null && d.isShowing()) ? d : null;
	}

	void clickInDialog(int dialogId, int viewId)
	{
		Dialog d = dialog(dialogId);
		assertNotNull("dialog " + dialogId, d);
		d.findViewById(viewId).performClick();
		idle(100);
	}

	String textInDialog(int dialogId, int viewId)
	{
		// Precondition: the dialog shows; otherwise dialog() gives null and this throws
		// NullPointerException.
		return ((TextView) dialog(dialogId).findViewById(viewId)).getText().toString();
	}

	/** Reads a field of the activity (or its framework base). */
	Object get(String name)
	{
		return get(activity, name);
	}

	/** Reads a field of an object of the app (e.g. the board), private or declared in a base class. */
	static Object get(Object of, String name)
	{
		// The search walks from the object's class up through its bases. The nearest declaration
		// wins, so a subclass field of the same name hides the base one.
		for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				// Needed to read private fields.
				f.setAccessible(true);
				return f.get(of);
			}
			catch (NoSuchFieldException e)
			{
				// look in the base class
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}
}
