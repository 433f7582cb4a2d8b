/* Part of the stand-in backend server (see StubServer): the content side of the API. */
package com.telnovan.server;

class ContentActions {

	static void register(StubServer server) {
	}
}
