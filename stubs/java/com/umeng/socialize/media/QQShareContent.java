/* Stand-in for the UMeng share SDK: the content of a share to QQ. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
