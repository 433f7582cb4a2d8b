/*
 * Response returning artisan_type_id, which stays -10000 when the JSON lacks that key because Gson
 * keeps the field initializer.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

/**
 * 添加（修改）自己分类
 */

public class SaveArtisanType extends BaseDataImpl {
    @Expose (serialize = true)
    public int artisan_type_id = -10000;
}
