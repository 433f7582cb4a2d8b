package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 场景
 */


public class Scene {
    //scene_name:string 场景名称

    @Expose
    public String scene_name;

}
