/*
 * Plain id-and-name pair set through its constructor, with no Gson annotations.
 */
package com.telnovan.sword.data.entity;

/**
 * 各地区
 */


public class Region {
    public int mId;
    public String mName;

    public Region(int id, String name) {
        mId = id;
        mName = name;
    }
}
