// Stand-in for the engine runtime: its holder of the shared Google Play Games client.
package com.clickteam.special;

import com.google.android.gms.common.api.GoogleApiClient;

public class CTGoogleApiClient
{
	private static final GoogleApiClient client = new GoogleApiClient();

	public static GoogleApiClient getInstance()
	{
		return client;
	}
}
