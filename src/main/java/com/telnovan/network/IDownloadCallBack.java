package com.telnovan.network;

import java.io.File;

/**
 * 下载监听器
 *
 */
public interface IDownloadCallBack {

    /**
     * @see 下载成功回调
     * @param file 下载得到的文件
     */
    void onDownloadSuccess(File file);

    /**
     * @see 下载失败回调
     */
    void onDownloadError();

}
