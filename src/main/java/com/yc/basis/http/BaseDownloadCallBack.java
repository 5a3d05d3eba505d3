/*
 * Progress and outcome of a download or save to disk.
 */
package com.yc.basis.http;

public interface BaseDownloadCallBack {

    void progress(int progress);

    void success(String path);

    void failed();
}
