/* Stand-in for the AMap location SDK: location options. The stand-in answers from a test position
 * whatever the mode, so the mode is only kept. */
package com.amap.api.location;

public class AMapLocationClientOption {
	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}

	public enum AMapLocationMode {
		Hight_Accuracy
	}
}
