/*
 * Shows a small popup near a tapped point where the user can add media or pick a plain, white or
 * black transition at one position in the clip list. initData reads the position, the media count
 * and the anchor point from the argument bundle, and initView uses the first two to grey out the
 * plain transition button at either end. Each choice is reported to the parent fragment through
 * AddVideoListener, but only when the parent implements it. Media picking starts a picker request,
 * and its result returns through onActivityResult under the same request code 13090. onViewCreated
 * places the window once its size is known.
 */
package com.aldetro.svplayer.clip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.view.BaseDialogFragment;

import java.util.ArrayList;

import app.media.PermissionRequestPool;
import shared.deps.base.app.core.PickerRequest;
import app.media.ImageDecodeOptions;

public class AddVideoDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Position in the clip list that the chosen action applies to; 0 and mediaSize are treated as
     * the two ends.
     */
    public int index;
    /**
     * Anchor point in window coordinates; the popup is centred on posX and its bottom edge rests
     * on posY.
     */
    public float posX, posY;
    public TextView buttonTransition;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_add_video;
    }

    @Override
    public final void initData() {
        // getArguments() must not be null here; every key except MEDIA_SIZE falls back to a
        // default when missing.
        Bundle b = getArguments();
        index = b.getInt("INDEX", 0);
        // With no default given, a missing MEDIA_SIZE reads as 0, so with index 0 the plain
        // transition is treated as an end and disabled.
        mediaSize = b.getInt("MEDIA_SIZE");
        posX = b.getFloat("POS_X", 0f);
        posY = b.getFloat("POS_Y", 0f);
    }

    @Override
    public final void initView(View view) {
        TextView buttonAddVideo = view.findViewById(R.id.bt_add_video_image);
        buttonAddVideo.setOnClickListener(this);
        buttonTransition = view.findViewById(R.id.bt_add_transition);
        buttonTransition.setOnClickListener(this);
        // 首图或尾图不能设置转场
        if (index == 0 || index == mediaSize) buttonTransition.setTextColor(Color.GRAY);
        TextView buttonWhite = view.findViewById(R.id.bt_add_white_transition);
        buttonWhite.setOnClickListener(this);
        TextView buttonBlack = view.findViewById(R.id.bt_add_black_transition);
        buttonBlack.setOnClickListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片和视频之后
        if (requestCode == 13090 && resultCode == Activity.RESULT_OK) {
            // Results are delivered only when this dialog is a child of a fragment implementing
            // AddVideoListener; otherwise the selection is dropped and the dialog stays open.
            Fragment parent = getParentFragment();
            if (parent instanceof AddVideoListener) {
                ((AddVideoListener) parent).onMediaSelected(data.getParcelableArrayListExtra("extra_result_selection_media"), index);
                dismiss();
            }
        }
    }

    /**
     * Number of media items in the list, so an index equal to it means the slot after the last
     * item.
     */
    public int mediaSize;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_add_video_image) {
            // The request is built with this fragment, so forResult(13090) below is answered by
            // the matching check in onActivityResult.
            PickerRequest request = new PickerRequest(new PermissionRequestPool(getActivity(), this));
            ImageDecodeOptions spec = request.spec;
            spec.maxSelectable = Integer.MAX_VALUE;
            spec.spanCount = 4;
            // 图片按 4 秒计入时长，所选视频最多 15 分钟
            spec.imageDuration = 4 * 1000L;
            // 15 * 60 * 1000 = 900000 ms.
            spec.maxVideoDuration = 15 * 60 * 1000L;
            request.forResult(13090);
        } else if (id == R.id.bt_add_transition) {
            // Greying the text does not disable the button, so this check is what actually blocks
            // a plain transition at either end.
            if (index == 0 || index == mediaSize) return;
            Fragment parent = getParentFragment();
            if (!(parent instanceof AddVideoListener)) return;
            ((AddVideoListener) parent).onTransitionSelected(index);
            dismiss();
        } else if (id == R.id.bt_add_white_transition) {
            // White and black transitions have no end check and are allowed at any index.
            Fragment parent = getParentFragment();
            if (!(parent instanceof AddVideoListener)) return;
            ((AddVideoListener) parent).onWhiteTransitionSelected(index);
            dismiss();
        } else if (id == R.id.bt_add_black_transition) {
            Fragment parent = getParentFragment();
            if (!(parent instanceof AddVideoListener)) return;
            ((AddVideoListener) parent).onBlackTransitionSelected(index);
            dismiss();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits until the first draw, when the view has been measured, so getWidth and getHeight
        // return real sizes.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = view.getViewTreeObserver();
                // Removed at once so the window is positioned only once.
                obs.removeOnPreDrawListener(this);
                Dialog dialog = getDialog();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 以左上角为原点定位弹窗
                wlp.gravity = Gravity.LEFT | Gravity.TOP;
                // Example: posX 500 and width 300 give x = 500 - 150 = 350, centring the popup; y
                // = posY - height puts its bottom at the anchor.
                wlp.x = (int) posX - view.getWidth() / 2;
                wlp.y = (int) posY - view.getHeight();
                window.setAttributes(wlp);
                // Returning false cancels this draw pass, so the first frame is drawn at the new
                // position.
                return false;
            }
        });
    }

    public interface AddVideoListener {

        /**
         * 选择了图片或视频之后
         */
        void onMediaSelected(ArrayList paths, int index);

        /**
         * 选择添加转场
         */
        void onTransitionSelected(int index);

        /**
         * 选择白色转场
         */
        void onWhiteTransitionSelected(int index);

        /**
         * 选择黑色转场
         */
        void onBlackTransitionSelected(int index);
    }
}
