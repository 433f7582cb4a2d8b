package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 作品
 */
public class ArticleShareAndWork {
//    works_id: int, 作品id，
//            title:string, 作品标题
//    content:string,作品描述
// main_photo:string, 作品主图
//            browse_num:int, 浏览次数
//            createtime:string, 作品创建时间
//            article_id:int 文章id
// account_id:int, 所属艺人id
//    praise_num:int, 点赞数量
// is_recommended:boolean ,是否为精华推荐
//    detail_url:string  详情链接
//    是否删除
    public boolean isDelete;
    @Expose
    public int works_id;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String main_photo;
    @Expose
    public int browse_num;
    @Expose
    public String createtime;
    @Expose
    public int article_id;
    @Expose
    public int account_id;
    @Expose
    public int praise_num;
    @Expose
    public boolean is_recommended;
    /**
     * Kept as a raw string. Null when the response omits it.
     */
    @Expose
    public String detail_url;
}
