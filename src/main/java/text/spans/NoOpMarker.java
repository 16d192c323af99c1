/*
 * A deprecated LanguageFeatureSpan with no fields or behaviour of its own.
 */
package text.spans;

import com.google.android.exoplayer2.text.span.LanguageFeatureSpan;

@Deprecated
public final class NoOpMarker implements LanguageFeatureSpan {
}
