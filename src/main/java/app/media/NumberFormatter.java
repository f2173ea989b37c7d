/*
 * Holds a number range, a step size and a DecimalFormat used to display values in that range. Both
 * short constructors delegate to the four-argument one, and origin is always 0.
 */
package app.media;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormatter {

    public final DecimalFormat formatter;
    public final float step;
    public final float origin;
    public final int min;
    public final int max;

    // Registers this class under its simple name when the class is loaded.
    static {
        ClassRegistry.register(NumberFormatter.class.getSimpleName());
    }

    public NumberFormatter(final int max) {
        // Two-decimal variant with step 0.01 from 0 up to max.
        this(0.01F, 0, max, "0.00");
    }

    public NumberFormatter(final int min, final int max) {
        this(1.0F, min, max, "0");
    }

    public NumberFormatter(final float step, final int min, final int max, final String pattern) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.origin = 0.0F;
        // English symbols with an explicit '.' keep output the same under any default locale, so
        // 0.5 under "0.00" prints as 0.50.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        formatter = new DecimalFormat(pattern, symbols);
    }

}
