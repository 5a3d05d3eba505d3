package com.yc.basis.entity;

public class LoginEventEntity {
    /**
     * "1" when the login succeeded.
     */
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
