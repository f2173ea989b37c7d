/*
 * Writes a `Calendar` to JSON, either as epoch milliseconds or as a formatted date string. The
 * base class's `_asTimestamp` picks between them using the provider settings and the
 * `useTimestamp` and `customFormat` passed to the constructor, and `withFormat` returns a copy
 * with new settings.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.DateTimeSerializerBase;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

@JacksonStdImpl
public final class CalendarSerializer
	extends DateTimeSerializerBase<Calendar>
{
	public final static CalendarSerializer instance = new CalendarSerializer();

	public  CalendarSerializer() { this(null, null); }
	public  CalendarSerializer(Boolean useTimestamp, DateFormat customFormat) {
		super(Calendar.class, useTimestamp, customFormat);
	}

	@Override
	public CalendarSerializer withFormat(Boolean useTimestamp, DateFormat customFormat) {
		return new CalendarSerializer(useTimestamp, customFormat);
	}

	@Override
	public long _timestamp(Calendar value) {
		// A null `Calendar` becomes timestamp 0.
		return (value == null) ? 0L : value.getTimeInMillis();
	}

	@Override
	public void serialize(Calendar value, JsonGenerator g, SerializerProvider provider) throws IOException
	{
		if (_asTimestamp(provider)) {
			g.writeNumber(_timestamp(value));
		} else {
			// The string form goes through the base class's `Date` formatting, reached via
			// `getTime`.
			_serializeAsString(value.getTime(), g, provider);
		}
	}
}
