package app.media;

import java.util.Locale;

/**
 * The names the pro-mode panels show for the camera's white-balance values: "cloudy-daylight"
 * reads "Cloudy daylight".
 */
public class WhiteBalanceNames {

    public String displayName(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String words = value.replace('-', ' ').replace('_', ' ');
        return words.substring(0, 1).toUpperCase(Locale.ROOT) + words.substring(1);
    }
}
