/*
 * Builds dialogs from a style and a layout looked up by name through ResourceUtil.
 */
package com.lanrenia.sdk.market.util;

import android.app.Dialog;
import android.content.Context;

public class DialogFactory {
    /**
     * A spinner that the user cannot dismiss; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, ResourceUtil.getStyle("MixSDK_Loading_Dialog"));
        dialog.setContentView(ResourceUtil.getLayout("mix_dialog_loading"));
        // Because it is not cancelable, the back key does not close it, so the caller must dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }
}
