/*
 * A ValueWriter whose target is a FieldContext, for writing values of type T.
 */
package serial.writer;

public interface FieldWriter<T> extends ValueWriter<T, FieldContext> {
}
