// Stand-in for Google Play Games services: one of the player's achievements.
package com.google.android.gms.games.achievement;

import java.text.NumberFormat;

public class Achievement
{
	private final String id, name, description, imageUrl;
	private final int totalSteps;	// 0 for a standard (not incremental) achievement
	private int currentSteps;
	private int state = 1;			// 0 unlocked, 1 revealed, 2 hidden

	public Achievement(String id, String name, String description, String imageUrl, int totalSteps)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.imageUrl = imageUrl;
		this.totalSteps = totalSteps;
	}

	/** Adds steps, or unlocks when steps is negative; answers the status code. */
	int update(int steps)
	{
		if (steps >= 0 && totalSteps == 0)
			return 3002;
		currentSteps = steps < 0 ? totalSteps : Math.min(currentSteps + steps, totalSteps);
		if (currentSteps < totalSteps)
			return 0;
		state = 0;
		return 3003;
	}

	public String getAchievementId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getRevealedImageUrl()
	{
		return imageUrl;
	}

	public int getCurrentSteps()
	{
		return currentSteps;
	}

	public String getFormattedCurrentSteps()
	{
		return NumberFormat.getInstance().format(currentSteps);
	}

	public int getState()
	{
		return state;
	}
}
