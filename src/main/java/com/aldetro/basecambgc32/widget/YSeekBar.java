/*
 * An empty Tag type. MSFJoystck.getYSeekBar returns a new instance of it on each call.
 */
package com.aldetro.basecambgc32.widget;

import app.media.Tag;

public final class YSeekBar implements Tag{
}
