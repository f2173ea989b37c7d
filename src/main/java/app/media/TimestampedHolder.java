/*
 * Wraps one PoseData value in a final field.
 */
package app.media;

import java.util.Date;

public final class TimestampedHolder {

    public final PoseData payload;

    public TimestampedHolder(PoseData poseData) {
        payload = poseData;
        new Date();
    }
}
