/*
 * Checks two things. First, the three ways a ServerTask.asyncJson request can end: a parsed
 * success, a refusal from the server, and a failure to reach it. Second, how DateUtil turns server
 * time text into what the screens show. Every request reports into the shared got map through one
 * callback. Each case clears the map and then waits for its own key, so the cases must run one
 * after another. The last case reassigns the static Constants.SERVER_URL, so it comes after the
 * two that need the working address.
 */
package com.telnovan.sword;

import android.view.View;

import com.telnovan.Constants;
import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.response.GetArtisanTypeList;
import com.telnovan.util.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: ServerTask's parsing and error path, and the date forms the screens show. */
public class CoreRulesTest extends AppTest {

	/** what one request handed back to its callback */
	private final Map<String, Object> got = new HashMap<>();

	/**
	 * Successes and errors are stored under different keys, so waiting on "result" or "error"
	 * tells which callback fired.
	 */
	private final ServerTask.CallBack callBack = new ServerTask.CallBack() {
		@Override
		public void onServerSuccess(Action action, Object result, long id, Object... args) {
			got.put("result", result);
			got.put("id", id);
			got.put("arg", args[0]);
		}

		@Override
		public void onServerError(Action action, long id, Object... args) {
			// Only the action is kept; its presence under "error" is what the third case waits
			// for.
			got.put("error", action);
		}
	};

	@Test
	public void serverTaskParsesRepliesAndReportsErrors() throws Exception {
		View button = new View(RuntimeEnvironment.getApplication());
		// The button handed to the task is expected to be disabled while the request runs and
		// enabled again after the reply. 7L and "row" are expected back as the id and the first
		// extra argument.
		ServerTask.asyncJson(callBack, new ServerTask(Controller.account, Action.getArtisanTypeList, GetArtisanTypeList.class, button), null, false, 7L, "row");
		// Checked straight after the call, before the asynchronous reply can arrive.
		assertFalse(button.isEnabled());
		waitFor(() -> got.containsKey("result"));
		GetArtisanTypeList types = (GetArtisanTypeList) got.get("result");
		assertTrue(types.isSuccess());
		assertFalse(types.artisan_type_list.isEmpty());
		assertEquals(7L, got.get("id"));
		assertEquals("row", got.get("arg"));
		assertTrue(button.isEnabled());

		// Without the clear, the earlier "result" would satisfy the next wait at once.
		got.clear();
		Map<String, Object> params = new HashMap<>();
		params.put("phone", "13800000001");
		params.put("password", "wrong");
		params.put("loginType", 0);
		// No response class is given here. A wrong password still arrives through onServerSuccess,
		// as a BaseDataImpl that carries error code 2103 and its message.
		ServerTask.asyncJson(callBack, new ServerTask(Controller.account, Action.getUserAccount), params, false);
		waitFor(() -> got.containsKey("result"));
		BaseDataImpl refused = (BaseDataImpl) got.get("result");
		assertFalse(refused.isSuccess());
		assertEquals(2103, refused.getErrorCode());
		assertEquals("Wrong password or code", refused.getError());

		got.clear();
		// Pointing the base address at a path under "missing/" makes the request fail, so
		// onServerError fires with the action.
		Constants.SERVER_URL = server.fileUrl() + "missing/";
		ServerTask.asyncJson(callBack, new ServerTask(Controller.account, Action.getArtisanTypeList), null, false);
		waitFor(() -> got.containsKey("error"));
		assertEquals(Action.getArtisanTypeList, got.get("error"));
	}

	@Test
	public void serverTimesShowInTheScreensForms() {
		// Server time with or without seconds gives the same date. STYLE9 takes the year "2015"
		// from "20153". STYLE10 gives the month as "3" with no leading zero. Null gives "", and
		// text that does not parse comes back unchanged.
		assertEquals("2016-03-05", DateUtil.serverToLocal(DateUtil.STYLE2, "2016-03-05 14:20:00"));
		assertEquals("2016-03-05", DateUtil.serverToLocal(DateUtil.STYLE2, "2016-03-05 14:20"));
		assertEquals("2015", DateUtil.serverToLocal(DateUtil.STYLE9, "20153"));
		assertEquals("3", DateUtil.serverToLocal(DateUtil.STYLE10, "2015-03-01 00:00:00"));
		assertEquals("", DateUtil.serverToLocal(DateUtil.STYLE2, null));
		assertEquals("soon", DateUtil.serverToLocal(DateUtil.STYLE2, "soon"));
		assertEquals("2016-03-05", DateUtil.anyConvert(DateUtil.STYLE2, "2016-03-05 14:20:00", DateUtil.STYLE2));
	}
}
