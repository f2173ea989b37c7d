package app.media;

/**
 * The gimbal's follow mode as its follow report gives it; face tracking forwards the region only
 * in lock-follow.
 */
public enum FollowMode {
    LockFollow
}
