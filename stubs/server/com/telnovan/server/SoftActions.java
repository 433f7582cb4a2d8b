/* Part of the stand-in backend server (see StubServer): the app update check. */
package com.telnovan.server;

class SoftActions {

	static void register(StubServer server) {
	}
}
