/*
 * Response holding one ShareSoft under share_soft, with a share title, share content and QR code
 * string.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.ShareSoft;

/**
 * 获取服务号配置
 */

public class GetConfig extends BaseDataImpl {
    @Expose
    public ShareSoft share_soft;
}
