/*
 * Stand-in for the QQ SDK's error of a login callback (see Tencent).
 */
package com.tencent.tauth;

public class UiError {
}
