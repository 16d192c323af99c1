/*
 * Converts between byte positions and playback times by linear interpolation over parallel
 * reference arrays. interpolate serves both directions by swapping which array is searched. Both
 * arrays must be equal in length, non-empty and sorted ascending.
 */
package media.seek;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekPoint;

import com.google.android.exoplayer2.util.Util;

/**
 * A {@link SeekMap} that interpolates between reference positions and times.
 */
@Deprecated
public final class VariableBitrateSeekMap implements SeekMap {

  /**
   * @param durationUs Duration in microseconds of the stream, or the unset marker to take it from
   *     the last reference time
   * @param positions  Positions in bytes
   * @param timesMs    Times in milliseconds
   */
  public VariableBitrateSeekMap(long durationUs, long[] positions, long[] timesMs) {
    this.positions = positions;
    this.timesMs = timesMs;

    // If timesMs is empty when the duration is unset, this line throws
    // ArrayIndexOutOfBoundsException.
    this.durationUs = durationUs == C.TIME_UNSET ? Util
        .msToUs(timesMs[timesMs.length - 1]) : durationUs;
  }

  public final long[] positions;
  public final long[] timesMs;
  public final long durationUs;

  public static Pair<Long, Long> interpolate(long value, long[] referenceValues,
      long[] mappedValues) {
    int index = Util.binarySearchFloor(referenceValues, value, true, true);

    long valueBefore = referenceValues[index];
    long mappedBefore = mappedValues[index];

    int nextIndex = index + 1;
    // At or past the last reference, the result snaps to the last pair and returns that reference
    // value instead of the input.
    if (nextIndex == referenceValues.length) {
      return Pair.create(valueBefore, mappedBefore);
    }

    long valueAfter = referenceValues[nextIndex];
    // For example, references 0 and 1000 mapped to 100 and 5100 with value 250 give a factor of
    // 0.25 and a mapped value of 0.25 * 5000 + 100 = 1350; equal references give a factor of 0 so
    // there is no division by zero.
    double factor = valueAfter == valueBefore ? 0.0
        : ((double) value - valueBefore) / (valueAfter - valueBefore);

    long mapped = (long) (factor * (mappedValues[nextIndex] - mappedBefore)) + mappedBefore;

    return Pair.create(value, mapped);
  }

  @Override
  public long getDataSize() {
    return -1L;
  }

  @Override
  public long getTimeUs(long position) {
    return Util.msToUs(interpolate(position, positions, timesMs).second);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    timeUs = Util.constrainValue(timeUs, 0, durationUs);

    // The clamped request is truncated to milliseconds and mapped from times to positions, so the
    // single seek point reports that time, or the last reference time when the request lies beyond
    // it.
    Pair<Long, Long> pair = interpolate(Util.usToMs(timeUs), timesMs, positions);
    final SeekPoint seekPoint =
        new SeekPoint(Util.msToUs(pair.first), pair.second);
    return new SeekMap.SeekPoints(seekPoint, seekPoint);
  }
}
