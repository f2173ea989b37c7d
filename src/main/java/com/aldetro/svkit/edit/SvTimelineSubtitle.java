/*
 * Turns a subtitle entity into timed captions and draws the ones active at a given time. refresh
 * builds one styled StickerEntity per cue and wraps each in an SvTimelineCaption, then swaps in
 * the new list. Cues come from the entity's in-memory XunFeiSubTitle list when that list is
 * non-null, and otherwise from parsing its SRT file. updateSubTitleEntity passes the change to
 * HandlerBridge.runAndWait on the player's message handler, and updateSubTitleEntityInner stops
 * playback, replaces the entity, rebuilds the captions and requests a render. draw walks the
 * current list on each call.
 */
package com.aldetro.svkit.edit;

import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.XunFeiSubTitle;

import java.util.ArrayList;
import java.util.List;

import app.media.HandlerBridge;
import app.media.SrtEntry;
import app.media.SrtParser;
import app.media.TextStyleCache;
import app.media.TaskRunnable;

@Keep
public class SvTimelineSubtitle extends SvFx {
    private SubTitleEntity subTitleEntity;
    private TextStyleCache captionManager;
    /**
     * Each refresh replaces this list as a whole. It is never null after construction, because
     * refresh always assigns a fresh list, which is empty when there are no cues.
     */
    private List<SvTimelineCaption> listCaption;

    public SvTimelineSubtitle(PlayerContext context, SvTimeline svTimeline, SubTitleEntity subTitleEntity, TextStyleCache captionManager) {
        super(context, svTimeline);
        this.subTitleEntity = subTitleEntity;
        this.captionManager = captionManager;
        // Built here so that draw has a list to iterate before any update arrives.
        refresh();
    }

    public void init() {
    }

    public void destroy() {
    }

    private void refresh() {
        ArrayList<SvTimelineCaption> captions = new ArrayList<>();
        List<StickerEntity> listSticker = null;

        SubTitleEntity subTitleEntity = this.subTitleEntity;
        if (subTitleEntity != null) {
            List<XunFeiSubTitle> subTitles = subTitleEntity.getSubTitles();
            // Cues are built if either source is present. When both are present, the in-memory
            // list wins and the SRT path is ignored. A null entity, or an empty path with a null
            // list, leaves listSticker null and yields no captions.
            if (!TextUtils.isEmpty(subTitleEntity.getSrtFile()) || subTitles != null) {
                if (subTitles!=null) {
                    //如果本地有讯飞字幕
                    listSticker = new ArrayList<>();
                    for (int j = 0; j < subTitles.size(); j++) {
                        XunFeiSubTitle si = subTitles.get(j);

                        StickerEntity stickerItem = new StickerEntity();
                        // A size of zero or below falls back to 24, so an unset size of 0 renders
                        // at 24.
                        if (subTitleEntity.getTextSize() <= 0) {
                            stickerItem.setTextSize(24.0f);
                        } else {
                            stickerItem.setTextSize(subTitleEntity.getTextSize());
                        }

                        stickerItem.setTextColor(subTitleEntity.getTextColor());
                        stickerItem.setTextFont(subTitleEntity.getTextFont());
                        stickerItem.setMaxLines(subTitleEntity.getMaxLines());
                        stickerItem.setMaxWordsPerLine(subTitleEntity.getMaxWordsPerLine());
                        stickerItem.setShadowRadius(subTitleEntity.getShadowRadius());
                        stickerItem.setShadowColor(subTitleEntity.getShadowColor());
                        stickerItem.setShadowDx(subTitleEntity.getShadowDx());
                        stickerItem.setShadowDy(subTitleEntity.getShadowDy());
                        stickerItem.setGravity(subTitleEntity.getGravity());

                        // Cue bounds arrive as decimal strings, and Integer.parseInt throws
                        // NumberFormatException on anything else, which ends refresh before
                        // listCaption is assigned. For bg "1500" and ed "3200", the caption starts
                        // at 1500 and lasts 1700.
                        int start = Integer.parseInt(si.getBg());
                        int end = Integer.parseInt(si.getEd());
                        stickerItem.setStartTime(start);
                        stickerItem.setDurationTime(end - start);

                        stickerItem.setText(si.getOnebest());
                        // Each id is 10000 times (cue count + 1), plus 1 + j, so three cues give
                        // 40001, 40002 and 40003. Ids differ within one list because j does.
                        stickerItem.setStickerId("" + (10000 * (subTitles.size() + 1) + 1 + j));
                        listSticker.add(stickerItem);
                    }
                } else {
                    // otherwise the captions come from the SRT file
                    ArrayList<SrtEntry> srtEntries = SrtParser.parseSrtFile(subTitleEntity.getSrtFile());
                    // A null or empty parse result leaves listSticker null, so the entity yields
                    // no captions.
                    if (srtEntries != null && srtEntries.size() > 0) {
                        listSticker = new ArrayList<>();
                        for (int j = 0; j < srtEntries.size(); j++) {
                            SrtEntry entry = srtEntries.get(j);

                            StickerEntity stickerItem = new StickerEntity();
                            if (subTitleEntity.getTextSize() <= 0) {
                                stickerItem.setTextSize(24.0f);
                            } else {
                                stickerItem.setTextSize(subTitleEntity.getTextSize());
                            }

                            stickerItem.setTextColor(subTitleEntity.getTextColor());
                            stickerItem.setTextFont(subTitleEntity.getTextFont());
                            stickerItem.setMaxLines(subTitleEntity.getMaxLines());
                            stickerItem.setMaxWordsPerLine(subTitleEntity.getMaxWordsPerLine());
                            stickerItem.setShadowRadius(subTitleEntity.getShadowRadius());
                            stickerItem.setShadowColor(subTitleEntity.getShadowColor());
                            stickerItem.setShadowDx(subTitleEntity.getShadowDx());
                            stickerItem.setShadowDy(subTitleEntity.getShadowDy());
                            stickerItem.setGravity(subTitleEntity.getGravity());

                            stickerItem.setStartTime(entry.startTime);
                            stickerItem.setDurationTime(entry.endTime - entry.startTime);

                            stickerItem.setText(entry.text);
                            stickerItem.setStickerId("" + (10000 * (srtEntries.size() + 1) + 1 + j));
                            listSticker.add(stickerItem);
                        }
                    }
                }
            }
        }
        if (listSticker != null) {
            for (StickerEntity s : listSticker) {
                SvTimelineCaption svTimelineCaption = new SvTimelineCaption(playerContext, svTimeline, s, captionManager);
                captions.add(svTimelineCaption);
            }
        }
        // Assigned only after every caption is built, so the field goes from the old list straight
        // to the complete new one.
        listCaption = captions;
    }

    public void updateSubTitleEntity(SubTitleEntity subTitleEntity) {
        // The update is passed with this subtitle to HandlerBridge.runAndWait on the player's
        // message handler, rather than being applied on the calling thread.
        HandlerBridge.runAndWait(playerContext.mMsgHandler, new TaskRunnable(10, this, subTitleEntity));
    }

    public static void applySubTitleUpdate(SvTimelineSubtitle t, SubTitleEntity subTitleEntity) {
        t.updateSubTitleEntityOnHandler(subTitleEntity);
    }

    private void updateSubTitleEntityOnHandler(SubTitleEntity subTitleEntity) {
        updateSubTitleEntityInner(subTitleEntity);
    }

    private void updateSubTitleEntityInner(SubTitleEntity subTitleEntity) {
        // Playback is stopped before the entity and caption list change. A render is requested
        // after refresh so that the shown frame picks up the new captions.
        playerContext.stopInner();
        this.subTitleEntity = subTitleEntity;
        refresh();
        playerContext.requestRender(svTimeline);
    }

    public void draw(long time, Canvas canvas) {
        // Every caption whose hasDraw accepts the time is drawn, in cue order, so overlapping cues
        // are all drawn.
        for (SvTimelineCaption svTimelineCaption : listCaption) {
            if (svTimelineCaption.hasDraw(time)) {
                svTimelineCaption.draw(time, canvas);
            }
        }
    }
}
