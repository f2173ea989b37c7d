/*
 * Declares how protobuf-encoded fields are read one at a time: a scalar reader per value type
 * (varint, zigzag-signed, fixed-width, float, double, bool), string and bytes readers, message and
 * group readers driven by a Schema and an ExtensionRegistryLite, and list variants for repeated
 * fields. getTag, isAtEnd and skipField give a caller what it needs to step through fields and
 * pass over ones it does not handle.
 */
package app.media;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Schema;

import java.util.List;

public interface ProtoReader {
    int readInt32();

    /**
     * Returns nothing, so results land in the caller's list, which must therefore be mutable.
     */
    void readInt32List(List<Integer> list);

    long readInt64();

    long readUInt64();

    void readEnumList(List<Integer> list);

    @Deprecated
    <T> void readMessageList(List<T> list, Schema<T> schema, ExtensionRegistryLite extensionRegistry);

    void readFixed64List(List<Long> list);

    void readFixed32List(List<Integer> list);

    <T> T readMessage(Class<T> clazz, ExtensionRegistryLite extensionRegistry);

    boolean readBool();

    <T> void readGroupList(List<T> list, Schema<T> schema, ExtensionRegistryLite extensionRegistry);

    /**
     * SInt values use zigzag encoding, so -1 is written as 1 and stays one byte, unlike a plain
     * varint negative.
     */
    long readSInt64();

    @Deprecated
    <T> T readGroup(Schema<T> schema, ExtensionRegistryLite extensionRegistry);

    void readSInt64List(List<Long> list);

    int readSInt32();

    void skipField();

    void readInt64List(List<Long> list);

    void readUInt64List(List<Long> list);

    void readUInt32List(List<Integer> list);

    long readSFixed64();

    /**
     * Fixed32 always occupies four little-endian bytes, whereas varint readers consume a length
     * that depends on the value.
     */
    int readFixed32();

    void readSInt32List(List<Integer> list);

    void readSFixed32List(List<Integer> list);

    int readSFixed32();

    String readString();

    void readBoolList(List<Boolean> list);

    @Deprecated
    <T> T readMessageType(Class<T> clazz, ExtensionRegistryLite extensionRegistry);

    void readStringList(List<String> list);

    int readUInt32();

    <T> T readGroupField(Schema<T> schema, ExtensionRegistryLite extensionRegistry);

    void readBytesList(List<String> list);

    void readSFixed64List(List<Long> list);

    void readGroupEnd();

    ByteString readBytes();

    void readFloatList(List<Float> list);

    int readEnum();

    boolean isAtEnd();

    int readVarint32();

    void readDoubleList(List<Double> list);

    void readByteStringList(List<ByteString> list);

    long readVarint64();

    String readStringUtf8();

    int getTag();

    double readDouble();

    float readFloat();
}
