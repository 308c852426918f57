/*
 * Non-cancelable first-run consent dialog. It shows the app name as its title and a text with two
 * tappable links, and it hands each of the four actions to one OnDialogListener. Both buttons
 * close the dialog before calling the listener, while the links leave it open. setDialogListener
 * must be called before showing, because every handler calls the listener without a null check.
 */
package com.lorvidex.one.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvidex.one.R;

/** 首次启动的同意对话框，不可取消 */
public class NewFirstDialog extends Dialog {

    public interface OnDialogListener {
        void onNotAgree();

        void onAgree();

        void onUserAgreement();

        void onPrivacy();
    }

    private OnDialogListener listener;

    public NewFirstDialog(Context context, String appName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_first);
        // Back and outside taps cannot cancel it, so here only the two buttons close it.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText(appName);
        SpannableStringBuilder text = new SpannableStringBuilder("感谢使用" + appName + "！请阅读");
        link(text, "《用户协议》", true);
        text.append("和");
        link(text, "《隐私政策》", false);
        text.append("，同意后开始使用。账单数据只保存在您的设备上。");
        TextView content = findViewById(R.id.tv_content);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_not_agree).setOnClickListener(v -> {
            dismiss();
            listener.onNotAgree();
        });
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
    }

    private void link(SpannableStringBuilder text, String word, boolean agreement) {
        // The span covers exactly the appended word: it starts at the length before the append and
        // ends at the length after. It is exclusive on both sides, so text appended next does not
        // join the link.
        int start = text.length();
        text.append(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (agreement) {
                    listener.onUserAgreement();
                } else {
                    listener.onPrivacy();
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
