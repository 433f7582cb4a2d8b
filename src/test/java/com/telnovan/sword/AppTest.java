package com.telnovan.sword;

import android.os.Looper;

import com.telnovan.server.StubServer;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the server replacement on a free loopback port and points the
 * app at it through its own setting (prefs serverURL / ngURL, read as Application reads them at start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		Utils.putShareValue("serverURL", server.apiUrl()).putString("ngURL", server.fileUrl()).commit();
		((Application) RuntimeEnvironment.getApplication()).onInitServerConfig();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the seeded account with this phone in (password 123456) as auto-login does, without a progress dialog (no screen is open yet), and waits for the reply. */
	protected void login(String phone) throws Exception {
		LoginModel.getInstance().login(phone, Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		waitFor(() -> LoginModel.getInstance().isLogin());
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive on it; fails after thirty seconds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
