/*
 * Writes string and boolean field values; each call returns a FieldContext, so calls can be
 * chained.
 */
package serial.writer;

import java.io.IOException;

public interface FieldContext {
    FieldContext openStringField(String value) throws IOException, WriteException;

    FieldContext openBooleanField(boolean value) throws IOException, WriteException;
}
