package serial.writer;

import java.io.IOException;

/**
 * Opens unnamed string and boolean fields.
 */
public interface FieldContext {
    encoding.WriterField openStringField(String value) throws IOException, WriteException;

    encoding.WriterField openBooleanField(boolean value) throws IOException, WriteException;
}
