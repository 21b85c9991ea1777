/*
 * Checks the match settings screen (stage 8), opened from the new-game screen. Arrows and taps on
 * a value change each of its four rules, and titles only explain them. The chosen rules reach the
 * next match's board fields and persist across restarts until a confirmed reset. The defaults,
 * seen after reset, are Off, 10 points, Off and On; assertRules reads the four value labels.
 */
package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchSettingsTest
{
	private static AppDriver matchSettings()
	{
		AppDriver app = AppDriver.start();
		app.toNewGame();
		app.click(R.id.NewGameSettings_MatchSettingsButton);
		app.untilStage("match settings", 8);
		return app;
	}

	private static void assertRules(AppDriver app, String stick, String target, String canadian, String turnUp)
	{
		assertEquals(stick, app.text(R.id.MatchOpt1));
		assertEquals(target, app.text(R.id.MatchOpt2));
		assertEquals(canadian, app.text(R.id.MatchOpt3));
		assertEquals(turnUp, app.text(R.id.MatchOpt4));
	}

	@Test
	public void rulesChosenHereReachTheNextMatch()
	{
		// Starting from the defaults, these four clicks give On, 11, On and Off; the help shows
		// the last rule touched.
		AppDriver app = matchSettings();
		app.click(R.id.MatchOpt1_Right);
		app.click(R.id.MatchOpt2_Right);
		app.click(R.id.MatchOpt3);
		app.click(R.id.MatchOpt4_Left);
		assertRules(app, "On", "11 points", "On", "Off");
		assertEquals(app.activity.getString(R.string.rule_help4), app.text(R.id.Help));

		app.click(R.id.MatchSettings_ExitButton);
		app.untilStage("new-game screen", 3);
		// The next match's board carries the chosen values 1, 11, 1 and 0.
		app.continueToMatch();
		EuchreGridView b = app.board();
		assertEquals(1, b.m_StickTheDealer);
		assertEquals(11, b.m_TargetScore);
		assertEquals(1, b.m_CanadianLoner);
		assertEquals(0, b.m_TurnItUpTheDealer);
	}

	@Test
	public void rulesWrapAtBothEndsAndTitlesOnlyExplain()
	{
		AppDriver app = matchSettings();
		assertEquals(app.activity.getString(R.string.select_option), app.text(R.id.Help));
		// The target wraps around: 10 goes to 9, and a further left step goes to 21; a right step
		// from 21 comes back to 9.
		app.click(R.id.MatchOpt2_Left);
		app.click(R.id.MatchOpt2_Left);
		assertEquals("21 points", app.text(R.id.MatchOpt2));
		assertEquals(app.activity.getString(R.string.rule_help2), app.text(R.id.Help));
		app.click(R.id.MatchOpt2_Right);
		assertEquals("9 points", app.text(R.id.MatchOpt2));
		// On the on/off rules, either arrow flips the value.
		app.click(R.id.MatchOpt1_Left);
		app.click(R.id.MatchOpt3_Left);
		app.click(R.id.MatchOpt4_Right);
		assertRules(app, "On", "9 points", "On", "Off");

		// Tapping a title changes no rule and only shows its help; the title selected before loses
		// its background.
		app.click(R.id.MatchOpt3_Title);
		assertRules(app, "On", "9 points", "On", "Off");
		assertEquals(app.activity.getString(R.string.rule_help3), app.text(R.id.Help));
		assertNull(app.view(R.id.MatchOpt4_Title).getBackground());
		app.click(R.id.MatchOpt1_Title);
		assertEquals(app.activity.getString(R.string.rule_help1), app.text(R.id.Help));
		assertNull(app.view(R.id.MatchOpt3_Title).getBackground());
	}

	@Test
	public void rulesLastToTheNextStartUntilResetIsConfirmed()
	{
		AppDriver app = matchSettings();
		// A tap on a value or one left arrow changes each rule; a fresh start must show the same
		// values.
		app.click(R.id.MatchOpt1);
		app.click(R.id.MatchOpt2_Left);
		app.click(R.id.MatchOpt3);
		app.click(R.id.MatchOpt4);
		app.close();

		AppDriver next = matchSettings();
		assertRules(next, "On", "9 points", "On", "Off");
		// No in reset dialog 16 keeps the rules; Yes restores the defaults.
		next.click(R.id.MatchSettings_ResetButton);
		next.clickInDialog(16, R.id.NoButton);
		assertNull(next.dialog(16));
		assertRules(next, "On", "9 points", "On", "Off");
		next.click(R.id.MatchSettings_ResetButton);
		next.clickInDialog(16, R.id.YesButton);
		assertRules(next, "Off", "10 points", "Off", "On");
	}
}
