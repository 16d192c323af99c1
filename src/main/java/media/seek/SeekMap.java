package media.seek;

/**
 * A {@link com.google.android.exoplayer2.extractor.SeekMap} that also maps byte positions to times.
 */
public interface SeekMap extends com.google.android.exoplayer2.extractor.SeekMap {

  /** Returns the time in microseconds of the given byte position. */
  long getTimeUs(long position);

  /** Returns the size of the stream's data in bytes, or -1 if unknown. */
  long getDataSize();
}
