package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds every view of the player screen: the mini player, the full player frame, lyrics, queue and
 * controls, all inside a sliding up panel.
 */
public final class PlayerLayoutBinding {
  public final ImageView artwork;

  public final View scrim;

  public final View handle;

  public final LinearLayout miniPlayer;

  public final TextView miniTitle;

  public final TextView miniArtist;

  public final TextView miniTime;

  public final ImageView miniPlayButton;

  public final FrameLayout fullPlayerFrame;

  public final LinearLayout detailsLayout;

  public final ScrollView lyricsScroll;

  public final TextView lyricsText;

  public final LinearLayout queueLayout;

  public final ImageView queueButton;

  public final ImageView shuffleButton;

  public final PlayerControlView playerControls;

  public final TextView elapsedText;

  public final ImageView repeatButton;

  public final RecyclerView playlistList;

  public final ImageView nextButton;

  public final LinearLayout controlsRow;

  public final ImageView closeButton;

  public final SlidingUpPanelLayout slidingPanel;

  public final LinearLayout bottomBar;

  public final ImageView expandButton;

  public final LinearLayout infoLayout;

  public final LinearLayout emptyLayout;

  public final TextView subtitleText;

  public final TextView durationText;

  /**
   * The argument order must match the field list used by whoever builds this binding; a swap
   * between two parameters of the same type, such as two TextViews, would compile and silently
   * wire the wrong view. The root layout is accepted but not stored.
   */
  public PlayerLayoutBinding(LinearLayout rootView, ImageView artwork,
      View scrim, View handle, LinearLayout miniPlayer,
      TextView miniTitle, TextView miniArtist, TextView miniTime,
      ImageView miniPlayButton, FrameLayout fullPlayerFrame,
      LinearLayout detailsLayout, ScrollView lyricsScroll,
      TextView lyricsText, LinearLayout queueLayout,
      ImageView queueButton, ImageView shuffleButton,
      PlayerControlView playerControls, TextView elapsedText,
      ImageView repeatButton, RecyclerView playlistList,
      ImageView nextButton, LinearLayout controlsRow,
      ImageView closeButton, SlidingUpPanelLayout slidingPanel,
      LinearLayout bottomBar, ImageView expandButton,
      LinearLayout infoLayout, LinearLayout emptyLayout,
      TextView subtitleText, TextView durationText) {
    this.artwork = artwork;
    this.scrim = scrim;
    this.handle = handle;
    this.miniPlayer = miniPlayer;
    this.miniTitle = miniTitle;
    this.miniArtist = miniArtist;
    this.miniTime = miniTime;
    this.miniPlayButton = miniPlayButton;
    this.fullPlayerFrame = fullPlayerFrame;
    this.detailsLayout = detailsLayout;
    this.lyricsScroll = lyricsScroll;
    this.lyricsText = lyricsText;
    this.queueLayout = queueLayout;
    this.queueButton = queueButton;
    this.shuffleButton = shuffleButton;
    this.playerControls = playerControls;
    this.elapsedText = elapsedText;
    this.repeatButton = repeatButton;
    this.playlistList = playlistList;
    this.nextButton = nextButton;
    this.controlsRow = controlsRow;
    this.closeButton = closeButton;
    this.slidingPanel = slidingPanel;
    this.bottomBar = bottomBar;
    this.expandButton = expandButton;
    this.infoLayout = infoLayout;
    this.emptyLayout = emptyLayout;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
  }
}
