package app.media;

import org.slf4j.Logger;

import java.io.Serializable;

/**
 * A named slf4j logger; LoggerBase forwards its marker overloads to the subclass.
 */
public abstract class BaseLogger implements Logger, Serializable {
    public String name;

    @Override
    public String getName() {
        return name;
    }
}
