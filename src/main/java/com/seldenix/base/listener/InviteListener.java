/*
 * Declares no methods; SdkCallback keeps one empty anonymous implementation.
 */
package com.seldenix.base.listener;

public interface InviteListener {
}
