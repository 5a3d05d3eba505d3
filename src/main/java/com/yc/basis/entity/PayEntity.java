/*
 * Payment outcome message; BasisVipActivity toasts it and refreshes on "支付成功".
 */
package com.yc.basis.entity;

public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
