/*
 * Stand-in for the TapContext ad SDK, which can't be had here: it shows no ads and sends nothing,
 * and only lets the wallpaper start as it does with the real SDK.
 */
package com.tapcontext;

import android.content.Context;
import android.util.Log;

public class TapContextSDK
{
	private final Context context;

	public TapContextSDK(Context context)
	{
		this.context = context;
	}

	public void initialize()
	{
		Log.i("TapContextSDK", "stand-in: no ads for " + context.getPackageName());
	}
}
