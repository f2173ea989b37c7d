package app.media;

import java.io.Serializable;

/**
 * Supplies the wrapped deserializer's empty value in place of null. It asks the deserializer on
 * every call, and getNullAccessPattern reports DYNAMIC for this reason.
 */
public final class NullValueProvider2 implements NullValueProvider,
        Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 空值提供者持有的反序列化器，用于空值提供的值
     */
    protected final BaseDeserializer<?> _deserializer;

    /*
     /**********************************************************************
     /* 构造方法
     /**********************************************************************
     */

    public NullValueProvider2(BaseDeserializer<?> deser) {
        _deserializer = deser;
    }

    /*
     /**********************************************************************
     /* 实现类方法
     /**********************************************************************
     */

    public NullAccessPattern getNullAccessPattern() {
        /* 这些总是动态创建的；没有常量值
         */
        return NullAccessPattern.DYNAMIC;
    }

    @Override
    public Object getNullValue(DeserializationContext ctxt) {
        return _deserializer.getEmptyValue(ctxt);
    }
}
