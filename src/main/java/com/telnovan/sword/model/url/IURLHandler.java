/*
 * Contract for objects that act on a parsed tdc URL for an activity.
 */
package com.telnovan.sword.model.url;

import android.app.Activity;

public interface IURLHandler {
	public boolean handleTDCURL(TDCURL url,Activity activity, Object object);

}
