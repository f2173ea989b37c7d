package app.media;

import com.fasterxml.jackson.databind.JavaType;

/**
 * 提供数据
 * Represents a data provider
 */
public abstract class DataProvider {

    /**
     * 返回数据的类型
     * @return Java type of retrieved data
     */
    public abstract JavaType getJavaType();

}
