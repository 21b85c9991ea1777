package uk.co.zalnovik.euchrefree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start (README): runs EuchreFreeActivity the way Android runs it, with Robolectric as its host, lets its
// main looper run a few seconds of app time, draws the window into target/screen.png and prints the stage shown.
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		AppDriver app = AppDriver.launch();
		app.idle(5000);
		View decor = app.activity.getWindow().getDecorView();
		// createBitmap throws on a zero size, so the idle above must let the window be laid out
		// first.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The path is relative to the working directory, and target must already exist or the open
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Stage shown: " + app.stage() + " (screen drawn to target/screen.png)");
	}
}
