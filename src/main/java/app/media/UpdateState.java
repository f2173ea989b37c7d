package app.media;

/**
 * What the AFI firmware update is doing: nothing, updating the gimbal, or updating the handle.
 * Every update state has a value above None's.
 */
public enum UpdateState {
    None(0), GimbalUpdate(1), HandleUpdate(2);

    private final int value;

    UpdateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
