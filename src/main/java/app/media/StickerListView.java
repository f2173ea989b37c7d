/*
 * Declares one callback that receives a list of loaded sticker entities.
 */
package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;

import java.util.List;

public interface StickerListView extends Parameterized<AbstractBase> {
    void onStickersLoaded(List<StickerEntity> stickers);
}
