package com.aldetro.SVKitSimple.widgets.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldetro.svkit.basic.entity.StickerEntity;

import java.util.ArrayList;
import java.util.List;

import app.media.PlaybackPositionProvider;

/**
 * Over the preview: the stickers added to the video, each shown while the player's position is
 * inside its time range. While touchable, a tap on one gives it the focus (frame and handles) and
 * tells the focus listener; dragging moves it; its delete handle takes it off.
 */
public class AnimateStickerView extends View {
    /** Told of changes to the stickers; the preview's listener needs no callback. */
    public interface StickerListener {
    }

    public interface OnStickerFocusListener {
        /** sticker is null when no sticker has the focus any more. */
        void onStickerFocus(StickerEntity sticker);
    }

    private final List<StickerItem> items = new ArrayList<>();
    private StickerItem focused;
    private PlaybackPositionProvider player;
    private OnStickerFocusListener focusListener;
    private StickerListener stickerListener;
    private boolean canTouch = true;
    private float lastX, lastY;

    public AnimateStickerView(Context context) {
        super(context);
    }

    public AnimateStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(PlaybackPositionProvider player) {
        this.player = player;
    }

    public void setOnStickerFocusListener(OnStickerFocusListener listener) {
        this.focusListener = listener;
    }

    public void setStickerChangeListener(StickerListener listener) {
        this.stickerListener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        if (!canTouch) {
            setFocus(null);
        }
    }

    /** Shows the sticker's first image in the middle of the view and gives it the focus. */
    public void addSticker(StickerEntity entity) {
        List<String> images = entity.getStickers();
        Bitmap bitmap = images == null || images.isEmpty() ? null : BitmapFactory.decodeFile(images.get(0));
        if (bitmap == null) {
            return;
        }
        StickerItem item = new StickerItem(getContext());
        item.entity = entity;
        item.centerBitmap(bitmap, this);
        items.add(item);
        setFocus(item);
    }

    private boolean isShown(StickerItem item) {
        if (player == null) {
            return true;
        }
        int position = player.getCurrentPosition();
        int start = item.entity.getStartTime();
        return position >= start && position <= start + item.entity.getDurationTime();
    }

    private void setFocus(StickerItem item) {
        if (focused == item) {
            return;
        }
        if (focused != null) {
            focused.controlsVisible = false;
        }
        focused = item;
        if (item != null) {
            item.controlsVisible = true;
        }
        if (focusListener != null) {
            focusListener.onStickerFocus(item == null ? null : item.entity);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items) {
            if (isShown(item)) {
                item.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (focused != null && isShown(focused) && focused.deleteHandleRect.contains(x, y)) {
                    items.remove(focused);
                    setFocus(null);
                    return true;
                }
                StickerItem hit = null;
                // The last drawn is on top.
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    StickerItem item = items.get(i);
                    if (isShown(item) && item.stickerRect.contains(x, y)) {
                        hit = item;
                    }
                }
                setFocus(hit);
                lastX = x;
                lastY = y;
                return hit != null;
            case MotionEvent.ACTION_MOVE:
                if (focused != null) {
                    focused.translate(x - lastX, y - lastY);
                    focused.updateMatrixValues();
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return focused != null;
            default:
                return focused != null;
        }
    }
}
