/*
 * A ValueWriter whose target is a WriterContext of named fields.
 */
package serial.writer;

public interface TypedWriter<T> extends ValueWriter<T, WriterContext> {
}
