package com.aldetro.svkit.edit;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.middle.SvAudioPlayer;

import java.util.ArrayList;
import java.util.List;

import app.media.BufferConfig;
import app.media.ClipCallbackTask;
import app.media.HandlerBridge;
import app.media.RenderTarget2;
import app.media.TextStyleCache;

/**
 * One edit: a video track of clips (with their transitions and filters), the audio player of its audio tracks, and
 * the captions, stickers and subtitles drawn over the video, in a frame of the resolution's size. draw(timeMs) makes
 * the frame at timeMs in mDefaultFrameBuffer (on the player's GL thread), which the window shows and the save
 * encodes. Times are in ms.
 */
@Keep
public class SvTimeline {
    public final PlayerContext playerContext;
    public final SvVideoResolution resolution;
    public final int fps;
    public int mBufferWidth;
    public int mBufferHeight;
    public RenderTarget2 mDefaultFrameBuffer;
    public volatile RenderTarget2 mRenderFrameBuffer;
    public final ResourcePrepare mResourcePrepare;

    private final SvVideoTrack videoTrack;
    private final SvAudioPlayer audioPlayer;
    private final TextStyleCache captionManager;

    public SvTimeline(PlayerContext playerContext, SvVideoResolution resolution) {
        this.playerContext = playerContext;
        this.resolution = resolution;
        this.fps = resolution.fps;
        this.mBufferWidth = resolution.width;
        this.mBufferHeight = resolution.height;
        this.mResourcePrepare = new ResourcePrepare(playerContext, playerContext.mGLShareEnvironment);
        this.audioPlayer = new SvAudioPlayer(this);
        this.videoTrack = new SvVideoTrack(playerContext, this);
        this.captionManager = new TextStyleCache(playerContext, this);
    }

    /** On the GL thread once the timeline exists: its frame buffer, and the caption layer's window. */
    public static void onGlCreated(PlayerContext playerContext, SvTimeline timeline) {
        timeline.mDefaultFrameBuffer = new RenderTarget2(new BufferConfig(timeline.mBufferWidth, timeline.mBufferHeight));
        timeline.mDefaultFrameBuffer.allocate();
        timeline.mRenderFrameBuffer = timeline.mDefaultFrameBuffer;
        timeline.captionManager.renderer.started = true;
        timeline.mResourcePrepare.regist(timeline.captionManager.renderer);
    }

    public SvVideoTrack getVideoTrack() {
        return videoTrack;
    }

    public SvAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public int getWidth() {
        return mBufferWidth;
    }

    public int getHeight() {
        return mBufferHeight;
    }

    /** The end of the last clip. */
    public long getDuration() {
        return videoTrack.getDuration();
    }

    /** The playing position in ns, the clock the audio follows. */
    public long getAccurateTimeNs() {
        return playerContext.getCurrentPosition() * 1000000L;
    }

    /** The frame at timeMs: the clips (and transitions) into mDefaultFrameBuffer, then the caption layer over them. */
    public void draw(long timeMs) {
        RenderTarget2 frameBuffer = mDefaultFrameBuffer;
        frameBuffer.attachTexture();
        frameBuffer.clear();
        videoTrack.draw(timeMs, frameBuffer);
        SvWindow layer = captionManager.renderer;
        if (layer.surface != null && hasOverlay(timeMs)) {
            Canvas canvas = layer.surface.lockCanvas(null);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            synchronized (captionManager.captions) {
                for (SvTimelineCaption caption : captionManager.captions) {
                    if (caption.hasDraw(timeMs)) {
                        caption.draw(timeMs, canvas);
                    }
                }
            }
            synchronized (captionManager.subtitles) {
                for (SvTimelineSubtitle subtitle : captionManager.subtitles) {
                    subtitle.draw(timeMs, canvas);
                }
            }
            synchronized (captionManager.stickers) {
                for (SvTimelineSticker sticker : captionManager.stickers.values()) {
                    if (sticker.hasDraw(timeMs)) {
                        sticker.draw(timeMs, canvas);
                    }
                }
            }
            layer.canvas = canvas;
            frameBuffer.bindFramebuffer();
            layer.drawFrame(frameBuffer);
        }
    }

    private boolean hasOverlay(long timeMs) {
        return !captionManager.captions.isEmpty() || !captionManager.subtitles.isEmpty() || !captionManager.stickers.isEmpty();
    }

    public SvTimelineCaption addCaption(StickerEntity stickerEntity) {
        SvTimelineCaption caption = new SvTimelineCaption(playerContext, this, stickerEntity, captionManager);
        synchronized (captionManager.captions) {
            captionManager.captions.add(caption);
        }
        playerContext.requestRender(this);
        return caption;
    }

    public List<SvTimelineCaption> getAllCaptions() {
        synchronized (captionManager.captions) {
            return new ArrayList<>(captionManager.captions);
        }
    }

    public SvTimelineCaption getCaptionById(int id) {
        synchronized (captionManager.captions) {
            for (SvTimelineCaption caption : captionManager.captions) {
                if (caption.getStickEntity() != null && caption.getStickEntity().getId() == id) {
                    return caption;
                }
            }
        }
        return null;
    }

    public void removeAllCaption() {
        synchronized (captionManager.captions) {
            captionManager.captions.clear();
        }
        playerContext.requestRender(this);
    }

    /** A sticker from its entity's image frames, made on the message thread; null when they can't be read. */
    public SvTimelineSticker addSticker(StickerEntity stickerEntity) {
        SvTimelineSticker sticker = (SvTimelineSticker) HandlerBridge.postAndWait(playerContext.mMsgHandler,
                new ClipCallbackTask(1, captionManager, stickerEntity));
        playerContext.requestRender(this);
        return sticker;
    }

    public SvFx getStickerByIndex(int index) {
        synchronized (captionManager.stickers) {
            int i = 0;
            for (SvTimelineSticker sticker : captionManager.stickers.values()) {
                if (i++ == index) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /** Drops the sticker stored under this id, on the message thread; an unknown id changes nothing. */
    public void removeStickerById(int id) {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, () -> {
            playerContext.stopInner();
            synchronized (captionManager.stickers) {
                captionManager.stickers.remove(id);
            }
        });
        playerContext.requestRender(this);
    }

    public SvTimelineSubtitle addSubTitle(SubTitleEntity subTitleEntity) {
        SvTimelineSubtitle subtitle = new SvTimelineSubtitle(playerContext, this, subTitleEntity, captionManager);
        synchronized (captionManager.subtitles) {
            captionManager.subtitles.add(subtitle);
        }
        playerContext.requestRender(this);
        return subtitle;
    }

    public void removeAllSubtitle() {
        synchronized (captionManager.subtitles) {
            captionManager.subtitles.clear();
        }
        playerContext.requestRender(this);
    }

    /** Releases the clips, the audio and the frame buffer; the player forgets the timeline. */
    public void release() {
        playerContext.removeTimeline(this);
        videoTrack.release();
        audioPlayer.release();
        mResourcePrepare.reset();
        playerContext.mGLHandler.post(() -> {
            if (mDefaultFrameBuffer != null) {
                mDefaultFrameBuffer.release();
                mDefaultFrameBuffer = null;
            }
        });
    }
}
