/*
 * Contract for a player holding two lists of music effect entities, a music list and a record
 * list, each with a getter and a setter.
 */
package com.aldetro.svkit.player;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;

import java.util.List;

@Keep
public interface IAudioPlayer {

    List<MusicEffectEntity> getMusicList();

    void setMusicList(List<MusicEffectEntity> musicList);

    List<MusicEffectEntity> getRecordItems();

    void setRecordList(List<MusicEffectEntity> recordItems);
}
