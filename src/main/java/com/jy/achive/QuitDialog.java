/*
 * Builds a two-button confirmation dialog from the dialog_quit layout, with the message and the
 * label of one button passed in. Each button dismisses the dialog first and then runs its
 * callback, so the callback is free to show another dialog or finish the activity.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jy.achive.utils.Res;

/**
 * 确认弹框：realText按钮回调onReal，"确定"按钮回调onQuit，样式同隐私弹框
 */
public class QuitDialog extends Dialog {

    /**
     * Both methods are called after dismiss(), one for each button.
     */
    public interface QuitDialogCallBack {
        void onQuit();

        void onReal();
    }

    public QuitDialog(Activity activity, String content, String realText, final QuitDialogCallBack callBack) {
        // Theme_Dialog with no title and a transparent window background, so only the layout's own
        // background is seen.
        super(activity, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside taps do not close it; it closes through either button or a dismiss() in
        // code.
        setCancelable(false);
        // Views are found by name through Res, so the layout must define tv_quit_content,
        // bt_quit_real and bt_quit_quit, and the content view must be set before any lookup.
        setContentView(Res.layout(activity, "dialog_quit"));
        ((TextView) findViewById(Res.id(activity, "tv_quit_content"))).setText(content);
        Button real = findViewById(Res.id(activity, "bt_quit_real"));
        real.setText(realText);
        real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onReal();
            }
        });
        findViewById(Res.id(activity, "bt_quit_quit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onQuit();
            }
        });
    }
}
