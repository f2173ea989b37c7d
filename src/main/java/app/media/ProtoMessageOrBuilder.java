/*
 * Exposes a protobuf default message instance and an initialization check.
 */
package app.media;

public interface ProtoMessageOrBuilder {
    com.google.protobuf.MessageLite getDefaultInstanceForType_2();

    boolean isInitialized();
}
