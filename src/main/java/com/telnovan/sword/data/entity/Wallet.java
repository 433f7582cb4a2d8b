/*
 * Wallet balances by state, parsed into BigDecimal so money amounts keep their exact decimal
 * digits.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class Wallet {
    @Expose
    public BigDecimal total_amount;
    @Expose
    public BigDecimal available_amount;
    @Expose
    public BigDecimal appling_amount;
    @Expose
    public BigDecimal applied_amount;
    @Expose
    public BigDecimal recognizing_amount;
}
