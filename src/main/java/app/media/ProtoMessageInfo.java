/*
 * Holds a protobuf message together with its field-info string and object table, and decodes a
 * flags number from the start of that string. Bit 0 of flags selects PROTO2 over PROTO3, and
 * isReady tests bit 1.
 */
package app.media;

import com.google.protobuf.ProtoSyntax;

public final class ProtoMessageInfo implements PayloadProvider {

    public final com.google.protobuf.MessageLite messageInfo;

    public final String fieldInfo;

    public final Object[] objects;
    public final int flags;

    public ProtoMessageInfo(com.google.protobuf.MessageLite message, String fieldInfo, Object[] objects) {
        this.messageInfo = message;


        this.fieldInfo = fieldInfo;

        this.objects = objects;


        // An empty fieldInfo throws at charAt(0). A first char below 0xD800 is the whole flags
        // value.
        char firstChar = fieldInfo.charAt(0);
        if (firstChar < 0xD800) {
            this.flags = firstChar;
        } else {
            // Each char from 0xD800 up adds its low 13 bits, and the first char below 0xD800 ends
            // the number; for example 0xE001 then 0x0005 gives 1 | (5 << 13) = 40961.
            int value = firstChar & 0x1FFF;
            int shift = 13;

            int index = 1;
            while (true) {
                char currentChar = fieldInfo.charAt(index++);
                if (currentChar < 0xD800) {
                    // Found the last character with no high bit
                    this.flags = value | (currentChar << shift);
                    break;
                } else {
                    // Mask out the high bit and shift it into place
                    value |= (currentChar & 0x1FFF) << shift;
                    shift += 13;
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        return (this.flags & 2) == 2;
    }

    @Override
    public ProtoSyntax getOptions() {
        return (this.flags & 1) == 1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
    }

    @Override
    public com.google.protobuf.MessageLite getSchema() {
        return messageInfo;
    }


}
