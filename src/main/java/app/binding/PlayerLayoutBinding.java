/*
 * Inflates the player screen layout and looks up its song info, lyrics, time and control views,
 * native ad container, playlist recycler and sliding panel. Unlike the other factories here, the
 * lookups run in the private constructor, so inflate is the only way to get an instance and every
 * field is set once it returns. No lookup is checked: a view missing from the layout leaves its
 * field null, and the failure shows only when a caller dereferences it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentatia.trot.R;

/**
 * Holds every view of the player screen: the song info, lyrics, controls, native ad and the
 * playlist, all inside a sliding up panel.
 */
public final class PlayerLayoutBinding {
  private final LinearLayout rootView;

  public final ImageView backBtn;

  public final View bottomView;

  public final LinearLayout controlLl;

  public final TextView currentTimeTv;

  public final TextView groupNameTv;

  public final TextView lyricBtn;

  public final ImageView lyricsExpansBtn;

  public final FrameLayout lyricsFl;

  public final LinearLayout lyricsLl;

  public final ScrollView lyricsScrollView;

  public final TextView lyricsTv;

  public final LinearLayout nativeAdsContainer;

  public final ImageView nextBtn;

  public final ImageView playBtn;

  public final PlayerControlView playProgressBar;

  public final TextView playTimeTv;

  public final ImageView prevBtn;

  public final RecyclerView recyclerview;

  public final ImageView repeatBtn;

  public final ImageView shuffleBtn;

  public final SlidingUpPanelLayout slidingPanel;

  public final LinearLayout songInfoLl;

  public final ImageView thumbIv;

  public final LinearLayout timeLl;

  public final LinearLayout timerBtn;

  public final TextView timerTimeTv;

  public final TextView titleTv;

  /**
   * Each lookup searches the root's descendants for the id. Ids such as play_btn, next_btn and
   * title_tv are ones PlaybackControlsBinding requires, but here a missing match just yields null
   * instead of an exception.
   */
  private PlayerLayoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.backBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_btn);
    // The cast to View accepts any view type under bottom_view.
    this.bottomView = (View) ViewBindings.findChildViewById(rootView, R.id.bottom_view);
    this.controlLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.control_ll);
    this.currentTimeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.current_time_tv);
    this.groupNameTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.group_name_tv);
    this.lyricBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.lyric_btn);
    this.lyricsExpansBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.lyrics_expans_btn);
    this.lyricsFl = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.lyrics_fl);
    this.lyricsLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.lyrics_ll);
    this.lyricsScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.lyrics_scroll_view);
    this.lyricsTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.lyrics_tv);
    this.nativeAdsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.native_ads_container);
    this.nextBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.next_btn);
    this.playBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.play_btn);
    // If the layout uses a class other than PlayerControlView under this id, the cast throws
    // ClassCastException during construction.
    this.playProgressBar = (PlayerControlView) ViewBindings.findChildViewById(rootView, R.id.play_progress_bar);
    this.playTimeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.play_time_tv);
    this.prevBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.prev_btn);
    this.recyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerview);
    this.repeatBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.repeat_btn);
    this.shuffleBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.shuffle_btn);
    // The sliding panel is found among the root's descendants, not as the root, so it must sit
    // below the LinearLayout.
    this.slidingPanel = (SlidingUpPanelLayout) ViewBindings.findChildViewById(rootView, R.id.sliding_panel);
    this.songInfoLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.song_info_ll);
    this.thumbIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb_iv);
    this.timeLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.time_ll);
    this.timerBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.timer_btn);
    this.timerTimeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.timer_time_tv);
    this.titleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_tv);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlayerLayoutBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached; the layout's top-level view must be a LinearLayout
    // because it is cast before any lookup runs.
    return new PlayerLayoutBinding((LinearLayout) inflater.inflate(R.layout.activity_link_play, null, false));
  }
}
