/*
 * Walks help to rules and back: the help screen (stage 5) shows help_text, Rules leads to stage 6
 * with rules_text, Back returns to help, and Exit reaches the new-game screen. The idles let each
 * screen change settle before it is checked.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	@Test
	public void helpLeadsToTheRulesAndBack()
	{
		AppDriver app = AppDriver.startAndOpen(R.id.menuitem3, "help screen", 5);
		assertEquals(app.activity.getString(R.string.help_text), app.text(R.id.TextView02));

		app.click(R.id.Help_RulesButton);
		app.untilStage("rules screen", 6);
		TextView rules = (TextView) ((ScrollView) app.view(R.id.ScrollView)).getChildAt(0);
		assertEquals(app.activity.getString(R.string.rules_text), rules.getText().toString());
		app.idle(500);
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.idle(500);
		assertEquals("Back leads from the rules to help", 5, app.stage());
		app.click(R.id.Help_ExitButton);
		app.untilStage("new-game screen", 3);
	}
}
