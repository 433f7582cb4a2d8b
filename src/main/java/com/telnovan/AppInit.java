package com.telnovan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.telnovan.activity.StartActivity;
import com.telnovan.data.DatatableHelper;

import java.util.LinkedList;

/**
 * 应用全局入口: application context and resources, the app's configuration hooks, and which
 * activities are alive. BaseApp.onCreate sets it up first.
 */
public final class AppInit {

	public static Context CONTEXT;
	public static Resources RES;
	public static int SDK_INT;

	private static BaseApp app;

	/** 存活的Activity, oldest first */
	private static final LinkedList<Activity> activities = new LinkedList<>();
	/** 已start未stop的Activity数 */
	private static int startedCount;

	/**
	 * Keeps the activity list and the started count, registered by BaseApp.
	 */
	static final Application.ActivityLifecycleCallbacks ACTIVITY_TRACKER = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activities.add(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			startedCount++;
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedCount--;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}
	};

	private AppInit() {
	}

	static void init(BaseApp application) {
		app = application;
		// a new application starts with no activities
		activities.clear();
		startedCount = 0;
		CONTEXT = application;
		RES = application.getResources();
		SDK_INT = Build.VERSION.SDK_INT;
	}

	public static boolean isDebugMode() {
		return app != null && app.isDebugMode();
	}

	/**
	 * true: 没有Activity在前台
	 */
	public static boolean isBackground() {
		return startedCount <= 0;
	}

	/**
	 * 任务栈的Activity类
	 *
	 * @param isRoot true: 栈底的Activity; false: 栈顶的Activity. With none alive, the launcher
	 *               StartActivity.
	 */
	public static Class<?> getTopActivity(boolean isRoot) {
		if (activities.isEmpty()) {
			return StartActivity.class;
		}
		return (isRoot ? activities.getFirst() : activities.getLast()).getClass();
	}

	/**
	 * 根目录名称
	 */
	public static String getRootDir() {
		return app.getRootDir().name();
	}

	public static String getDbName() {
		return app.getDbName();
	}

	public static int getDbVersion() {
		return app.getDbVersion();
	}

	public static DatatableHelper[] getDbtables() {
		return app.getDbtables();
	}
}
