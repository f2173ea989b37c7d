/*
 * A MultiTextureFilter subclass that passes its Context and name straight to the superclass
 * constructor.
 */
package app.media;

import android.content.Context;

/**
 * 仅调用父类的构造方法
 */
public final class ContextBoundWidget extends MultiTextureFilter {

    public ContextBoundWidget(Context context, String name) {
        super(context, name);
    }
}
