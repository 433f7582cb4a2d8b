/*
 * Response returning only the share_url string after the save.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

/**
 * 保存推广员
 * 返回推广地址
 */

public class SaveAgent extends BaseDataImpl {
    @Expose
    public String share_url;
}
