/*
 * Gson-mapped brand record holding its id, name and logo image address.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class Brand {
//    brand_id:int,品牌id
// brand_name:string,品牌名称
// brand_img:string,品牌logo图
@Expose
public  int brand_id;
@Expose
public String brand_name;
@Expose
public String brand_img;

}
