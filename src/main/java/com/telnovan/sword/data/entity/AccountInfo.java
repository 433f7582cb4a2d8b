/*
 * Gson-mapped account record, with two checks on artisan_type_id that tell a dresser account from
 * a stylist account.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class AccountInfo {
    //        account_id: 账号id
//        account_photo: string, 头像地址
//        account_name:string, 昵称
//        artisan_type_id:int, 账号身份 1=普通人，2=发型师，3=化妆师,9=其他
//        phone:string,手机号
//        password:string,密码
//        status:int, 1=正常，2=禁用
    @Expose
    public String account_id;
    @Expose
    public String account_photo;
    @Expose
    public String account_name;
    @Expose
    public int artisan_type_id;
    @Expose
    public String phone;
    @Expose
    public String password;
    @Expose
    public int status;

    /**
     * True only for type 3; types 1, 2 and 9 give false.
     */
    public boolean isDresser() {
        return artisan_type_id == 3;
    }

    /**
     * True only for type 2, so no account is both a dresser and a stylist.
     */
    public boolean isStylist() {
        return artisan_type_id == 2;
    }

}
