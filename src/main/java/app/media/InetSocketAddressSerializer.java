/*
 * Writes an InetSocketAddress to JSON as one "host:port" string. The host comes from the resolved
 * address when there is one and from the hostname otherwise. The typed variant wraps that same
 * string in the prefix and suffix produced by the TypeSerializer.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class InetSocketAddressSerializer extends ScalarSerializer<InetSocketAddress> {
    public InetSocketAddressSerializer() {
        super(InetSocketAddress.class);
    }

    @Override
    public void serialize(InetSocketAddress value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        String host;
        InetAddress addr = value.getAddress();
        if (null == addr) {
            host = value.getHostName();
        } else {
            // InetAddress.toString gives "hostname/literal", with an empty hostname part when none
            // is known.
            host = addr.toString().trim();
        }
        int i = host.indexOf('/');
        if (i >= 0) {
            if (i == 0) {
                host = (addr instanceof Inet6Address) ? ('[' + host.substring(1) + ']') : host.substring(1);
            } else {
                host = host.substring(0, i);
            }
        }
        // The string is built from the host, a colon and the port, giving for example
        // "[::1]:8080", or "db:80" for an unresolved address.
        final String str = BuilderUtils.newBuilderPair(host, ":").append(value.getPort()).toString();
        gen.writeString(str);
    }

    @Override
    public void serializeWithType(InetSocketAddress value, JsonGenerator gen, SerializerProvider provider,
                                  TypeSerializer typeSer) throws IOException {
        // Writes the type id as a string-valued type. Setting forValueType makes the id come from
        // InetSocketAddress rather than from a runtime subclass.
        WritableTypeId tid = typeSer.typeId(value, JsonToken.VALUE_STRING);
        tid.forValueType = InetSocketAddress.class;
        tid = typeSer.writeTypePrefix(gen, tid);
        this.serialize(value, gen, provider);
        typeSer.writeTypeSuffix(gen, tid);
    }
}
