/*
 * Edits the rotation and mirroring of one MediaBean. initView copies the bean's theta and mirror
 * flags into fields and sets the flip buttons' selected state. Each click updates those fields,
 * writes the result straight back to the bean, stops playback through SettingsRegistry and turns
 * off looping for videoIndex in EditVideoModel. mediaBean and videoIndex must be assigned before
 * initView runs, because initView reads mediaBean at once.
 */
package com.aldetro.svplayer.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.common.view.BaseFragment;

import app.media.EditVideoModel;
import app.media.SettingsRegistry;
import app.media.ToastUtil;

public class AdjustFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Degrees added or subtracted per rotate tap; set to 90 by the constructor.
     */
    public final int rotateStep;
    /**
     * Kept within 0 to 359 by the rotate handlers, so the bean's theta wraps instead of growing
     * without limit.
     */
    public int rotation = 0;
    public boolean horizontalFlipped;
    public boolean verticalFlipped;
    public MediaBean mediaBean;
    public int videoIndex;
    public ImageView horizontalFlipView;
    public ImageView verticalFlipView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adjust;
    }

    @Override
    public void initView(View rootView) {
        rootView.setPadding(0, 0, 0, 0);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_ok).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ok_all).setOnClickListener(this);
        rootView.findViewById(R.id.tv_reset).setOnClickListener(this);
        rootView.findViewById(R.id.iv_left_rotate).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_rotate).setOnClickListener(this);
        // Starts from the bean's stored angle, so later taps rotate relative to it rather than
        // from zero.
        rotation = mediaBean.getTheta();

        horizontalFlipView = rootView.findViewById(R.id.iv_horizon_flip);
        int mirrorHorizontal = mediaBean.getMirrorHorizontal();
        // The bean stores mirroring as an int, and only 1 counts as flipped; any other value reads
        // as not flipped.
        horizontalFlipped = mirrorHorizontal == 1;
        horizontalFlipView.setSelected(horizontalFlipped);
        horizontalFlipView.setOnClickListener(this);

        verticalFlipView = rootView.findViewById(R.id.iv_vertical_flip);
        int mirrorVertical = mediaBean.getMirrorVertical();
        verticalFlipped = mirrorVertical == 1;
        verticalFlipView.setSelected(verticalFlipped);
        verticalFlipView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        /*----------------返回键/完成键-----------------*/
        if (vid == R.id.iv_back||vid==R.id.iv_ok) {
            // back to last page
            FragmentManager manager = getFragmentManager();
            // getFragmentManager returns null when the fragment is not attached; the click is then
            // ignored.
            if (manager == null) {
                return;
            }
            manager.popBackStack();
            return;
        }
        /*----------------全部应用-----------------*/
        if (vid == R.id.tv_ok_all) {
            // Copies this bean's frame effects to every item through EditVideoModel; the fields
            // here stay as they are.
            ToastUtil.showToast(getResources().getString(R.string.all_apply));
            EditVideoModel.getInstance().applyAllFrameEffects(mediaBean);
            SettingsRegistry.getSettings().stop();
            return;
        }
        /*----------------还原-----------------*/
        if (vid == R.id.tv_reset) {
            // Clears both flips and the rotation in the fields, the bean and the buttons together,
            // so all three stay in step. There is no return, but the branches below test other
            // ids, so none of them run.
            horizontalFlipped = false;
            verticalFlipped = false;
            rotation = 0;
            mediaBean.setTheta(rotation);
            mediaBean.setMirrorHorizontal(0);
            mediaBean.setMirrorVertical(0);
            horizontalFlipView.setSelected(horizontalFlipped);
            verticalFlipView.setSelected(verticalFlipped);
            ToastUtil.showToast(getResources().getString(R.string.video_reset));
            SettingsRegistry.getSettings().stop();
            EditVideoModel.getInstance().setLoopVideo(videoIndex, false);
        }
        /*----------------向左旋转-----------------*/
        if (vid == R.id.iv_left_rotate) {
            // Java's % keeps the sign of the left operand: rotating left from 0 gives (0 - 90) %
            // 360 = -90, and the next step adds 360 to reach 270.
            rotation = (rotation - rotateStep) % 360;
            rotation = rotation < 0 ? rotation + 360 : rotation;
            mediaBean.setTheta(rotation);
            SettingsRegistry.getSettings().stop();
            EditVideoModel.getInstance().setLoopVideo(videoIndex, false);
            return;
        }
        /*----------------向右旋转-----------------*/
        if (vid == R.id.iv_right_rotate) {
            // With a non-negative angle the sum stays positive, so % alone wraps it: 270 + 90 =
            // 360 becomes 0.
            rotation = (rotation + rotateStep) % 360;
            mediaBean.setTheta(rotation);
            SettingsRegistry.getSettings().stop();
            EditVideoModel.getInstance().setLoopVideo(videoIndex, false);
            return;
        }
        /*----------------水平翻转-----------------*/
        if (vid == R.id.iv_horizon_flip) {
            // Toggles the flag, stores it in the bean as 1 or 0, and mirrors it in the button's
            // selected state.
            horizontalFlipped = !horizontalFlipped;
            int mirrorHorizontal = horizontalFlipped ? 1 : 0;
            mediaBean.setMirrorHorizontal(mirrorHorizontal);
            horizontalFlipView.setSelected(horizontalFlipped);
            SettingsRegistry.getSettings().stop();
            EditVideoModel.getInstance().setLoopVideo(videoIndex, false);
            return;
        }
        /*----------------垂直翻转-----------------*/
        if (vid == R.id.iv_vertical_flip) {
            verticalFlipped = !verticalFlipped;
            int mirrorVertical = verticalFlipped ? 1 : 0;
            mediaBean.setMirrorVertical(mirrorVertical);
            verticalFlipView.setSelected(verticalFlipped);
            SettingsRegistry.getSettings().stop();
            EditVideoModel.getInstance().setLoopVideo(videoIndex, false);
        }
    }

    /**
     * Sets the rotation step to 90 degrees.
     */
    public AdjustFragment() {
        rotateStep = 90;
    }
}
