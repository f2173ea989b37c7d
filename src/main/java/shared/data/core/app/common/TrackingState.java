package shared.data.core.app.common;

/**
 * The tracker's state as posted on the EventBus; TrackTargetView shows its target while TRACKING.
 */
public enum TrackingState {
    WAIT_INIT,
    NONE,
    TRACKING
}
