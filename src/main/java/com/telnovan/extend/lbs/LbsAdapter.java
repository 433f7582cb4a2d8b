/*
 * Abstract location source: subclasses start a request, report success, and forward each result.
 */
package com.telnovan.extend.lbs;

import android.content.Context;

public abstract class LbsAdapter {
	
	public LbsAdapter(Context context) {
	}
	
	public abstract boolean isSuccess();
	public abstract void requestLocation(boolean enableGPS);
	public abstract void resetStatus();
	public abstract void updateLoction(Object object);
	
}
