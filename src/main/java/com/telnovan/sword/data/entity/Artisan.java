package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * Ids are ints, so a missing key reads as 0. String fields read as null when absent.
 */
public class Artisan {
//    account_id: int, 账号id
//            account_name: string,艺人名称
//             wechat:string,微信号
// specialty:string,精通项目
//    resume:string,个人简介
// service_area:string,服务地址
//            employed_time:string,从事本行年限
//    organization_name:string,所在机构名称
//organization_address:string,机构地址
// organization_mobile:string,机构手机
//            is_organized:boolean, 是否所在机构
//    province_id  int 省份id(城市)
//    province  string省
//    city_id  int 城市id(城市列表中id)
//    city  string 市
//    area_id  int 区id(城市列表中id)
//    area  string 区
//    longitude string 经度
//    latitude  string 纬度
//    rank_name string职级名称
//    createtime: string

    @Expose
    public int account_id;
    @Expose
    public String account_name;
    @Expose
    public String wechat;
    @Expose
    public String specialty;
    @Expose
    public String resume;
    @Expose
    public String service_area;
    /**
     * Held as text, not a number, so it is shown as received.
     */
    @Expose
    public String employed_time;
    @Expose
    public String organization_name;
    @Expose
    public String organization_address;
    @Expose
    public String organization_mobile;
    @Expose
    public boolean is_organized;
    @Expose
    public String province;
    /**
     * A 0 here can mean missing, not a real province id.
     */
    @Expose
    public int province_id;
    @Expose
    public int city_id;
    @Expose
    public String city;
    @Expose
    public int area_id;
    @Expose
    public String area;
    /**
     * Coordinates arrive as strings and must be parsed before any numeric use. Expect null when
     * absent.
     */
    @Expose
    public String longitude;
    @Expose
    public String latitude;
    @Expose
    public String rank_name;
    @Expose
    public String createtime;
}
