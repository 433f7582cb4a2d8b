/*
 * An image choice identified by its path, with a cover flag.
 */
package com.telnovan.sword.data.entity;

/**
 * 已选中的图片
 */
public class SelectImage {
    public String path;
    public boolean isCover;

    /**
     * Two choices are equal when their paths match, whatever isCover is; the other object's path
     * must be non-null, or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null){
            return false;
        }
        if(obj instanceof SelectImage){
            return ((SelectImage) obj).path.equals(path);
        } else {
            return false;
        }
    }
}
