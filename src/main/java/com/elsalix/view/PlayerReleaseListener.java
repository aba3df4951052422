package com.elsalix.view;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Releases the media player after playback is completed.
 */
public final class PlayerReleaseListener
  implements MediaPlayer.OnCompletionListener
{
  // the activity that played the sound
  final Activity groupPage;

  /**
   * Creates a new player release listener.
   * 
   * @param page the activity that plays the sound
   */
  public PlayerReleaseListener(final Activity page)
  {
	groupPage = page;
  }


  /**
   * Only job of this listener is to release the MediaPlayer after playback is
   * completed.
   */
  public final void onCompletion(final MediaPlayer mp)
  {
	// After release this player cannot be started again, so the next playback needs a new
	// MediaPlayer.
	mp.release();
  }
}
