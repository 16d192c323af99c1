/*
 * Maps between playback time and byte position using parallel arrays of index entries, seeded with
 * time 0 at the first frame's position. Both arrays must hold matching entries at equal indices
 * and stay sorted ascending for the binary searches.
 */
package media.seek;

import com.google.android.exoplayer2.extractor.SeekPoint;

import com.google.android.exoplayer2.util.LongArray;
import com.google.android.exoplayer2.util.Util;

/**
 * A {@link SeekMap} built from an index of time and position pairs.
 */
@Deprecated
public final class IndexSeekMap implements SeekMap {
  public final LongArray positions;
  public final LongArray timesUs;

  public final long dataSize;
  public long durationUs;

  public IndexSeekMap(long durationUs, long firstFrameBytePosition, long inputLength) {
    this.durationUs = durationUs;
    this.dataSize = inputLength;
    this.timesUs = new LongArray();
    this.positions = new LongArray();
    timesUs.add(0L);
    positions.add(firstFrameBytePosition);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getTimeUs(long position) {
    // Returns the indexed time of the entry found by binarySearchFloor for this position.
    return timesUs.get(Util.binarySearchFloor(positions, position, true, true));
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int leftFrameIndex = Util.binarySearchFloor(timesUs, timeUs, true, true);
    long seekTimeUs = timesUs.get(leftFrameIndex);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, positions.get(leftFrameIndex));
    // For example, with times 0, 1000000 and 2000000 µs, a request for 1500000 gives index 1 and
    // brackets it with the points at 1 s and 2 s, while a request past 2000000 returns the last
    // point twice.
    if (seekTimeUs == timeUs || leftFrameIndex == timesUs.size() - 1) {
      return new SeekMap.SeekPoints(seekPoint, seekPoint);
    } else {
      SeekPoint secondSeekPoint = new SeekPoint(timesUs.get(leftFrameIndex + 1), positions.get(leftFrameIndex + 1));
      return new SeekMap.SeekPoints(seekPoint, secondSeekPoint);
    }
  }

  @Override
  public long getDataSize() {
    return dataSize;
  }

  public boolean isWithinGap(long timeUs) {
    long lastTimeUs = timesUs.get(timesUs.size() - 1);
    // The result is also true for any time at or before the last entry, because the difference is
    // then zero or negative; 100000 µs is 0.1 s.
    return timeUs - lastTimeUs < 100000;
  }
}
