/*
 * Reports readiness and exposes protobuf syntax options and a message schema.
 */
package app.media;

import com.google.protobuf.ProtoSyntax;

public interface PayloadProvider {
    boolean isReady();

    ProtoSyntax getOptions();

    com.google.protobuf.MessageLite getSchema();

}
