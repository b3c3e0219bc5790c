/*
 * Shows a consent dialog that ignores outside touches, with the agreement text and two links, and
 * records the user's answer. Link taps open WebActivity on the privacy or user agreement page
 * through the stored Activity. Agree writes false and disagree writes true under the "isshow"
 * preference, which SplashActivity reads to decide whether to show this dialog again; each button
 * then notifies the listener and dismisses.
 */
package com.fl.app.quanshi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.PrefsUtil;

public final class PrivacyDialog extends Dialog {
    /**
     * Optional; each button handler checks it for null before calling back.
     */
    private PrivacyDialogListener listener;
    private String privacyUrl = "https://app.example/privacy_agreement.html";
    private String userAgreementUrl = "https://app.example/user_agreement.html";

    private final String agreementText =
            "欢迎使用示例APP! " +
                    "我们将严格遵守相关的法律法规和隐私政策以保护您的个人信息。为提供本应用的基本服务，我们需要联网以及调用如下权限部分权限会收集应用正常运行必要的个人信息：\n" +
                    "    \n" +
                    "  \n" +
                    "  读写存储权限: \n" +
                    " 用于用户意见反馈和上传退货凭证等 \n" +
                    "  \n" +
                    " 2,登录获取的手机号: \n" +
                    " 用于用户信息和账户使用不做其它使用     \n" +
                    "  \n" +
                    " 详细权限内容请查看用户隐私协议。如您不同意调用以上必要权限，或不同意我们收集并使用我们的应用，您可选择卸载本应用/前往”设置”>”权限管理”关闭授权以种植对本应用的授权。\n" +
                    "  \n" +
                    "";

    /**
     * Kept from the constructor so openUrl starts WebActivity from the activity rather than from
     * the dialog's context.
     */
    private Activity activity;

    public PrivacyDialog(Activity context, PrivacyDialogListener listener) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        this.activity = context;
    }

    /**
     * Needs the layout set by onCreate, since these lookups return null before setContentView.
     */
    private final void bindClickListeners() {
        findViewById(R.id.tv_1).setOnClickListener(view -> onPrivacyClicked(this, view));
        findViewById(R.id.tv_2).setOnClickListener(view -> onUserAgreementClicked(this, view));
        ((TextView) findViewById(R.id.tv_content)).setText(agreementText);
        findViewById(R.id.tv_negative).setOnClickListener(view -> onDisagreeClicked(this, view));
        findViewById(R.id.tv_positive).setOnClickListener(view -> onAgreeClicked(this, view));
    }

    private static final void onPrivacyClicked(PrivacyDialog dialog, View view) {
        dialog.openUrl(dialog.privacyUrl);
    }

    private static final void onUserAgreementClicked(PrivacyDialog dialog, View view) {
        dialog.openUrl(dialog.userAgreementUrl);
    }

    /**
     * Storing true keeps the dialog due on the next launch; listener.dismiss runs before the
     * dialog closes, so the host can finish first.
     */
    private static final void onDisagreeClicked(PrivacyDialog dialog, View view) {
        Context context = dialog.getContext();
        PrefsUtil.Companion.putValue("isshow", true, context);
        if (dialog.listener != null) {
            dialog.listener.dismiss();
        }
        dialog.dismiss();
    }

    /**
     * Storing false makes SplashActivity skip the dialog and go to MainActivity after its delay
     * from then on.
     */
    private static final void onAgreeClicked(PrivacyDialog dialog, View view) {
        Context context = dialog.getContext();
        PrefsUtil.Companion.putValue("isshow", false, context);
        if (dialog.listener != null) {
            dialog.listener.onAgree();
        }
        dialog.dismiss();
    }

    /**
     * AdUrl carries the page WebActivity loads; the two flags ride along with the intent.
     */
    private final void openUrl(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("AdUrl", url);
        intent.putExtra("IsTitle", true);
        intent.putExtra("IsBack", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);

        Window window = getWindow();
        // With no window, the size and gravity steps below are all skipped; otherwise the dialog
        // wraps its content and is centered.
        WindowManager.LayoutParams layoutParams = window == null ? null : window.getAttributes();

        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.CENTER;
        }
        bindClickListeners();
    }

    /**
     * Callbacks fired by the two buttons: onAgree after agreement, dismiss after refusal.
     */
    public interface PrivacyDialogListener {
        void onAgree();
        void dismiss();
    }
}
