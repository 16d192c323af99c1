package media.seek;

import audio.AudioUtil;
import extractor.ConstantRateSeekMap;

/**
 * A {@link SeekMap} for constant bitrate streams.
 */
@Deprecated
public final class ConstantBitrateSeekMap extends ConstantRateSeekMap implements SeekMap {

  /**
   * @param inputLength The length of the stream in bytes.
   * @param firstFrameBytePosition The position of the first frame in the stream.
   * @param header The frame header supplying the bitrate and frame size.
   * @param allowSeeksIfLengthUnknown Passed on to the base seek map.
   */
  public ConstantBitrateSeekMap(
      long inputLength, long firstFrameBytePosition, AudioUtil.Header header,
      boolean allowSeeksIfLengthUnknown) {
    super(header.bitrate, header.frameSize, inputLength, firstFrameBytePosition,
        allowSeeksIfLengthUnknown);
  }

  @Override
  public long getDataSize() {
    // This is always -1, whatever inputLength was passed in.
    return -1L;
  }

  @Override
  public long getTimeUs(long position) {
    // Bytes past the first frame, converted to bits and then to microseconds.
    return Math.max(0L, position - firstFrameBytePosition) * 8L * 1000000L / bitrate;
  }

}
