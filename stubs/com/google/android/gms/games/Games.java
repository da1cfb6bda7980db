// Stand-in for Google Play Games services: the entry to its games services.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;

public final class Games
{
	public static final Achievements Achievements = new Achievements();
}
