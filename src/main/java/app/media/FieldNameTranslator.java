/*
 * Turns a reflected field into a name string, one field per call.
 */
package app.media;

import java.lang.reflect.Field;

public interface FieldNameTranslator {
    String translateName(Field field);
}
