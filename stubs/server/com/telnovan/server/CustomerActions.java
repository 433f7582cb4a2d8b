/* Part of the stand-in backend server (see StubServer): the customer side of the API. */
package com.telnovan.server;

class CustomerActions {

	static void register(StubServer server) {
	}
}
