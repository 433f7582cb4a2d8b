/* Stand-in for the UMeng share SDK: the content of a share to Sina Weibo. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
