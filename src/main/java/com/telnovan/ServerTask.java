package com.telnovan;

import android.view.View;

import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseData;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.dialog.ProgressDialog;
import com.telnovan.network.IHttpCallBack;
import com.telnovan.network.OkHttpRequest;
import com.telnovan.sword.R;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.Log4Trace;

import java.util.Map;

/**
 * 接口请求任务: posts to Constants.SERVER_URL + controller + "/" + action and parses the reply
 * into the response class. Results arrive on the main thread: onServerSuccess for every parsed
 * reply (callers check isSuccess), onServerError for network or parse failures.
 */
public class ServerTask {

	/** Response classes named after their action, used by ServerTask(Action) */
	private static final String RESPONSE_PACKAGE = "com.telnovan.sword.data.response.";

	private final Controller controller;
	private final Action action;
	private final Class<? extends BaseData> responseClass;
	/** 触发请求的按钮, disabled while the request runs */
	private final View view;

	/**
	 * 无控制器的请求; the response class is the one named after the action (getSoft -> GetSoft),
	 * or BaseDataImpl when there is none.
	 */
	public ServerTask(Action action) {
		this(null, action, responseOf(action), null);
	}

	public ServerTask(Controller controller, Action action) {
		this(controller, action, BaseDataImpl.class, null);
	}

	public ServerTask(Controller controller, Action action, Class<? extends BaseData> responseClass) {
		this(controller, action, responseClass, null);
	}

	public ServerTask(Controller controller, Action action, View view) {
		this(controller, action, BaseDataImpl.class, view);
	}

	public ServerTask(Controller controller, Action action, Class<? extends BaseData> responseClass, View view) {
		this.controller = controller;
		this.action = action;
		this.responseClass = responseClass;
		this.view = view;
	}

	private static Class<? extends BaseData> responseOf(Action action) {
		String name = action.name();
		try {
			return Class.forName(RESPONSE_PACKAGE + Character.toUpperCase(name.charAt(0)) + name.substring(1)).asSubclass(BaseData.class);
		} catch (ClassNotFoundException e) {
			return BaseDataImpl.class;
		}
	}

	/**
	 * Read at request time, since the server address can change while the app runs.
	 */
	private String getUrl() {
		if (controller == null) {
			return Constants.SERVER_URL + action.name();
		}
		return Constants.SERVER_URL + controller.name() + "/" + action.name();
	}

	public static void asyncJson(CallBack callBack, ServerTask task) {
		asyncJson(callBack, task, null);
	}

	public static void asyncJson(CallBack callBack, ServerTask task, Map<String, Object> params) {
		asyncJson(callBack, task, params, true);
	}

	public static void asyncJson(CallBack callBack, ServerTask task, Map<String, Object> params, boolean showProgress) {
		asyncJson(callBack, task, params, showProgress, 0L);
	}

	/**
	 * @param showProgress 显示进度框, until the request completes
	 * @param id           echoed back to the callback
	 * @param args         echoed back to the callback
	 */
	public static void asyncJson(final CallBack callBack, final ServerTask task, Map<String, Object> params,
			final boolean showProgress, final long id, final Object... args) {
		// Shown before the request: when offline, request() calls back before it returns.
		if (showProgress) {
			ProgressDialog.show(AppInit.RES.getString(R.string.data_loading));
		}
		if (task.view != null) {
			task.view.setEnabled(false);
		}
		OkHttpRequest.getInstance().request(task.getUrl(), params, new IHttpCallBack() {
			@Override
			public void onServerSuccess(String resultStr) {
				Object result;
				try {
					result = JsonUtil.toObject(resultStr, task.responseClass);
				} catch (Exception e) {
					Log4Trace.e(e);
					callBack.onServerError(task.action, id, args);
					return;
				}
				try {
					callBack.onServerSuccess(task.action, result, id, args);
				} catch (Exception e) {
					Log4Trace.e(e);
				}
			}

			@Override
			public void onServerError() {
				callBack.onServerError(task.action, id, args);
			}

			@Override
			public void complete() {
				if (showProgress) {
					ProgressDialog.close();
				}
				if (task.view != null) {
					task.view.setEnabled(true);
				}
			}
		});
	}

	/**
	 * 请求结果回调, on the main thread
	 */
	public interface CallBack {

		/**
		 * 收到并解析了返回数据, whether or not its status is success
		 */
		void onServerSuccess(Action action, Object result, long id, Object... args) throws Exception;

		/**
		 * 网络错误或数据无法解析
		 */
		void onServerError(Action action, long id, Object... args);
	}
}
