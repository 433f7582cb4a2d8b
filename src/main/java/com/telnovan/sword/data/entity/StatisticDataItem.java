/*
 * One statistics row with a date label, an amount and a creation date, all kept as strings.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class StatisticDataItem {
    @Expose
    public String datename;
    @Expose
    public String amount;
    @Expose
    public String createdate;

}
