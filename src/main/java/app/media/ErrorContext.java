package app.media;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The messages of an exception: each a pattern and its arguments, joined by ": ".
 */
public class ErrorContext implements Serializable {
    private static final long serialVersionUID = -6024911025449780479L;

    private final Throwable throwable;
    private final List<LocalizableString> patterns = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();

    public ErrorContext(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void addMessage(LocalizableString pattern, Object... args) {
        patterns.add(pattern);
        arguments.add(args);
    }

    public String getMessage() {
        return getMessage(Locale.US);
    }

    public String getLocalizedMessage() {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < patterns.size(); i++) {
            if (i > 0) {
                sb.append(": ");
            }
            MessageFormat format = new MessageFormat(patterns.get(i).getLocalizedString(locale), locale);
            sb.append(format.format(arguments.get(i)));
        }
        return sb.toString();
    }
}
