/*
 * Deprecated set of text style values whose clone builds a new instance and copies it field by
 * field rather than calling super.clone.
 */
package app.media;

@Deprecated
public final class TextStyleConfig {
    public int radius;
    public int color;
    public int shadowColor;
    public int gravity;
    public float strokeWidth;
    public float shadowRadius;
    public int style;
    public int spacing;
    public int sides;
    public int textSize;
    public boolean bold;
    public int alignmentMode;

    @Override
    public final Object clone() {
        // The constants set first are overwritten below for every field except alignmentMode. That
        // field keeps 1 unless the source mode is between 0 and 2, so a source mode of 5 or -1
        // clones as 1.
        TextStyleConfig config = new TextStyleConfig();
        config.sides = 3;
        config.strokeWidth = 15;
        config.shadowRadius = 5;
        config.style = 1;
        config.spacing = 3;
        config.textSize = 23;
        config.bold = true;
        config.alignmentMode = 1;
        config.radius = radius;
        config.color = color;
        config.shadowColor = shadowColor;
        config.gravity = gravity;
        config.strokeWidth = strokeWidth;
        config.shadowRadius = shadowRadius;
        config.style = style;
        config.spacing = spacing;
        config.sides = sides;
        config.textSize = textSize;
        config.bold = bold;
        // only alignment modes 0..2 are copied, others keep the default
        int mode = alignmentMode;
        if (mode >= 0 && mode <= 2) {
            config.alignmentMode = mode;
        }
        return config;
    }
}
