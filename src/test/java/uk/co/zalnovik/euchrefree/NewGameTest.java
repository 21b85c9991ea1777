/*
 * Checks that Play leads to the new-game screen, where picking character 5 for seat 2 updates the
 * name shown and the difficulty text.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;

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
		app.untilStage("new-game screen", 3);

		app.pickCharacter(R.id.p3_change, 5);

		int[] selection = (int[]) app.get("mPlayerSelection");
		assertEquals(5, selection[2]);
		assertEquals(app.activity.getString(((int[]) app.get("characterNames"))[5]), app.text(R.id.p3_name));
		int[] weight = (int[]) app.get("weightedDifficulties");
		// The difficulty adds both opponents' weights, adds 5 and subtracts the partner's weight.
		// For example, weights 3 and 4 against a partner of 2 give 3 + 4 + 5 - 2 = 10, shown as
		// "10 x ".
		int difficulty = weight[selection[1]] + weight[selection[3]] + 5 - weight[5];
		assertEquals(difficulty + " x ", app.text(R.id.difficulty));
	}
}
