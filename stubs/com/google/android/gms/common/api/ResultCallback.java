// Stand-in for Google Play Games services: what receives a request's answer.
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	void onResult(R result);
}
