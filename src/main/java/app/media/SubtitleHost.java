/*
 * Contract for a component holding timeline captions and sticker entities: it exposes the caption
 * list and the current stickers, sets or clears subtitle focus, toggles focusability, and accepts
 * new text and subtitle entities.
 */
package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.edit.SvTimelineCaption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface SubtitleHost {

    CopyOnWriteArrayList<SvTimelineCaption> getAllSubtitles();

    void setFocusedSubtitle(StickerEntity stickerEntity);

    void clearAllSubtitleFocus();

    List<StickerEntity> getCurrentStickers();

    void onAddText(StickerEntity stickerEntity);

    void setSubtitleFocusable(boolean focusable);

    void addSubtitle(SubTitleEntity subTitleEntity);
}
