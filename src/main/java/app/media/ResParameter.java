/*
 * Mutable set of layout, screen and resource settings. The initializer sets most int fields to -1
 * and the screen size to 1920 by 1080, and leaves paddings, offsets, scale and the other fields at
 * Java defaults. toString lists every instance field through reflection.
 */
package app.media;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 资源参数
 */
public final class ResParameter {
    public boolean enabled;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public float scale;
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int screenWidth;
    public int screenHeight;
    public int density;
    public final int defaultFlags;
    public int gravity;
    public int offsetX;
    public int offsetY;
    public int layoutMode;
    public int resourceType;
    public String resourceName;
    public int animationId;
    public int themeId;
    public int styleId;
    public int resourceId;

    {
        minWidth = -1;
        minHeight = -1;
        maxWidth = -1;
        screenWidth = 1920;
        screenHeight = 1080;
        density = -1;
        // defaultFlags is final, so this initializer is its only assignment and it is -1 on every
        // instance.
        defaultFlags = -1;
        marginLeft = -1;
        marginTop = -1;
        marginRight = -1;
        marginBottom = -1;
        gravity = -1;
        layoutMode = -1;
        animationId = -1;
        styleId = -1;
        themeId = -1;
    }

    /**
     * 字符串化 所有实例字段
     */
    @Override
    public final String toString() {
        StringBuilder resZipStoreString;

        // Output has the form ResParameter:enabled=false;marginLeft=-1; and so on, but
        // getDeclaredFields returns fields in no particular order, so the pairs may not follow
        // declaration order.
        resZipStoreString = new StringBuilder("ResParameter:");

        Field[] fields = ResParameter.class.getDeclaredFields();

        for (Field field : fields) {
            int fieldModify = field.getModifiers();
            // 跳过静态字段
            if (!Modifier.isStatic(fieldModify)) {
                // 允许反射读取非公开字段
                field.setAccessible(true);
                // If a read throws IllegalAccessException, the name and '=' are already appended,
                // so that entry ends with no value and no ';'.
                try {
                    // 拼装值为name=value格式
                    resZipStoreString.append(field.getName());
                    resZipStoreString.append('=');
                    // Primitive values arrive boxed, and a null resourceName is appended as the
                    // text null.
                    resZipStoreString.append(field.get(this));
                    resZipStoreString.append(';');
                } catch (IllegalAccessException e) {
                }
            }
        }

        return (resZipStoreString.toString());
    }
}
