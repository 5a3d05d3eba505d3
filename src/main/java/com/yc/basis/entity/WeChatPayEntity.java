/*
 * Fields of a WeChat payment order, all kept as strings.
 */
package com.yc.basis.entity;

public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
