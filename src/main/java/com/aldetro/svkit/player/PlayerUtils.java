package com.aldetro.svkit.player;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the player's audio clips between the timeline's items and the editor's music entities;
 * a null list stays null.
 */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    public static List<MusicEffectEntity> Video2audio(List<VideoItem> items) {
        if (items == null) {
            return null;
        }
        List<MusicEffectEntity> list = new ArrayList<>(items.size());
        for (VideoItem item : items) {
            list.add(new MusicEffectEntity(item));
        }
        return list;
    }

    public static List<VideoItem> audio2Video(List<MusicEffectEntity> entities) {
        if (entities == null) {
            return null;
        }
        List<VideoItem> list = new ArrayList<>(entities.size());
        for (MusicEffectEntity entity : entities) {
            list.add(new VideoItem(entity));
        }
        return list;
    }
}
