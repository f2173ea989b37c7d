/*
 * Jackson null-value provider that answers a JSON null with the empty value of the deserializer it
 * wraps. getNullValue forwards to that deserializer's getEmptyValue on every call. The access
 * pattern is reported as DYNAMIC, so Jackson asks for the value each time instead of caching one
 * constant.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.util.AccessPattern;

import com.fasterxml.jackson.databind.DeserializationContext;

import java.io.Serializable;

public final class NullValueProvider2 implements NullValueProvider,
        Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 空值提供者持有的反序列化器，用于空值提供的值
     */
    protected final JsonDeserializer<?> _deserializer;

    /*
     /**********************************************************************
     /* 构造方法
     /**********************************************************************
     */

    public NullValueProvider2(JsonDeserializer<?> deser) {
        // Must be non-null, because getNullValue calls it without a check.
        _deserializer = deser;
    }

    /*
     /**********************************************************************
     /* 实现类方法
     /**********************************************************************
     */

    public AccessPattern getNullAccessPattern() {
        /* 这些总是动态创建的；没有常量值
         */
        return AccessPattern.DYNAMIC;
    }

    @Override
    public Object getNullValue(DeserializationContext ctxt) throws JsonMappingException {
        return _deserializer.getEmptyValue(ctxt);
    }
}
