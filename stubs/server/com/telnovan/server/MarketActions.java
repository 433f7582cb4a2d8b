/* Part of the stand-in backend server (see StubServer): the market side of the API. */
package com.telnovan.server;

class MarketActions {

	static void register(StubServer server) {
	}
}
