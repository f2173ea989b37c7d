/*
 * Empty EmptyMarker5 implementation that onCreate stores in AppInitializer.callback.
 */
package com.aldetro.photo.base;

import app.media.EmptyMarker5;

public final class MyApplicationCallback implements EmptyMarker5 {
}
