package com.telnovan.sword;

import com.telnovan.extend.lbs.LbsInfo;
import com.telnovan.extend.lbs.LbsUtils;
import com.telnovan.sword.data.RegionTable;
import com.telnovan.util.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.telnovan.sword.HostLocationTest.testPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** G3 rules: the city-name filter strips " City" before the region lookup; an unknown city has id 0; no fix reaches observers as a failure. */
public class HostLocationRulesTest extends AppTest {

	private final List<LbsInfo> seen = new ArrayList<>();

	@Test
	public void cityNameFilterAndFailedFix() {
		LbsUtils.addObserver("test", seen::add);
		assertEquals("Shenzhen", locate("Shenzhen City").cityName);
		assertNotEquals(0, seen.get(0).cityId);
		assertEquals(RegionTable.getInstance().getCityId("Shenzhen"), seen.get(0).cityId);

		LbsInfo plain = locate("Beijing");
		assertEquals("Beijing", plain.cityName);
		assertEquals(RegionTable.getInstance().getCityId("Beijing"), plain.cityId);

		LbsInfo unknown = locate("Atlantis City");
		assertEquals("Atlantis", unknown.cityName);
		assertEquals(0, unknown.cityId);

		Utils.putShareValue("stub_lbs_latitude", "").commit();
		assertFalse(locate(null).isSuccess);
	}

	/** the next fix for this test position, as handed to observers (the first answers the request made at the app's start) */
	private LbsInfo locate(String city) {
		if (city != null) {
			testPosition(city);
		}
		if (!seen.isEmpty()) {
			LbsUtils.requestLbsInfo();
		}
		int before = seen.size();
		idle();
		assertEquals(before + 1, seen.size());
		return seen.get(before);
	}
}
