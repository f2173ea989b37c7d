/*
 * Marker interface with no members of its own that combines Serializable and Parcelable;
 * FilterBean and MusicBean implement it.
 */
package com.aldetro.svplayer.common.data;

import android.os.Parcelable;

import java.io.Serializable;

public interface IEditBean extends Serializable, Parcelable {
}
