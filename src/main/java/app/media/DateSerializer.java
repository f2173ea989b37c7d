/*
 * Writes java.sql.Date values for Jackson, either as epoch milliseconds or as text. The
 * no-argument constructor leaves both settings null, so the choice falls back to the provider's
 * configuration. withFormat creates a copy with the given settings.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.DateTimeSerializerBase;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;

@JacksonStdImpl
public final class DateSerializer
        extends DateTimeSerializerBase<Date>
{
    public DateSerializer() {
        this(null, null);
    }

    public DateSerializer(Boolean asNumber, DateFormat formatString) {
        super(Date.class, asNumber, formatString);
    }

    @Override
    public long _timestamp(Date value) {
        return value == null ? 0L : value.getTime();
    }

    @Override
    public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (_asTimestamp(provider)) {
            jgen.writeNumber(_timestamp(value));
        } else {
            // Without a custom DateFormat the text is java.sql.Date.toString, the JDK's
            // year-month-day form.
            if (_customFormat == null) {
                jgen.writeString(value.toString());
            } else {
                _serializeAsString(value, jgen, provider);
            }
        }
    }

    @Override
    public DateSerializer withFormat(Boolean asNumber, DateFormat customFormat) {
        return new DateSerializer(asNumber, customFormat);
    }
}
