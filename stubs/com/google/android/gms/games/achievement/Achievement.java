// Stand-in for Google Play Games services: one of the player's achievements.
package com.google.android.gms.games.achievement;

import java.text.NumberFormat;

public class Achievement
{
	public static final int TYPE_INCREMENTAL = 1;

	private final String id, name, description, imageUrl;
	private final int totalSteps;	// 0 for a standard (not incremental) achievement
	private int currentSteps;
	/**
	 * Every achievement here starts revealed, whereas in Google Play Games an achievement can be
	 * set to start hidden.
	 */
	private int state = 1;			// 0 unlocked, 1 revealed, 2 hidden

	public Achievement(String id, String name, String description, String imageUrl, int totalSteps)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.imageUrl = imageUrl;
		this.totalSteps = totalSteps;
	}

	/** Adds steps, or unlocks when steps is negative; answers the status code (3003 when an increment unlocks). */
	int update(int steps)
	{
		if (steps >= 0 && totalSteps == 0)
			return 3002;
		currentSteps = steps < 0 ? totalSteps : Math.min(currentSteps + steps, totalSteps);
		if (currentSteps < totalSteps)
			return 0;
		state = 0;
		return steps < 0 ? 0 : 3003;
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

	public int getType()
	{
		return totalSteps == 0 ? 0 : TYPE_INCREMENTAL;
	}

	/** Only for an incremental achievement. */
	public int getCurrentSteps()
	{
		if (totalSteps == 0)
			throw new IllegalStateException("Not an incremental achievement");
		return currentSteps;
	}

	/** Only for an incremental achievement. */
	public String getFormattedCurrentSteps()
	{
		return NumberFormat.getInstance().format(getCurrentSteps());
	}

	public int getState()
	{
		return state;
	}
}
