package serial.writer;

import java.io.IOException;

/**
 * Opens named fields for int, object and long values.
 */
public interface WriterContext {
    encoding.WriterField openIntField(int value, String name) throws IOException, WriteException;

    encoding.WriterField openObjectField(Object value, String name) throws IOException, WriteException;

    /**
     * Unlike the other two methods, the name comes before the value here.
     */
    encoding.WriterField openLongField(String name, long value) throws IOException, WriteException;
}
