/*
 * Signed-in user's profile and membership details.
 */
package com.yc.basis.entity;

public class User {
    public String photo;
    public String name;
    /**
     * Member expiry in milliseconds.
     */
    public long time;
    public String timeText;
    public String vipId;
}
