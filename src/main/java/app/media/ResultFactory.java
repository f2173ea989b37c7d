/*
 * Declares one method that builds a command object from a packet.
 */
package app.media;

public interface ResultFactory {
    CommandBase create(BasePacket basePacket);
}
