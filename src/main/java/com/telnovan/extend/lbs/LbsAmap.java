/*
 * Adapts the AMap location client, in high-accuracy mode, to LbsAdapter. requestLocation attaches
 * the listener and starts locating. Each callback sets isSuccess from the error code and then
 * calls updateLoction. That method stops the client, builds an LbsInfo and passes it to
 * LbsUtils.updateLoction.
 */
package com.telnovan.extend.lbs;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnovan.util.Log4Trace;

public final class LbsAmap extends LbsAdapter {
	private AMapLocationClient amapProxy;
	private AMapLocationClientOption option;
	private boolean isSuccess = false;
	
	public LbsAmap(Context context) {
		super(context);
		amapProxy = new AMapLocationClient(context);
		option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		amapProxy.setLocationOption(option);
	}

	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	@Override
	public void requestLocation(boolean enableGPS) {
		amapProxy.setLocationListener(listener);
		amapProxy.startLocation();
	}

	@Override
	public void resetStatus() {
		isSuccess = false;
	}

	@Override
	public void updateLoction(Object o) {
		// Stopping on the first callback means each requestLocation yields one result; call it
		// again for another fix.
		amapProxy.stopLocation();
		LbsInfo lbs = new LbsInfo();
		// On failure the LbsInfo keeps its defaults (null strings, 0.0 coordinates) and only
		// isSuccess=false is meaningful. The cast happens only on success, which implies a
		// non-null location.
		if(isSuccess) {
			AMapLocation location = (AMapLocation)o;
			lbs.cityCode = location.getCityCode();
			lbs.cityName = location.getCity();
			lbs.address = location.getAddress();
			lbs.latitude = location.getLatitude();
			lbs.longitude = location.getLongitude();
		}
		lbs.isSuccess = isSuccess;
		LbsUtils.updateLoction(lbs);
	}
	
	private AMapLocationListener listener = new AMapLocationListener() {
		public void onLocationChanged(AMapLocation amapLocation) {
			// A null location or any non-zero error code counts as failure; only a non-null one is
			// logged.
			if(amapLocation != null && amapLocation.getErrorCode() == 0) {
				isSuccess = true;
			} else {
				isSuccess = false;
				if (amapLocation != null) {
					Log4Trace.e("LbsAmapErr:"+amapLocation.getErrorCode()+": "+amapLocation.getErrorInfo());
				}
			}
			updateLoction(amapLocation);
		}
	};
	
}
