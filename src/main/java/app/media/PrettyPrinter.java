/*
 * Callbacks for formatting output of a Jackson JsonGenerator, one per structural point: root
 * separators, object and array start and end, and separators between entries and values. The end
 * methods receive how many entries or values were written, and the constants supply default
 * separators and a single space.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.core.util.Separators;

public interface PrettyPrinter {

    Separators DEFAULT_PRINTER = Separators.createDefaultInstance();
    SerializedString DEFAULT_SEPARATOR = new SerializedString(" ");

    void writeRootValueSeparator(JsonGenerator jg);

    void writeStartObject(JsonGenerator jg);

    void writeObjectEntrySeparator(JsonGenerator jg);

    void writeObjectFieldValueSeparator(JsonGenerator jg);

    void writeEndObject(JsonGenerator jg, int nrOfEntries);

    void writeStartArray(JsonGenerator jg);


    void writeArrayValueSeparator(JsonGenerator jg);

    void beforeArrayValues(JsonGenerator jg);

    void beforeObjectEntries(JsonGenerator jg);

    void writeEndArray(JsonGenerator jg, int nrOfValues);

}
