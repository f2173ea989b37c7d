/*
 * Collects one line of subtitle text and turns it into a sticker entity passed to EditVideoModel,
 * or runs the auto-subtitle branch through the presenter view's callbacks. initView wires the text
 * field, the three buttons and the soft keyboard. submitSubtitle checks the text, builds a time
 * window of up to one second at the playback position, then closes the panel before handing the
 * entity on. onCreate turns subtitle focusing off in the shared settings and onDestroy turns it
 * back on, so it stays off while this panel exists. closeAddPanel, which hides the keyboard and
 * pops the back stack, ends both success paths.
 */
package com.aldetro.svplayer.subtitle.fragment;

import app.media.ScreenUtils;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.data.StickerResultEntity;
import com.aldetro.svplayer.subtitle.view.TouchEditText;

import app.media.AutoSubtitleCallback;
import app.media.Parameterized;
import app.media.CallbackDispatcher2;
import app.media.EditVideoModel;
import app.media.LoadingDialog;
import app.media.OutputWrapper;
import app.media.KeyboardHeightObserver;
import app.media.Preconditions;
import app.media.SettingsRegistry;
import app.media.SubtitleCancelListener;
import app.media.SubtitleKeyListener;
import app.media.SubtitleTextWatcher;
import app.media.ToastUtil;

public class AddSubtitleFragment extends BaseFragment implements AutoSubtitleCallback, View.OnClickListener, KeyboardHeightObserver {

    /**
     * Created lazily on the first showLoading and reused after that.
     */
    public LoadingDialog loadingDialog;
    public TouchEditText inputEditText;
    public ImageView clearButton;

    /**
     * Built in initData around this fragment; its view field is cast to AutoSubtitleCallback in
     * onClick and cleared in onDestroy.
     */
    public OutputWrapper subtitlePresenter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_subtitle_add;
    }

    @Override
    public final void onLayoutChanged(int top, int bottom) {
        // The layout callback can come before the view exists or after it is gone; then there is
        // nothing to pad.
        final View view = getView();
        if (view == null) return;
        // Only the bottom padding changes: 10dp in pixels plus the reported top value, so with a
        // top of 600 and 10dp equal to 30 px it becomes 630 px.
        view.setPadding(
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), ScreenUtils.dpToPx(10.0F) + top
        );
    }

    @Override
    public final void initData() {
        subtitlePresenter = new OutputWrapper(this);
    }

    @Override
    public final void initView(View view) {
        inputEditText = view.findViewById(R.id.fragment_subtitle_et_input);
        inputEditText.addTextChangedListener(new SubtitleTextWatcher(this));
        TextView autoTextView = view.findViewById(R.id.fragment_subtitle_tv_auto);
        autoTextView.setOnClickListener(this);
        ImageView confirmButton = view.findViewById(R.id.fragment_subtitle_iv_confirm);
        confirmButton.setOnClickListener(this);
        clearButton = view.findViewById(R.id.fragment_subtitle_iv_clear);
        clearButton.setOnClickListener(this);
        // showSoftInput works on the focused field, so focus is requested first.
        inputEditText.requestFocus();
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // The root view and touch-outside callback given here are both released in onDestroy.
        inputEditText.setEditView(view);
        inputEditText.setTouchOutSideCallBack(new CallbackDispatcher2(this, 1));
        inputEditText.setOnKeyListener(new SubtitleKeyListener(this));
    }

    /**
     * Does nothing without an activity; empty text or text over 18 characters shows a toast and
     * returns without adding anything.
     */
    public final void submitSubtitle() {
        if (getActivity() == null) return;
        CharSequence inputSub = inputEditText.getText();
        if (TextUtils.isEmpty(inputSub)) {
            ToastUtil.showToast("请输入文字");
            return;
        }
        if (inputSub.length() > 18) {
            ToastUtil.showToast("输入文字不能超过18个字");
            return;
        }
        Context activity = getActivity();
        StickerResultEntity entity = new StickerResultEntity();
        int endTime = SettingsRegistry.getSettings().getDuration();
        int startTime = SettingsRegistry.getSettings().getCurrentPosition();
        // One second from the current position, moved back when it would run past the end
        int defaultEnd = startTime + 1000;
        if (defaultEnd < endTime) {
            endTime = defaultEnd;
        }
        // Keeps a span of at least one second where the video allows it: with duration 10000 and
        // position 9500 the end stays 10000 and the start moves to 9000; with duration 600 the
        // start becomes 0 and the span is 600.
        if (endTime - startTime < 1000) {
            if (endTime < 1000) {
                startTime = 0;
            } else {
                startTime = endTime - 1000;
            }
        }
        entity.setStartTime(startTime);
        entity.setDurationTime(endTime - startTime);
        entity.setMaxLines(1);
        // Input is at most 18 characters by this point, so the line width equals the text length.
        entity.setMaxWordsPerLine(inputSub.length() <= 50 ? inputSub.length() : 50);
        entity.setText(inputSub.toString());
        // 20sp is converted to pixels with the activity's display metrics and truncated to an int.
        entity.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0F,
                activity.getResources().getDisplayMetrics()));
        entity.setTextColor(activity.getResources().getColor(R.color.color_text_white));
        entity.setShadowColor(0);
        entity.setShadowRadius(5);
        entity.setShadowDx(0);
        entity.setShadowDx(0);
        // The panel closes first, so the keyboard is hidden and this fragment popped before the
        // model receives the text.
        closeAddPanel();
        EditVideoModel.getInstance().onAddText(entity);
    }

    public final void closeAddPanel() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }
        // getFragmentManager is null once the fragment is detached, in which case nothing is
        // popped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public final void showToast(String message) {
        // Custom centered toast with a long duration, used only for the auto-subtitle results.
        Toast toast = new Toast(getContext());
        View toastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_auto_subtitle_result, null);
        TextView textView = toastView.findViewById(R.id.toast_auto_subtitle_tv_tips);
        textView.setText(message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.fragment_subtitle_iv_confirm) {
            submitSubtitle();
        } else if (view.getId() == R.id.fragment_subtitle_iv_clear) {
            inputEditText.setText("");
        } else if (view.getId() == R.id.fragment_subtitle_tv_auto) {
            // Loading is shown, then inside the try it is hidden and success reported; any
            // exception reports failure instead. The presenter's view is re-read before each step
            // because onDestroy sets it to null.
            if (getActivity() == null) return;
            Parameterized baseView = subtitlePresenter.view;
            if (baseView != null) {
                ((AutoSubtitleCallback) baseView).showLoading();
            }
            try {
                baseView = subtitlePresenter.view;
                if (baseView != null) {
                    ((AutoSubtitleCallback) baseView).hideLoading();
                    ((AutoSubtitleCallback) subtitlePresenter.view).onGenerateSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                baseView = subtitlePresenter.view;
                if (baseView != null) {
                    ((AutoSubtitleCallback) baseView).hideLoading();
                    ((AutoSubtitleCallback) subtitlePresenter.view).onGenerateFailed();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        inputEditText.setEditView(null);
        inputEditText.setTouchOutSideCallBack(null);
        // With the view cleared, the null checks in onClick skip every callback.
        subtitlePresenter.view = null;
        super.onDestroy();
        // Pairs with onCreate, which turned focusing off for the lifetime of this panel.
        SettingsRegistry.getSettings().setSubtitleFocusable(true);
    }

    @Override
    public final void showLoading() {
        // The dialog is only created when a context is available, and its cancel listener is
        // attached once at creation.
        if (loadingDialog == null && getContext() != null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setOnCancelListener(new SubtitleCancelListener(this));
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onGenerateFailed() {
        showToast("生成字幕失败");
    }

    @Override
    public final void onGenerateSuccess() {
        showToast("生成字幕成功");
        // Adds a subtitle with a null argument to the model, then leaves the panel.
        EditVideoModel.getInstance().addSubtitle(null);
        closeAddPanel();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsRegistry.getSettings().setSubtitleFocusable(false);
    }
}
