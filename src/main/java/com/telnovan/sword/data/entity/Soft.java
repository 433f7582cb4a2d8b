package com.telnovan.sword.data.entity;

public class Soft {
    public String version;   //该硬件的软件版本号
    public int versionvalue; //该版本的标示值
    public int type;    //强制升级或者普通升级 1--强制升级，2--普通升级,默认为普通升级
    public String soft;  //更新说明
    public String url;
    public int status;      //状态 1--活用；0--禁用；-1--删除
    public String name;     //类型名称
    public String modifytime;   //修改时间
    public String createtime;   //创建时间
    public int force;   //是否强制升级
    public String ids;
}
