/*
 * Binds the bottom playback controls: title and time texts, previous, play and next buttons, and
 * an ExoPlayer progress view, all under one LinearLayout root. bind is the checked entry point and
 * fails fast instead of returning a binding with null views. The recycler and search screen
 * bindings call it on their bottom play box, so a missing control surfaces while those screens are
 * inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.zentatia.trot.R;

import androidx.viewbinding.ViewBindings;

public final class PlaybackControlsBinding {
  public final LinearLayout rootView;

  public final TextView currentTimeText;

  public final TextView groupNameText;

  public final ImageView nextButton;

  public final ImageView playButton;

  public final PlayerControlView progressBar;

  public final LinearLayout progressLayout;

  public final TextView playTimeText;

  public final ImageView prevButton;

  public final TextView titleText;

  public PlaybackControlsBinding(LinearLayout rootView, TextView currentTimeText,
      TextView groupNameText, ImageView nextButton,
      ImageView playButton, PlayerControlView progressBar,
      LinearLayout progressLayout, TextView playTimeText,
      ImageView prevButton, TextView titleText) {
    this.rootView = rootView;
    this.currentTimeText = currentTimeText;
    this.groupNameText = groupNameText;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.playTimeText = playTimeText;
    this.prevButton = prevButton;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks each required child up in order, setting id before every lookup so that, when a lookup
   * returns null and breaks out of the labeled block, id still names the missing view. Example: if
   * play_btn is absent, the first three lookups succeed, id holds R.id.play_btn, and the thrown
   * message ends with that id's resource name. No view after the first miss is looked up.
   */
  public static PlaybackControlsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.current_time_tv;
      TextView currentTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.group_name_tv;
      TextView groupNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageView nextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_progress_bar;
      PlayerControlView progressBar = (PlayerControlView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.play_progress_ll;
      LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.play_time_tv;
      TextView playTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playTimeText == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageView prevButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the root itself must be a
      // LinearLayout or this cast throws ClassCastException.
      return new PlaybackControlsBinding((LinearLayout) rootView, currentTimeText, groupNameText,
          nextButton, playButton, progressBar, progressLayout, playTimeText, prevButton, titleText);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
