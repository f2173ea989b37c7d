/*
 * Single-method factory that produces a ProtocolHandler from create.
 */
package app.media;

public interface Factory {
    ProtocolHandler create();
}
