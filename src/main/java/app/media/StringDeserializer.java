/*
 * Jackson deserializer that turns the current token into a String. It returns string tokens
 * directly, hands arrays to the base class for unwrapping, converts embedded objects and scalar
 * values to text, and reports anything else as unexpected. Type information is ignored. The shared
 * instance may be cached. A JSON null's empty value is the empty string.
 */
package app.media;

import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import java.io.IOException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

/**
 * 字符串反序列化器
 */
@JacksonStdImpl
public final class StringDeserializer
        extends StdScalarDeserializer<String>
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared instance; the class holds no per-call state, which is why isCachable can return true.
     */
    public final static StringDeserializer instance = new StringDeserializer();

    /**
     * String构造函数
     */
    public StringDeserializer() {
        super(String.class);
    }

    @Override
    public boolean isCachable() {
        return true;
    }

    @Override
    public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
    {
        //最常见的情况：当前令牌就是字符串
        if (p.hasToken(JsonToken.VALUE_STRING)) {
            return p.getText();
        }
        JsonToken token = p.currentToken();
        if (token == JsonToken.START_ARRAY) {
            // StdDeserializer decides from the context's features whether a single-element array
            // is unwrapped into its value.
            return _deserializeFromArray(p, ctxt);
        }
        if (token == JsonToken.VALUE_EMBEDDED_OBJECT) {
            Object embedded = p.getEmbeddedObject();
            if (embedded == null) {
                return null;
            }
            // 二进制内容按 Base64 编码输出
            if (embedded instanceof byte[]) {
                // The false argument leaves the Base64 text without surrounding quotes.
                return ctxt.getBase64Variant().encode((byte[]) embedded, false);
            }
            return embedded.toString();
        }
        // Numbers and booleans come back as their text, so 12.5 becomes "12.5" and true becomes
        // "true". A scalar with no string form falls through to the error path.
        if (token.isScalarValue()) {
            String text = p.getValueAsString();
            if (text != null) {
                return text;
            }
        }
        // Lets the context's problem handlers supply a value or throw. The cast is needed because
        // the handler returns Object.
        return (String) ctxt.handleUnexpectedToken(_valueClass, p);
    }

    /**
     * 类型信息不影响字符串，按普通值反序列化
     */
    @Override
    public String deserializeWithType(JsonParser p, DeserializationContext ctxt,
            TypeDeserializer typeDeserializer) throws IOException
    {
        return deserialize(p, ctxt);
    }

    @Override
    public Object getEmptyValue(DeserializationContext ctxt) {
        return "";
    }
}
