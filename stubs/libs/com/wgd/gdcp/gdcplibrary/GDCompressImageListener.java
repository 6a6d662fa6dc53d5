// Stand-in for GDCompress's result listener (com.wgd.gdcp.gdcplibrary), written from UserInfoActivity.
package com.wgd.gdcp.gdcplibrary;

public interface GDCompressImageListener {
    void OnSuccess(String path);

    void OnError(int errorCode, String errMsg);
}
