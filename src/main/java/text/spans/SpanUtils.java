package text.spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Static helpers for editing spans on a SpannableStringBuilder.
 */
@Deprecated
public final class SpanUtils {
    /**
     * Sets a span on the specified range of text. If there is already a span of the same type at the same location, it
     * will be removed.
     */
    public static void replaceSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        // Only spans of the new span's exact class are looked at, so spans of other types on the
        // same range stay.
        for (Object spanToReplace : builder.getSpans(start, end, span.getClass())) {
            // A match needs the same start, end and exclusive flags; a span that merely overlaps,
            // or has other flags, is kept.
            if (builder.getSpanStart(spanToReplace) == start
                    && builder.getSpanEnd(spanToReplace) == end
                    && builder.getSpanFlags(spanToReplace) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                builder.removeSpan(spanToReplace);
            }
        }
        // Exclusive on both ends, so text typed at either edge does not join the span.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
