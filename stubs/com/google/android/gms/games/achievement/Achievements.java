// Stand-in for Google Play Games services: the achievements service, holding the signed-in player's
// achievements in memory. Status codes: 3001 unknown id, 3002 not incremental, 3003 unlocked by an
// increment, 0 another success.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;

public class Achievements
{
	public interface UpdateAchievementResult
	{
		Status getStatus();
	}

	public interface LoadAchievementsResult
	{
		/** The achievements when the answer is read, or null when the player is no longer signed in. */
		AchievementBuffer getAchievements();
	}

	/** The player's achievements, in the order the game gave them. */
	public final List<Achievement> achievements = new ArrayList<Achievement>();

	/**
	 * forceReload is ignored here and the current list is always read; in Google Play Games, a
	 * load without it may answer from locally cached data.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		return new PendingResult<LoadAchievementsResult>(
				() -> client.isConnected() ? new AchievementBuffer(new ArrayList<Achievement>(achievements)) : null);
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id)
	{
		return update(id, -1);
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int steps)
	{
		return update(id, steps);
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.achievement.SHOW");
	}

	private PendingResult<UpdateAchievementResult> update(String id, int steps)
	{
		int code = 3001;
		for (Achievement a : achievements)
			if (a.getAchievementId().equals(id))
				code = a.update(steps);
		Status status = new Status(code);
		return new PendingResult<UpdateAchievementResult>(() -> status);
	}
}
