/* Part of the stand-in backend server (see StubServer): the shop side of the API. */
package com.telnovan.server;

class ShopActions {

	static void register(StubServer server) {
	}
}
