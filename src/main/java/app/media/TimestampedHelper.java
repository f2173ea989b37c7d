/*
 * GlImageFilter with a public timestamp field; both constructors hand the shader sources straight
 * to the superclass.
 */
package app.media;

import android.content.Context;

public class TimestampedHelper extends GlImageFilter
{
    public long timestamp;
    public TimestampedHelper(Context context, String vertexShader, String fragmentShader)
    {
        super(context, vertexShader, fragmentShader);
    }
    public TimestampedHelper(String fragmentShader)
    {
        super(fragmentShader);
    }
}
