/*
 * Event carrying a flag string, with one predefined flag value.
 */
package com.kx.puzzle.event;

public class CloseEvent {

    public static final String finsh_SelectPhoto = "关闭图片选择界面";

    public String flag;

    public CloseEvent(String flag) {
        this.flag = flag;
    }
}
