/*
 * Payment result listener: success carries an IPayInfo, failure a code and message.
 */
package com.chuanqu.common;

import com.chuanqu.common.data.IPayInfo;

public interface PayCallback {
    void onSuccess(IPayInfo payInfo);

    void onFaild(int code, String msg);
}
