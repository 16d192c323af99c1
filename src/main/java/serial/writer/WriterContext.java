/*
 * Writes named int, object and long fields, each returning a context for chaining; openLongField
 * takes the name before the value.
 */
package serial.writer;

import java.io.IOException;

public interface WriterContext {
    WriterContext openIntField(int value, String name) throws IOException, WriteException;

    WriterContext openObjectField(Object value, String name) throws IOException, WriteException;

    WriterContext openLongField(String name, long value) throws IOException, WriteException;
}
