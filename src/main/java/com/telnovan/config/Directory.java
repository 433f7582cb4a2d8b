package com.telnovan.config;

/**
 * Renaming a constant changes the name() string that callers get from it.
 */
public enum Directory {
	
	telnovan,			//根目录
	apk,				//软件存放目录
	tmp,				//临时文件夹
	scaling,			//压缩图
	photo,				//拍照图
	portrait,			//用户头像
	hairstyle,			//发型图
	design;				//效果图
	
}
