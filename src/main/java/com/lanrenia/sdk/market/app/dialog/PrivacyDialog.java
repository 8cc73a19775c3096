/*
 * A consent dialog that cannot be cancelled, showing a description in which the policy title is a
 * tappable highlighted span. Refusing only shows a toast and leaves the dialog open. Agreeing
 * dismisses it and then passes the click to the caller's listener. Tapping the policy title opens
 * WebActivity with privacyUrl, unless the URL is empty, "1" or "null"; in those cases a toast
 * shows the bad value instead.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.util.ResourceUtil;
import com.lanrenia.sdk.market.util.SpannableUtil;

public class PrivacyDialog extends Dialog {

    private View.OnClickListener clickListener;
    private String privacyUrl;

    private PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context, String privacyUrl, View.OnClickListener listener) {
        this(context, ResourceUtil.getStyle("MixSDK_Dialog"));
        this.clickListener = listener;
        this.privacyUrl = privacyUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayout("mix_dialog_privacy"));
        // Back presses and outside touches do not close the dialog, so the agree button is the
        // only way to dismiss it.
        this.setCancelable(false);

        View privacyRefuseTv = findViewById(ResourceUtil.getId("mix_tv_privacy_refuse"));
        privacyRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "需要同意协议才能继续游戏", Toast.LENGTH_SHORT).show();
            }
        });

        View privacyAgreeTv = findViewById(ResourceUtil.getId("mix_tv_privacy_agree"));
        privacyAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's listener runs, and the listener
                // receives the agree view.
                dismiss();
                clickListener.onClick(view);
            }
        });

        TextView descTv = findViewById(ResourceUtil.getId("mix_tv_privacy_describe"));
        String privacy = "《服务及隐私政策协议》";
        String desc = "请您在使用游戏前,务必仔细阅读、充分理解"+privacy+"，当您点击同意按钮时，代表您已理解并同意签署协议。如您拒绝,将无法进入游戏。";
        // SpannableUtil.highlight receives the colour, the full description, the policy title
        // inside it and the handler to run when that part is tapped.
        CharSequence spannableString = SpannableUtil.highlight("#F59A23", desc, privacy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty, "1" and "null" are all treated as a missing link, and the toast shows the
                // rejected value.
                if (TextUtils.isEmpty(privacyUrl) || privacyUrl.equals("1") || privacyUrl.equals("null")){
                    Toast.makeText(getContext(),"隐私协议链接错误："+privacyUrl,Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(),WebActivity.class);
                intent.putExtra("WEB_URL", privacyUrl);
                // The activity is started from the dialog's own context.
                getContext().startActivity(intent);
            }
        });
        descTv.setText(spannableString);
        // Sets the colour drawn behind the link while it is pressed to white.
        descTv.setHighlightColor(Color.parseColor("#FFFFFF"));
        // LinkMovementMethod is needed for the clickable span to receive taps at all.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
