package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest
{
	@Test
	public void playLeadsToNewGameWherePartnerIsPicked()
	{
		AppDriver app = AppDriver.start();
		app.click(R.id.ButtonPlay);
		app.until("new-game screen", 3000, () -> app.stage() == 3);

		app.click(R.id.p3_change);
		Dialog picker = app.dialog(4);
		assertNotNull(picker);
		picker.findViewById(9005).performClick();
		app.idle(200);

		int[] selection = (int[]) app.get("mPlayerSelection");
		assertEquals(5, selection[2]);
		assertEquals(app.activity.getString(((int[]) app.get("characterNames"))[5]),
				((TextView) app.view(R.id.p3_name)).getText().toString());
		int[] weight = (int[]) app.get("weightedDifficulties");
		int difficulty = weight[selection[1]] + weight[selection[3]] + 5 - weight[5];
		assertEquals(difficulty + " x ", ((TextView) app.view(R.id.difficulty)).getText().toString());
	}
}
