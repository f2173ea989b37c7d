/*
 * A StickerResultItem subtype that EffectsResultEntity gives identity matrix values when none are
 * set.
 */
package com.aldetro.svplayer.data;

public class StickerItem extends StickerResultItem {

}
