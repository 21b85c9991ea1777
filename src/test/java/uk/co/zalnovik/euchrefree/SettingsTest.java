/*
 * Tests the settings screen (stage 4), reached from the menu. Every checkbox and the background
 * choice must survive a restart and reach the board's flags. Locked card backs depend on another
 * installed game. Background selection wraps, and a picked photo becomes the background. The
 * recommend and privacy buttons start the right intents. Each part closes the app and starts it
 * again to prove what is stored.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * The ten checkboxes in screen order: index i is box i + 1, as the failure messages number
	 * them.
	 */
	private static final int[] BOXES = {R.id.Settings_CheckBox01, R.id.Settings_CheckBox02, R.id.Settings_CheckBox03,
			R.id.Settings_CheckBox04, R.id.Settings_CheckBox05, R.id.Settings_CheckBox06, R.id.Settings_CheckBox07,
			R.id.Settings_CheckBox08, R.id.Settings_CheckBox09, R.id.Settings_CheckBox10};

	/**
	 * Starts the app, opens settings through the menu and waits for stage 4.
	 */
	private static AppDriver settings()
	{
		return AppDriver.startAndOpen(R.id.menuitem4, "settings screen", 4);
	}

	private static boolean checked(AppDriver app, int box)
	{
		return ((CheckBox) app.view(box)).isChecked();
	}

	@Test
	public void everyChoiceLastsToTheNextStart()
	{
		AppDriver app = settings();
		boolean[] before = new boolean[BOXES.length];
		for (int i = 0; i < BOXES.length; i++)
		{
			before[i] = checked(app, BOXES[i]);
			// Records each box's state, then clicks it so every box ends up flipped.
			app.click(BOXES[i]);
		}
		app.click(R.id.BackgroundArrowRight);
		app.click(R.id.Settings_ExitButton);
		app.untilStage("new-game screen", 3);
		app.close();

		AppDriver next = settings();
		for (int i = 0; i < BOXES.length; i++)
			assertEquals("box " + (i + 1), !before[i], checked(next, BOXES[i]));
		// One step right leaves the background selection at 1 on the next start.
		assertEquals(1, next.get("mBackgroundSelection"));

		next.click(R.id.Settings_ExitButton);
		next.untilStage("new-game screen", 3);
		next.continueToMatch();
		EuchreGridView b = next.board();
		// The board flags that follow the boxes are: 1 sound effects, 5 tap-to-clear-trick, 6 fast
		// animation, 8 legal moves and 10 winning card.
		assertEquals(!before[0], AppDriver.get(b, "m_SFXOn"));
		assertEquals(!before[4], AppDriver.get(b, "m_tapToClearTrick"));
		assertEquals(!before[5], AppDriver.get(b, "m_fastAnimation"));
		assertEquals(!before[7], AppDriver.get(b, "m_showLegalMoves"));
		assertEquals(!before[9], AppDriver.get(b, "m_showWinningCard"));
	}

	@Test
	public void lockedCardBacksShowTheUpgradeDialog()
	{
		AppDriver app = settings();
		// While the other game is absent, stepping right keeps selection 0 and raises the upgrade
		// dialog 12.
		app.click(R.id.Pieces_Right);
		assertEquals(0, app.get("mPieceSelection"));
		app.clickInDialog(12, R.id.NoButton);
		assertNull(app.dialog(12));
		app.click(R.id.Settings_ExitButton);

		// With the gin rummy game installed, stepping right reaches 1 without a dialog. A tap on
		// the piece or its left arrow changes the selection and still raises dialog 12.
		AppDriver.install("uk.co.zalnovik.ginrummy");
		app.menu(R.id.menuitem4);
		app.untilStage("settings screen", 4);
		app.click(R.id.Pieces_Right);
		assertEquals(1, app.get("mPieceSelection"));
		assertNull(app.dialog(12));
		app.click(R.id.Pieces);
		assertNotNull(app.dialog(12));
		assertEquals(0, app.get("mPieceSelection"));
		app.clickInDialog(12, R.id.NoButton);
		app.click(R.id.Pieces_Left);
		assertNotNull(app.dialog(12));
		assertEquals(1, app.get("mPieceSelection"));
		app.close();

		AppDriver next = settings();
		assertEquals(1, next.get("mPieceSelection"));
		next.close();
		// Once the package is removed, a new start falls back to selection 0.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("uk.co.zalnovik.ginrummy");
		assertEquals("locked again once the game is gone", 0, settings().get("mPieceSelection"));
	}

	@Test
	public void backgroundsWrapAndAPickedPhotoBecomesTheBackground() throws IOException
	{
		AppDriver app = settings();
		// Two steps left from the fresh selection land on 13, so stepping left wraps round. A tap
		// on the background itself then sets -1.
		app.click(R.id.BackgroundArrowLeft);
		app.click(R.id.BackgroundArrowLeft);
		assertEquals(13, app.get("mBackgroundSelection"));
		app.click(R.id.Background);
		assertEquals(-1, app.get("mBackgroundSelection"));

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			// Writes a real 40 by 30 PNG so the pick result has a file to load; its width of 40 is
			// checked on the backimage view.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowActivity shadow = shadowOf((Activity) app.activity);
		app.click(R.id.Backgrounds_Custom);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The pick is sent as a chooser whose EXTRA_INTENT is ACTION_PICK, under request code
		// 6000.
		assertEquals(6000, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// A cancelled pick and a missing file both leave mCustomBackground null. Only the real
		// file is loaded.
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo.getParent(), "gone.png"))));
		assertNull(app.get("mCustomBackground"));
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Gives the app 100 ms so the picked image is shown before its width is read.
		app.idle(100);
		assertEquals(40, ((BitmapDrawable) ((ImageView) app.view(R.id.backimage)).getDrawable()).getBitmap().getWidth());
		app.close();

		AppDriver next = settings();
		assertNotNull("the photo is back on the next start", next.get("mCustomBackground"));
		// Stepping right from the custom photo drops it and returns to selection 0, and the stored
		// customBackground preference is gone after closing.
		next.click(R.id.BackgroundArrowRight);
		assertNull(next.get("mCustomBackground"));
		assertEquals(0, next.get("mBackgroundSelection"));
		next.close();
		assertNull(AppDriver.prefs().getString("customBackground", null));
	}

	@Test
	public void recommendMailsAFriendAndThePrivacyLinkOpensThePolicy()
	{
		AppDriver app = settings();
		app.click(R.id.Settings_RecommendButton);
		app.clickInDialog(1, R.id.ContinueButton);
		assertNull(app.dialog(1));
		Intent mail = app.started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(app.activity.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.activity.getString(R.string.mail_body), mail.getStringExtra(Intent.EXTRA_TEXT));

		// Clicks the privacy text inside AIF_LinearLayout and expects its URL to be opened.
		app.clickText(app.view(R.id.AIF_LinearLayout), R.string.aifbase_privacy);
		assertEquals(app.activity.getString(R.string.aifbase_privacy_url), app.started().getDataString());
	}
}
