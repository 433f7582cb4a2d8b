package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One account-book entry. Only exposed fields take part in JSON mapping.
 */
public class Bill {
    //account_id: int,登录用户id
    //record_id: int，
    //order_id: int，
    //amount：primary decimal，
    //createtime: string，
    //type: string，   (income or outlay),
    //    explanation: array，
    @Expose
    public int account_id;
    @Expose
    public int record_id;
    @Expose
    public int order_id;
    /**
     * BigDecimal keeps the decimal amount exactly, without float rounding.
     */
    @Expose
    public BigDecimal amount;
    @Expose
    public String createtime;
    /**
     * Per the field notes above, "income" or "outlay"; compared as text.
     */
    @Expose
    public String type;
    /**
     * Null when the key is absent, so check before iterating.
     */
    @Expose
    public ArrayList<String> explanation;
}
