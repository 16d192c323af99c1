/*
 * A deprecated LanguageFeatureSpan that carries a label and an integer count, both fixed at
 * construction.
 */
package text.spans;

import com.google.android.exoplayer2.text.span.LanguageFeatureSpan;

@Deprecated
public final class SpanTag implements LanguageFeatureSpan {

  public final String label;
  public final int count;

  public SpanTag(String label, int count) {
    this.label = label;
    this.count = count;
  }
}
