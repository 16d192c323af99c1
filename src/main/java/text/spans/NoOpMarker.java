package text.spans;

/**
 * Marker with no fields; it carries no data and only tags a span by its type.
 */
@Deprecated
public final class NoOpMarker implements SpanMarker {
}
