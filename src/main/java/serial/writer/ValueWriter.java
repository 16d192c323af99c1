/*
 * Writes one value into a context; failures surface as WriteException or IOException.
 */
package serial.writer;

import java.io.IOException;

public interface ValueWriter<TValue, TContext> {
    void write(TValue value, TContext context) throws WriteException, IOException;
}
