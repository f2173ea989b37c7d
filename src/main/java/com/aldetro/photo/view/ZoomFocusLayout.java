/*
 * A camera overlay panel that inflates two vertical seek bars, one for zoom and one for focus, and
 * a bottom toggle that switches between them. The toggle and both seek bars reach the camera
 * activity through the host held by the registered listener, and send it the mode, manual focus
 * and progress values. Each interaction calls showZoomFcousBar, which replaces any pending message
 * 1 on the supplied Handler with a new one five seconds later. setHandler must be called before
 * setSupportsFocus or any tap or drag, because those paths use mHandler directly.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aldetro.photo.velronorGimbal.R;

import app.media.CameraControls;

public class ZoomFocusLayout extends RelativeLayout {
    private RelativeLayout mRlMain;
    private RelativeLayout mRlZoom;
    private RelativeLayout mRlFocus;
    private RelativeLayout mRlBottom;
    private VerticalSeekBar mSeekBarZoom;
    private VerticalSeekBar mSeekBarFocus;
    private RelativeLayout mRlItemMain;
    private ImageView mIvSettingZoomFocus;
    /**
     * True means zoom mode. It starts true, each tap on the bottom area flips it, and it is forced
     * back to true when focus is not supported or the camera cannot set a focus distance.
     */
    private boolean isZoom = true;
    /**
     * Decides whether the focus panel is ever made visible.
     */
    boolean isSupportsFocus;
    /**
     * Carries message 1, the five-second timer that showZoomFcousBar and setSupportsFocus restart.
     */
    private Handler mHandler;
    ZoomFocusListener settingsZFViewListener;
    private Context mContext;

    public ZoomFocusLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_zom_focus_view, this);
        initView();
    }

    public ZoomFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_zom_focus_view, this);
        initView();
    }

    public ZoomFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_zom_focus_view, this);
        initView();
    }

    public void setTopVisibility(int value) {
    }

    /**
     * Every constructor runs this after inflation, so the layout must contain each looked-up id or
     * the casts and listener setup fail.
     */
    private void initView() {
        mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
        mRlZoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        mRlFocus = (RelativeLayout) findViewById(R.id.rl_focus);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mSeekBarZoom = (VerticalSeekBar) findViewById(R.id.seekBar_zoom);
        mSeekBarFocus = (VerticalSeekBar) findViewById(R.id.seekBar_focus);
        mIvSettingZoomFocus = (ImageView) findViewById(R.id.iv_setting_zoom_focus);
        mRlBottom.setOnClickListener(v -> {
            mRlZoom.setVisibility(View.VISIBLE);
            if (isSupportsFocus) {
                mRlFocus.setVisibility(View.VISIBLE);
            }
            // The flip happens before the checks. For example, true becomes false on the first
            // tap, which takes the focus branch below, and the next tap returns to zoom.
            isZoom = !isZoom;
            boolean zoom = isZoom;
            // The cast requires the listener set through setSettingsZFViewListener to be a
            // app.media.ZoomFocusListener, and it must be set before the first tap or the cast target is
            // null.
            CameraControls presenter = ((app.media.ZoomFocusListener) settingsZFViewListener).host;
            if (!zoom) {
                // Focus mode is only entered when the camera allows manual focus
                if (!presenter.activityRef.get().supportsFocusDistance()) {
                    // The flag goes back to zoom and the return skips the presenter and the icon,
                    // but the hide timer is restarted for the panels made visible above.
                    isZoom = true;
                    showZoomFcousBar();
                    return;
                }
                presenter.activityRef.get().setManualFocusMode(true);
            }
            // This is reached only after a successful switch into focus, or on a switch back to
            // zoom.
            presenter.activityRef.get().isZoomMode = zoom;
            // Without focus support the zoom icon stays even if isZoom is false.
            if (isZoom || !isSupportsFocus) {
                mIvSettingZoomFocus.setImageResource(R.mipmap.ic_zoom_yes);
            } else {
                mIvSettingZoomFocus.setImageResource(R.mipmap.ic_focus);
            }
            showZoomFcousBar();
        });
        mSeekBarZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int maxProgress = seekBar.getMax();
                ((app.media.ZoomFocusListener) settingsZFViewListener).host.activityRef.get().setZoomProgress(progress);
                showZoomFcousBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSeekBarFocus.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int maxProgress = seekBar.getMax();
                CameraControls presenter = ((app.media.ZoomFocusListener) settingsZFViewListener).host;
                // Progress is dropped when the camera cannot set a focus distance. The timer is
                // only restarted while in focus mode, so moving this bar in zoom mode does not
                // keep the panel open.
                if (presenter.activityRef.get().supportsFocusDistance()) {
                    presenter.activityRef.get().setFocusProgress(progress);
                }
                if (!isZoom) {
                    showZoomFcousBar();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * True returns the zoom bar and false returns the focus bar. The parameter hides the field of
     * the same name.
     */
    public VerticalSeekBar getSeekBarZoom(boolean isZoom) {
        return isZoom ? mSeekBarZoom : mSeekBarFocus;
    }

    public VerticalSeekBar getmSeekBarFocus() {
        return mSeekBarFocus;
    }

    public VerticalSeekBar getmSeekBarZoom() {
        return mSeekBarZoom;
    }

    public void showZoomFcousBar() {
        // Only INVISIBLE triggers a re-show, because hibeZoomFcousBar uses that state. A panel set
        // to GONE would stay hidden.
        if (mRlZoom.getVisibility() == View.INVISIBLE) {
            mRlZoom.setVisibility(View.VISIBLE);
            if (isSupportsFocus) {
                mRlFocus.setVisibility(View.VISIBLE);
            }
        }
        // Removing before posting means only the latest interaction counts: a drag at 0 s and
        // again at 3 s moves the deadline to 8 s.
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    /**
     * The pending timer is left in place, so a later message 1 can still arrive.
     */
    public void hibeZoomFcousBar() {
        mRlZoom.setVisibility(View.INVISIBLE);
        if (isSupportsFocus) {
            mRlFocus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks this layout's own visibility, not the zoom or focus panels inside it.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setSettingsZFViewListener(ZoomFocusListener settingsZFViewListener) {
        this.settingsZFViewListener = settingsZFViewListener;
    }

    /**
     * Passing true resets the icon but leaves isZoom unchanged. Passing false forces zoom mode.
     * Either way, the zoom panel is shown and the hide timer restarts.
     */
    public void setSupportsFocus(boolean isSupportsFocus) {
        this.isSupportsFocus = isSupportsFocus;
        if (isSupportsFocus) {
            mIvSettingZoomFocus.setImageResource(R.mipmap.ic_zoom_yes);
            mRlFocus.setVisibility(View.VISIBLE);
        } else {
            isZoom = true;
            mIvSettingZoomFocus.setImageResource(R.mipmap.ic_zoom_no);
            mRlFocus.setVisibility(View.INVISIBLE);
        }
        mRlZoom.setVisibility(View.VISIBLE);
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    /**
     * Has no members. The handlers cast the registered instance to app.media.ZoomFocusListener to
     * reach its host.
     */
    public interface ZoomFocusListener {
    }

}
