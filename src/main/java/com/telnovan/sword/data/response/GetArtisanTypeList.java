/*
 * Response returning the technician's own categories as ArtisanType entries under the
 * artisan_type_list key.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.ArtisanType;

import java.util.ArrayList;

/**
 * 技师获取自己的分类列表
 */

public class GetArtisanTypeList extends BaseDataImpl {
    @Expose
    public ArrayList<ArtisanType> artisan_type_list;
}
