/*
 * Interface that adds no members and only extends com.google.protobuf.o000O00.
 */
package app.media;

public interface ProtobufMessage extends com.google.protobuf.o000O00 {}
