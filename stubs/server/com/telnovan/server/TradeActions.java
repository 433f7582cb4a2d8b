/* Part of the stand-in backend server (see StubServer): the trade side of the API. */
package com.telnovan.server;

class TradeActions {

	static void register(StubServer server) {
	}
}
