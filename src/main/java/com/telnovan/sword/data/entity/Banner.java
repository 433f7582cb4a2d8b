package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 滚动图片实体
 */


public class Banner {
    //     banner_photo: string, 图片
//    banner_title:string, 标题
//    banner_id:int, 图片id	url: 链接地址
    @Expose
    public String banner_photo;
    @Expose
    public String banner_title;
    /**
     * An int, so a missing key reads as 0, not null.
     */
    @Expose
    public int banner_id;
    @Expose
    public String url;
}
