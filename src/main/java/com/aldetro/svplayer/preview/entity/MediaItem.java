/*
 * A preview list entry that only binds MediaEntity's type parameter to itself.
 */
package com.aldetro.svplayer.preview.entity;

import com.aldetro.svplayer.common.entity.MediaEntity;

public class MediaItem extends MediaEntity<MediaItem> {
}
