/*
 * A themed dialog that shows a title and HTML-formatted content. Its close control dismisses it,
 * and a "no more show" control reports to the caller's listener.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.util.ResourceUtil;

public class FloatDialog extends Dialog {

    private String title;
    private String content;
    private NoMoreShowListener listener;

    /**
     * Kept private so every dialog gets the MixSDK_Dialog style through the public constructor.
     */
    private FloatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FloatDialog(Context context, String title, String content, NoMoreShowListener listener) {
        this(context, ResourceUtil.getStyle("MixSDK_Dialog"));
        this.listener = listener;
        this.title = title;
        this.content = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayout("mix_dialog_float"));
        TextView titleTv = findViewById(ResourceUtil.getId("mix_dialog_float_title_tv"));
        TextView contentTv = findViewById(ResourceUtil.getId("mix_dialog_float_content_tv"));
        View noMoreShowL = findViewById(ResourceUtil.getId("mix_dialog_float_no_more_show_ll"));
        View closeIv = findViewById(ResourceUtil.getId("mix_dialog_float_close_iv"));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleTv.setText(title);
        // Parsed twice so that escaped markup renders. "&lt;b&gt;hi&lt;/b&gt;" first becomes
        // "<b>hi</b>", then a bold "hi".
        contentTv.setText(Html.fromHtml(Html.fromHtml(content).toString()));
        noMoreShowL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; closing is left to the listener or to the
                // close control.
                listener.onNoMoreShow();
            }
        });
    }

    /**
     * Callback fired when the user taps the "no more show" control.
     */
    public interface NoMoreShowListener{
        void onNoMoreShow();
    }
}
