/* Stand-in data for the AMap search SDK stand-in (Inputtips): the places its input tips know, in the cities
 * of the app's sword.db, each as name, city, district, latitude, longitude (decimal degrees). */
package com.amap.api.services.help;

final class Places {
	static final String[][] ALL = {
			{"Tianhe Plaza", "Guangzhou", "Tianhe", "23.13", "113.32"},
			{"Zhujiang New Town Station", "Guangzhou", "Tianhe", "23.12", "113.32"},
			{"Yuexiu Park", "Guangzhou", "Yuexiu", "23.14", "113.27"},
			{"Beijing Road Pedestrian Street", "Guangzhou", "Yuexiu", "23.13", "113.27"},
			{"Civic Center", "Shenzhen", "Futian", "22.54", "114.06"},
			{"Lianhuashan Park", "Shenzhen", "Futian", "22.56", "114.05"},
			{"Shenzhen Bay Park", "Shenzhen", "Nanshan", "22.50", "113.95"},
			{"Xixi Wetland", "Hangzhou", "Xihu", "30.27", "120.07"},
			{"Broken Bridge", "Hangzhou", "Xihu", "30.26", "120.15"},
			{"Binjiang Riverside Park", "Hangzhou", "Binjiang", "30.21", "120.21"},
			{"Sanlitun", "Beijing", "Chaoyang", "39.94", "116.45"},
			{"China World Trade Center", "Beijing", "Chaoyang", "39.91", "116.46"},
			{"Zhongguancun Plaza", "Beijing", "Haidian", "39.98", "116.31"},
	};

	private Places() {
	}
}
