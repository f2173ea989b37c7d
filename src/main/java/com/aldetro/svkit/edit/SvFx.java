/*
 * Base for timeline effects: it keeps the player context and timeline for subclasses and takes an
 * id from PlayerContext.genComposeId() when constructed.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public class SvFx {
    protected SvTimeline svTimeline;
    protected PlayerContext playerContext;
    private int id;
    public SvFx(PlayerContext playerContext, SvTimeline timeline) {
        this.playerContext = playerContext;
        this.svTimeline = timeline;
        this.id = playerContext.genComposeId();
    }

    public int getId() {
        return this.id;
    }
}
