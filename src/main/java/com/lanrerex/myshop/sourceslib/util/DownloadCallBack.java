/*
 * Callback interface that receives an int operation code and a FileInfoBean.
 */
package com.lanrerex.myshop.sourceslib.util;

import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;

public interface DownloadCallBack {
    void callBack(int oper, FileInfoBean fileInfoBean);
}
