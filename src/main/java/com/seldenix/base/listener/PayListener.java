/*
 * Payment outcome; on success XSdk passes JSON holding the game's cpOrderID.
 */
package com.seldenix.base.listener;

public interface PayListener {
    void onSuccess(String data);

    void onFailed(String code, String msg);
}
