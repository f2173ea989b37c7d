/*
 * Shows a non-cancelable agreement dialog that puts the app name into its body text and turns the
 * bracketed document titles into clickable, colored links. getInstance supplies one process-wide
 * instance. showPolicy skips the dialog once the stored acceptance flag is set, and returns early
 * while shown is true. The dismiss listener receives this instance, and the OK and cancel
 * listeners receive the dialog and the caller's PolicyListener, with OK also getting the context.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

public final class PrivacyPolicyDialog {
    public final String permissionTip;//申请权限说明文字
    public String policyText;//内容
    public static volatile PrivacyPolicyDialog instance;
    public boolean shown;

    /**
     * 获取单例
     */
    public static PrivacyPolicyDialog getInstance() {
        // Double-checked locking; because instance is volatile, the unlocked first read sees a
        // fully built object.
        if (instance == null) {
            synchronized (PrivacyPolicyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyDialog();
                }
            }
        }
        return instance;
    }

    public PrivacyPolicyDialog() {
        policyText = "欢迎使用%s！\n我们将通过《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n\n您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
                "如您同意，请点击“同意并继续”开始接受我们的服务。";
        permissionTip = "应用需要下列权限才可以正常使用";
        shown = false;
    }

    /**
     * 显示协议信息
     *
     * @param appName 应用名称
     */
    public void showPolicy(final Context context, String title, final String appName, PolicyListener policyListener) {
        if (shown) {
            return;
        }
        // If acceptance is already stored as the boolean "rule" in the "rule" preferences,
        // agreement is reported at once and nothing is shown; a null listener simply gets no
        // callback.
        if (context.getSharedPreferences("rule", Context.MODE_PRIVATE).getBoolean("rule", false)) {
            if (policyListener != null) {
                policyListener.onResult(true);
            }
            return;
        }
        //初始化内容=填入应用名称到内容
        policyText = String.format(policyText, appName);
        //弹窗对象
        final Dialog dialog = new Dialog(context, R.style.POLICY_DIALOG);
        // Neither outside touches nor the back key can close the dialog, so the user has to pick a
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_rule);
        dialog.setOnDismissListener(new DismissFlagListener(this));
        dialog.show();
        shown = true;
        //确认 取消按钮对象
        TextView tvOK = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvText = (TextView) dialog.findViewById(R.id.tv_text);
        tvTitle.setText(title);

        // Link ranges include both brackets: for the text a《b》c, posS1 = 1 and posE1 = 4, covering
        // 《b》. posS2 searches only after the first 《 and is -1 when the text has a single title.
        int posS1 = policyText.indexOf("《");
        int posE1 = policyText.indexOf("》") + 1;
        int posS2 = policyText.indexOf("《", posS1 + 1);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(policyText);

        //设置部分文字点击事件
        ClickableSpan clickableSpan = new LinkClickSpan(policyListener);
        //设置部分文字点击事件
        style.setSpan(clickableSpan, posS1, posE1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(style);

        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.link));
        style.setSpan(foregroundColorSpan, posS1, posE1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes ClickableSpan regions respond to taps in a TextView.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(style);
        // The second range runs from the second 《 to the last 》 in the text and uses LinkSpan
        // instead of LinkClickSpan.
        if (posS2 != -1) {
            //设置部分文字点击事件
            ClickableSpan clickableSpan1 = new LinkSpan(policyListener);

            //设置部分文字点击事件
            style.setSpan(clickableSpan1, posS2, policyText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setText(style);

            //设置部分文字颜色
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.link));
            style.setSpan(foregroundColorSpan1, posS2, policyText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            tvText.setText(style);
        }
        //确认监听事件
        tvOK.setOnClickListener(new RuleDialogListener(this, dialog, policyListener, context));
        //取消监听事件
        tvCancel.setOnClickListener(new DialogCancelListener(dialog, policyListener));

    }

    /**
     * 协议内容内部方法  用来获取点击事件
     */
    public interface PolicyListener {
        /**
         * onResult(true) is also called directly when acceptance is already stored.
         */
        void onResult(boolean agree);
        void onAgree();
        void onDisagree();
    }

}
