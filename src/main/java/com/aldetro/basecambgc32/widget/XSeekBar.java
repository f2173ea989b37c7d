/*
 * An empty Tag type. MSFJoystck.getXSeekBar returns a new instance of it on each call.
 */
package com.aldetro.basecambgc32.widget;

import app.media.Tag;

public final class XSeekBar implements Tag{
}
