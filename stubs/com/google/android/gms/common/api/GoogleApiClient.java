// Stand-in for Google Play Games services: the sign-in client.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean connected;

	public boolean isConnected()
	{
		return connected;
	}

	/** Signs the player in. */
	public void connect()
	{
		// This connects at once; in Google Play services, connect returns first and the connection
		// completes asynchronously.
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}
}
