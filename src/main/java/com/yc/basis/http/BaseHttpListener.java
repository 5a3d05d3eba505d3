/*
 * Outcome of a request: result data on success, or an error code.
 */
package com.yc.basis.http;

public interface BaseHttpListener {

    void success(Object data);

    void error(String code);
}
