/*
 * Tests that game sounds play at the music-stream volume that the hardware keys set, and that
 * computer players' faces animate with their own character's images. A second test turns off sound
 * effects and box 9 and expects no listed sound and no face animation. The SoundPool is read
 * through the app's mSoundManager field and Robolectric's shadow, which records each playback.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundsAndFacesTest
{
	/**
	 * Every raw sound the quiet test expects never to hear.
	 */
	private static final int[] SOUNDS = {R.raw.select, R.raw.piecedrop, R.raw.piecedrop2, R.raw.piecedrop3, R.raw.move, R.raw.shuffle};
	/**
	 * Two image layers per computer seat, rows for seats 1 to 3.
	 */
	private static final int[][] FACES = {{R.id.p2_face_anim, R.id.p2_face_anim2}, {R.id.p3_face_anim, R.id.p3_face_anim2}, {R.id.p4_face_anim, R.id.p4_face_anim2}};

	private static ShadowSoundPool sounds(AppDriver app)
	{
		// Reaches the SoundPool inside mSoundManager by reflection and wraps it in its Robolectric
		// shadow, which records playbacks.
		return shadowOf((SoundPool) AppDriver.get(app.get("mSoundManager"), "mSoundPool"));
	}

	private static float volumeOf(ShadowSoundPool sounds, int sound)
	{
		// Left volume of the first recorded playback of that sound.
		return sounds.getResourcePlaybacks(sound).get(0).leftVolume;
	}

	private static boolean volumeKey(AppDriver app, int key)
	{
		// Sends a full key press, down then up, and reports whether the down event was consumed.
		boolean used = app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		return used;
	}

	/** The animation image a computer player's face shows now, if any (seat 1..3). */
	private static Drawable face(AppDriver app, int seat, int layer)
	{
		return ((ImageView) app.view(FACES[seat - 1][layer])).getDrawable();
	}

	private static boolean moving(AppDriver app, int seat)
	{
		// A seat counts as moving while either face layer holds a drawable.
		return face(app, seat, 0) != null || face(app, seat, 1) != null;
	}

	@Test
	public void soundsFollowThePlayAtTheVolumeTheKeysSetAndFacesMove()
	{
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// With music volume 6, playback volume is expected at 6 / 15 = 0.4. One key up gives 7,
		// and two downs give 5, so the later click must play at 5 / 15 ≈ 0.333.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		AppDriver app = AppDriver.start();
		ShadowSoundPool sounds = sounds(app);
		app.newMatch();
		app.humanTurn();
		assertTrue("button click", sounds.wasResourcePlayed(R.raw.select));
		assertTrue("shuffle before the deal", sounds.wasResourcePlayed(R.raw.shuffle));
		assertTrue("cards dealt", sounds.wasResourcePlayed(R.raw.piecedrop) || sounds.wasResourcePlayed(R.raw.piecedrop2) || sounds.wasResourcePlayed(R.raw.piecedrop3));
		assertTrue("cards laid down", sounds.wasResourcePlayed(R.raw.move));
		assertEquals(6 / 15f, volumeOf(sounds, R.raw.shuffle), 0.001f);

		assertTrue(volumeKey(app, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(volumeKey(app, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(volumeKey(app, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Clears the record so the menu click's select sound is the first playback measured.
		sounds.clearPlayed();
		app.click(R.id.ButtonMenu);
		assertEquals(5 / 15f, volumeOf(sounds, R.raw.select), 0.001f);
		app.click(R.id.ButtonMenu);

		int[] seat = (int[]) app.get("mPlayerSelection");
		// Waits up to 60 seconds of app time for all three faces to animate at once. Each drawn
		// image's resource id must then be among FaceManager's images for that seat's character.
		app.until("every computer player's face moving", 60000, () -> moving(app, 1) && moving(app, 2) && moving(app, 3));
		for (int s = 1; s < 4; s++)
			for (int layer = 0; layer < 2; layer++)
				if (face(app, s, layer) != null)
				{
					int image = shadowOf(face(app, s, layer)).getCreatedFromResId();
					assertTrue("seat " + s + " shows its own character's face", Arrays.stream(FaceManager.allFace_Images[seat[s]]).anyMatch(i -> i == image));
				}
	}

	@Test
	public void soundOffAndStillFacesKeepTheGameQuietAndStill()
	{
		AppDriver app = AppDriver.start();
		ShadowSoundPool sounds = sounds(app);
		app.toNewGame();
		// Box 1 drives m_SFXOn, as SettingsTest shows; box 9 is the other switch this test expects
		// to keep faces still.
		app.toggleSettings(R.id.Settings_CheckBox01, R.id.Settings_CheckBox09);
		// Clears the plays made while changing settings, so the check covers only the match.
		sounds.clearPlayed();
		app.continueToMatch();
		app.humanTurn();
		app.humanMove();
		app.humanTurn();
		// Ten more seconds of app time give sounds and faces a chance to start before they are
		// checked.
		app.idle(10000);
		for (int sound : SOUNDS)
			assertFalse(app.activity.getResources().getResourceEntryName(sound), sounds.wasResourcePlayed(sound));
		for (int s = 1; s < 4; s++)
			assertFalse(moving(app, s));
	}
}
