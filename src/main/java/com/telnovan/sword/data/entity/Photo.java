/*
 * Gson wrapper for one photo path, used as the element type of Comment.photo_list.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class Photo {
    //photo:string,路径
    @Expose
    public String photo;
}
