// Stand-in for Google Play Games services: the status of an answer, 0 for a plain success.
package com.google.android.gms.common.api;

public class Status
{
	private final int statusCode;

	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
}
