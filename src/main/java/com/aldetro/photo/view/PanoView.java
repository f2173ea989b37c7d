/*
 * Rotatable panel that lets the user pick a panorama capture mode from a segmented button group
 * and passes the choice to its listener. show and dismiss toggle visibility with a slide animation
 * and switch the tint on the owner's pano icon. show also syncs the selected segment from
 * CameraParams.exposureHelper and the rotation from CameraParams.jpegQuality. While attached, the
 * view listens on the event bus for OrientationEvent and counter-rotates itself to match. The
 * listener set through setOnDialogClick is cast to PanoImageListener wherever it is used.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import app.media.CameraParams;
import app.media.CaptureMode;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PanoImageListener;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Panorama mode picker panel.
 */
public class PanoView extends RotateLayout {
    private final String TAG = "PanoView";
    private boolean isInit;
    Context mContext;
    private float uiRotation = 0;
    /**
     * This is null until setOnDialogClick is called, and every click handler and the show/dismiss
     * tinting check for null first. A non-null value must be a PanoImageListener, or the casts
     * throw.
     */
    protected DialogClickListener onDialogClick;
    private SegmentedButtonGroup segmented_pano;
    private SegmentedButton rb_180, rb_330, rb_3x3, rb_3x5,rb_person;

    public interface DialogClickListener {
        void onImageReady(CaptureMode mode);
    }

    public PanoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PanoView(Context context) {
        super(context);
        mContext = context;
    }

    public boolean isShowing() {
        return (getVisibility() == VISIBLE);
    }

    public void show() {
        // Returning early stops a second call from replaying the slide-in animation or resetting
        // the rotation and selected segment.
        if (isShowing()) return;
        if (!isInit) isInit = true;
        setVisibility(VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        setDirection();
        setPanoTypeIV();
        if (onDialogClick != null) {
            PanoImageListener listener = (PanoImageListener) onDialogClick;
            // Highlights the owner's pano icon while the panel is open; dismiss clears the filter
            // with a transparent color.
            listener.owner.panoIcon.setColorFilter(ContextCompat.getColor(listener.owner.activityRef.get(), R.color.app_basis));
        }
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));
    }

    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onDialogClick != null) {
                PanoImageListener listener = (PanoImageListener) onDialogClick;
                listener.owner.panoIcon.setColorFilter(Color.TRANSPARENT);
            }
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }


    /**
     * Consumes every touch, so taps on empty parts of the panel don't fall through to the views
     * underneath.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration on detach, so orientation events only
        // arrive while the view is in a window.
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {

        segmented_pano = findViewById(R.id.segmented_pano);
        rb_180 = findViewById(R.id.rb_180);
        rb_330 = findViewById(R.id.rb_330);
        rb_3x3 = findViewById(R.id.rb_3x3);
        rb_3x5 = findViewById(R.id.rb_3x5);
        rb_person = findViewById(R.id.rb_person);

        //显示3*5
        if (MyApplication.instance.isPartnerBrand() || MyApplication.instance.isResellerBrand() || MyApplication.instance.isOemBrand()) {
            // Other brands keep whatever visibility the layout gives the 3x5 option.
            rb_3x5.setVisibility(View.VISIBLE);
        }

        // Each of the five buttons reports one fixed CaptureMode to the listener; a click is
        // ignored while no listener is set.
        rb_180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    ((PanoImageListener) onDialogClick).onImageReady(CaptureMode.Pano180);
                }
            }
        });

        rb_330.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    ((PanoImageListener) onDialogClick).onImageReady(CaptureMode.Pano330);
                }
            }
        });
        rb_3x3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    ((PanoImageListener) onDialogClick).onImageReady(CaptureMode.Pano3X3);
                }
            }
        });
        rb_3x5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    ((PanoImageListener) onDialogClick).onImageReady(CaptureMode.Pano3X5);
                }
            }
        });
        rb_person.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClick != null) {
                    ((PanoImageListener) onDialogClick).onImageReady(CaptureMode.PanoPerson);
                }
            }
        });
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent mStatusEvent) {
        uiRotation = mStatusEvent.getRotation();
        setDirection();
    }

    /**
     * Maps the UI rotation to an opposite layout angle: 270 gives 90 and 90 gives 270, while 0 and
     * 180 map to themselves. Any other value leaves the current orientation unchanged.
     */
    public void setDirection() {
        if (uiRotation == 0) {
            setOrientation(0, true);
        } else if (uiRotation == 270) {
            setOrientation(90, true);
        } else if (uiRotation == 180) {
            setOrientation(180, true);
        } else if (uiRotation == 90) {
            setOrientation(270, true);
        }
    }

    public void setRotateProAnimation(float toDegrees, float rotation, View viewItem) {
    }

    public void setPanoTypeIV() {
        // Segment indices are Pano180 0, Pano330 1, Pano3X3 2, Pano3X5 3 and PanoPerson 4. A null
        // mode falls back to 0, and any other mode goes to default and keeps the current segment.
        CaptureMode mode = CameraParams.exposureHelper;
        // no mode selected yet: first segment
        if (mode == null) {
            segmented_pano.setPosition(0, false);
            return;
        }
        switch (mode) {
            case Pano330:
                segmented_pano.setPosition(1, false);
                break;
            case PanoPerson:
                segmented_pano.setPosition(4, false);
                break;
            case Pano3X3:
                segmented_pano.setPosition(2, false);
                break;
            case Pano3X5:
                segmented_pano.setPosition(3, false);
                break;
            case Pano180:
                segmented_pano.setPosition(0, false);
                break;
            default:
                break;
        }
    }

    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }
}
