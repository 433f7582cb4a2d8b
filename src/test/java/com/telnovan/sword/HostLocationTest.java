package com.telnovan.sword;

import com.telnovan.extend.lbs.LbsInfo;
import com.telnovan.extend.lbs.LbsUtils;
import com.telnovan.sword.data.RegionTable;
import com.telnovan.util.Utils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** G3: the location asked for at the app's start is matched to a city of the region table, handed to observers, saved and read back after a restart. */
public class HostLocationTest extends AppTest {

	@Test
	public void startLocationMatchedObservedSavedAndReadBack() throws Exception {
		testPosition("Guangzhou City");
		List<LbsInfo> seen = new ArrayList<>();
		LbsUtils.addObserver("test", seen::add);
		idle();

		LbsInfo lbs = seen.get(0);
		assertTrue(lbs.isSuccess);
		assertEquals("Guangzhou", lbs.cityName);
		assertNotEquals(0, lbs.cityId);
		assertEquals(RegionTable.getInstance().getCityId("Guangzhou"), lbs.cityId);
		assertEquals("020", lbs.cityCode);

		// a restart: the saved location is read again, as the app's start does
		Field local = LbsUtils.class.getDeclaredField("localInfo");
		local.setAccessible(true);
		local.set(null, null);
		LbsInfo saved = LbsUtils.getLbsFromLocal();
		assertEquals(23.1291, saved.latitude, 0);
		assertEquals(113.2644, saved.longitude, 0);
	}

	/** the test position the AMap stand-in answers with */
	static void testPosition(String city) {
		Utils.putShareValue("stub_lbs_latitude", "23.1291").putString("stub_lbs_longitude", "113.2644").putString("stub_lbs_city", city)
				.putString("stub_lbs_city_code", "020").putString("stub_lbs_address", "1 Tianhe Road").commit();
	}
}
