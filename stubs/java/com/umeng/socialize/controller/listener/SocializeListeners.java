/* Stand-in for the UMeng share SDK: its listener interfaces. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

	/**
	 * Told when the share board opens and closes.
	 */
	public interface UMShareBoardListener {
		void onShow();

		void onDismiss();
	}

	/**
	 * Told when a share starts and how it ended; eCode 200 (SUCCESS) is success.
	 */
	public interface SnsPostListener {
		int SUCCESS = 200;

		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode);
	}
}
