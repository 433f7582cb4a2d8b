/* Stand-in for the UMeng share SDK: the content of a share to Qzone. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
