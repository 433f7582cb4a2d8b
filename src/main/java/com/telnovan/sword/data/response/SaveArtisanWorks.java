/*
 * Save response returning the work's main photo and detail URL strings; it is Serializable, so it
 * can go through Java serialization.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

import java.io.Serializable;

public class SaveArtisanWorks extends BaseDataImpl implements Serializable{

	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4093444160161545707L;


	@Expose
    public String main_photo;   //作品图片
    @Expose
    public String detail_url;   //作品详情url加密地址
}
