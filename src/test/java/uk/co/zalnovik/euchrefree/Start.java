package uk.co.zalnovik.euchrefree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start (README): runs EuchreFreeActivity the way Android runs it, with Robolectric as its host, lets its
// main looper run a few seconds of app time, draws the window into target/screen.png and prints the stage shown.
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		EuchreFreeActivity activity = Robolectric.buildActivity(EuchreFreeActivity.class).setup().visible().get();
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Field stage = EuchreFreeActivity.class.getDeclaredField("mAppState");
		stage.setAccessible(true);
		System.out.println("Stage shown: " + stage.getInt(activity) + " (screen drawn to target/screen.png)");
	}
}
