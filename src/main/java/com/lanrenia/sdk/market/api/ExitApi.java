/*
 * exit finishes through ExitCallback.exitFinish; isSupportExitDialog is a separate yes/no query.
 */
package com.lanrenia.sdk.market.api;

import com.chuanqu.common.ExitCallback;

public interface ExitApi {
    void exit(ExitCallback callback);

    boolean isSupportExitDialog();
}
