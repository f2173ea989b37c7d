package app.media;

/** State of the current camera/gimbal session that ByteStringUtils' helpers read. */
public final class SessionState {
    /** The gimbal's last status report (ByteStringUtils.parseStatus); mode 2 means it hangs upside down. */
    public static DynamicItem status;
    /** Whether the preview is mirrored (front camera): it turns the texture the other way. */
    public static boolean flipped;
}
