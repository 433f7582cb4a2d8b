/*
 * Gson wrapper around a single extension_content string.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class ExtensionContent {
//    "extension_content":"", //没有打开直播时为空，有直播是为播放地址

    @Expose
    public String extension_content;

}
