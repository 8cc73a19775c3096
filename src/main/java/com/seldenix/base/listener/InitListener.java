/*
 * Init outcome: XSdk passes "{}" on success and the numeric code as text on failure.
 */
package com.seldenix.base.listener;

public interface InitListener {
    void onSuccess(String data);

    void onFailed(String code, String msg);
}
