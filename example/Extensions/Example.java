// The start: does the engine runtime's part under Robolectric, runs each action of the extension and
// prints each condition that fires with the expressions it makes available.
package Extensions;

import static org.robolectric.Shadows.shadowOf;

import Actions.CActExtension;
import Runtime.MMFRuntime;
import android.app.Activity;
import android.os.Looper;
import com.clickteam.special.CTGoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Robolectric supplies the Activity lifecycle, resources and main looper that MMFRuntime and the
 * posted result callbacks rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	private CRunGPGAchievement ext;
	private CExtension ho;

	@Test
	public void run()
	{
		// setup() runs onCreate, which stores this activity in MMFRuntime.inst; the CExtension
		// constructor adds the extension to that instance's list, so this must come before the
		// extension is built.
		MMFRuntime runtime = Robolectric.buildActivity(MMFRuntime.class).setup().get();
		CTGoogleApiClient.getInstance().connect();
		// A totalSteps of 0 makes first_win a standard achievement, while ten_wins is incremental
		// and unlocks at 10 steps.
		Games.Achievements.achievements.add(new Achievement("first_win", "First win", "Win a game", "https://example.org/first_win.png", 0));
		Games.Achievements.achievements.add(new Achievement("ten_wins", "Ten wins", "Win ten games", "https://example.org/ten_wins.png", 10));

		ext = new CRunGPGAchievement();
		ho = new CExtension(ext);
		// Every condition that the extension pushes and that is true is printed here, in the order
		// it fires.
		ho.events = this::print;
		System.out.println("created: " + ext.getNumberOfConditions() + " conditions, signin_other_error = " + ext.signin_other_error);

		run("read all", 3);
		run("unlock first_win", 1, "first_win");
		run("increment ten_wins by 4", 2, "ten_wins", 4);
		run("read ten_wins", 0, "ten_wins");
		// 4 + 6 = 10 reaches totalSteps, so ten_wins is unlocked and the update answers 3003.
		run("increment ten_wins by 6", 2, "ten_wins", 6);
		run("read all", 3);
		run("show the achievements screen", 4);
		// Robolectric records the activity started for a result; receiveResult then sends its
		// answer through MMFRuntime.onActivityResult to every registered extension.
		IntentForResult screen = shadowOf(runtime).getNextStartedActivityForResult();
		System.out.println("the achievements screen (request code " + screen.requestCode + ") closes");
		shadowOf(runtime).receiveResult(screen.intent, Activity.RESULT_OK, null);
		// No seeded achievement has this id, so the update answers 3001, which the tests show as
		// condition 5 with error 1002.
		run("unlock no_such_id", 1, "no_such_id");
	}

	/**
	 * Idling the main looper runs the result callbacks the action posted, so its conditions print
	 * before the next action starts.
	 */
	private void run(String what, int num, Object... params)
	{
		System.out.println("action " + num + " (" + what + ")");
		ext.action(num, new CActExtension(params));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * After condition 3, expression 2 gives the count and expressions 3 to 8 give one
	 * achievement's fields; ho.expression passes the index i in as the expression parameter.
	 */
	private void print(int code)
	{
		System.out.println("  condition " + code);
		if (code == 0)
			System.out.println("    steps " + ext.expression(9).toString() + ", formatted " + ext.expression(10).toString());
		if (code == 3)
			for (int i = 0; i < ho.expression(2, 0).getInt(); i++)
			{
				String line = "    " + i + ":";
				for (int num = 3; num <= 8; num++)
					line += " " + ho.expression(num, i).toString();
				System.out.println(line);
			}
		if (code == 5)
			System.out.println("    error " + ext.expression(0).toString() + ": " + ext.expression(1).toString());
	}
}
