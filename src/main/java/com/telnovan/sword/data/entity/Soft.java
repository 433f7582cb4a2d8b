/*
 * Describes one software release for update checks, parsed by Gson and carried by the GetSoft
 * response. The upgrade mode, status and force flag are separate ints, and ids is one plain
 * string.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class Soft {
    @Expose
    public String version;   //该硬件的软件版本号
    @Expose
    public int versionvalue; //该版本的标示值
    @Expose
    public int type;    //强制升级或者普通升级 1--强制升级，2--普通升级,默认为普通升级
    @Expose
    public String soft;  //更新说明
    @Expose
    public String url;
    @Expose
    public int status;      //状态 1--活用；0--禁用；-1--删除
    @Expose
    public String name;     //类型名称
    @Expose
    public String modifytime;   //修改时间
    @Expose
    public String createtime;   //创建时间
    @Expose
    public int force;   //是否强制升级
    @Expose
    public String ids;
}
