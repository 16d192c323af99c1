package media.seek;

import com.google.android.exoplayer2.audio.MpegAudioUtil;

/**
 * A {@link SeekMap} for constant bitrate streams.
 */
@Deprecated
public final class ConstantBitrateSeekMap extends com.google.android.exoplayer2.extractor.ConstantBitrateSeekMap implements SeekMap {

  /**
   * @param inputLength The length of the stream in bytes.
   * @param firstFrameBytePosition The position of the first frame in the stream.
   * @param header The frame header supplying the bitrate and frame size.
   * @param allowSeeksIfLengthUnknown Passed on to the base seek map.
   */
  public ConstantBitrateSeekMap(
      long inputLength, long firstFrameBytePosition, MpegAudioUtil.Header header,
      boolean allowSeeksIfLengthUnknown) {
    super(inputLength, firstFrameBytePosition, header.bitrate, header.frameSize,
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
    return getTimeUsAtPosition(position);
  }

}
