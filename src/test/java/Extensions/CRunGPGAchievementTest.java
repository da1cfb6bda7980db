/*
 * Runs the achievement extension under Robolectric against an in-memory achievements service and
 * compares the condition codes fired, in order, with the expressions they leave behind. Each test
 * signs in and seeds a standard achievement, win, and an incremental one, wins, with 10 steps.
 * Action parameters go in through CActExtension. The answers are posted to the main looper, so
 * conditions reach fired only once answer() idles it. fired accumulates over a whole test, so each
 * expected list holds every code since setUp or the last clear().
 */
package Extensions;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Actions.CActExtension;
import Runtime.MMFRuntime;
import android.app.Activity;
import android.os.Looper;
import com.clickteam.special.CTGoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CRunGPGAchievementTest
{
	private final List<Integer> fired = new ArrayList<Integer>();
	private MMFRuntime runtime;
	private CRunGPGAchievement ext;
	private CExtension ho;

	@Before
	public void setUp()
	{
		runtime = Robolectric.buildActivity(MMFRuntime.class).setup().get();
		CTGoogleApiClient.getInstance().connect();
		// The achievements list is static and shared, so without this each test would add to the
		// entries left by the one before.
		Games.Achievements.achievements.clear();
		Games.Achievements.achievements.add(new Achievement("win", "Win", "Win a game", "icon:win", 0));
		Games.Achievements.achievements.add(new Achievement("wins", "Wins", "Win ten games", "icon:wins", 10));
		ext = new CRunGPGAchievement();
		ho = new CExtension(ext);
		ho.events = fired::add;
	}

	/**
	 * This returns the live fired list, not a snapshot, so each assertion must be made before the
	 * next action adds to it.
	 */
	private List<Integer> run(int num, Object... params)
	{
		ext.action(num, new CActExtension(params));
		return answer();
	}

	private List<Integer> answer()
	{
		shadowOf(Looper.getMainLooper()).idle();
		return fired;
	}

	private String exp(int num, int index)
	{
		return ho.expression(num, index).toString();
	}

	@Test
	public void createAndDestroy()
	{
		assertEquals(6, ext.getNumberOfConditions());
		assertEquals("signin_other_error", runtime.getResources().getResourceEntryName(ext.signin_other_error));
		ext.destroyRunObject(false);
		// Even after destroyRunObject, a load still answers: condition 3 fires and index 1 is
		// still wins.
		assertEquals(asList(3), run(3));
		assertEquals("wins", exp(3, 1));
	}

	@Test
	public void readAll()
	{
		run(2, "wins", 4);
		fired.clear();
		assertEquals(asList(3), run(3));
		// Expression 2 gives 2, the number of seeded achievements. After 4 steps, wins shows 4
		// current and 4 formatted steps, the standard win gives empty step text, and index 2 lies
		// past the end, so every field there is empty.
		assertEquals("2", exp(2, 0));
		assertEquals(asList("wins", "Wins", "Win ten games", "icon:wins", "4", "4"),
				asList(exp(3, 1), exp(4, 1), exp(5, 1), exp(6, 1), exp(7, 1), exp(8, 1)));
		assertEquals(asList("", ""), asList(exp(7, 0), exp(8, 0)));
		for (int num = 3; num <= 8; num++)
			assertEquals("", exp(num, 2));
	}

	@Test
	public void readOneGivesStepsOnlyWhileRevealedAndIncremental()
	{
		run(2, "wins", 4);
		// The increment had already fired 1 and 2; reading one achievement adds 0, with steps 4
		// and formatted "4".
		assertEquals(asList(1, 2, 0), run(0, "wins"));
		assertEquals(asList("4", "4"), asList(exp(9, 0), exp(10, 0)));
		run(0, "win");
		// A standard achievement has no steps, so the read gives -1 and an empty string.
		assertEquals(asList("-1", ""), asList(exp(9, 0), exp(10, 0)));
		run(0, "wins");
		run(1, "wins");
		run(0, "wins");
		// Once unlocked, wins has state 0 rather than revealed, so the steps fall back to -1 and
		// an empty string.
		assertEquals(asList("-1", ""), asList(exp(9, 0), exp(10, 0)));
	}

	@Test
	public void unlockAndIncrement()
	{
		assertEquals(asList(1, 2), run(1, "win"));
		assertEquals(asList(1, 2, 1, 2), run(2, "wins", 4));
		// 4 + 6 reaches 10 steps, so the service answers 3003, and this still fires 1 and 2 like
		// any other success.
		assertEquals(asList(1, 2, 1, 2, 1, 2), run(2, "wins", 6));
	}

	@Test
	public void unknownOrNotIncrementalGivesError1002UntilASuccess()
	{
		// An unknown id (3001) and an increment on a standard achievement (3002) each fire 1 and
		// then 5, with error 1002.
		assertEquals(asList(1, 5), run(1, "nope"));
		assertEquals("1002", exp(0, 0));
		assertEquals(asList(1, 5, 1, 5), run(2, "win", 1));
		assertEquals("1002", exp(0, 0));
		run(1, "wins");
		// A successful unlock resets the error to 0 and its message to empty.
		assertEquals(asList("0", ""), asList(exp(0, 0), exp(1, 0)));
	}

	@Test
	public void achievementsScreenClosesOnItsOwnRequestCodeOnly()
	{
		run(4);
		IntentForResult screen = shadowOf(runtime).getNextStartedActivityForResult();
		assertEquals(54001, screen.requestCode);
		// A cancel on the screen's own request code fires only 4; a result on any other code fires
		// 5 with error 1005.
		shadowOf(runtime).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals(asList(4), fired);
		ext.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(asList(4, 5), fired);
		assertEquals("1005", exp(0, 0));
	}

	@Test
	public void loadWithNoBufferGivesError1005()
	{
		ext.action(3, new CActExtension());
		// Signing out after the action but before idling works because the load reads the
		// connection only when the answer is read; getAchievements then gives null.
		CTGoogleApiClient.getInstance().disconnect();
		assertEquals(asList(5), answer());
		assertEquals(asList("1005", "Problem Reading Achievements..."), asList(exp(0, 0), exp(1, 0)));
	}

	@Test
	public void emptyIdOrSignedOutDoesNothing()
	{
		// Empty ids fire nothing. Once signed out, no action from 0 to 4 fires a condition or
		// starts the screen.
		run(0, "");
		run(1, "");
		run(2, "", 1);
		CTGoogleApiClient.getInstance().disconnect();
		for (int num = 0; num <= 4; num++)
			run(num, "win", 1);
		assertEquals(asList(), fired);
		assertNull(shadowOf(runtime).getNextStartedActivityForResult());
	}
}
