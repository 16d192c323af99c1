package text.spans;

/**
 * Marker span that pairs a label with a count.
 */
@Deprecated
public final class SpanTag implements SpanMarker {

  public final String label;
  public final int count;

  public SpanTag(String label, int count) {
    this.label = label;
    this.count = count;
  }
}
