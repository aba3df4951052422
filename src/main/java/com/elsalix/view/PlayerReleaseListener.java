package com.elsalix.view;

import android.media.MediaPlayer;

/**
 * Releases the media player after playback is completed.
 */
final class PlayerReleaseListener
  implements MediaPlayer.OnCompletionListener
{
  // the group page
  final GZGroupPage groupPage;

  /**
   * Creates a new player release listener.
   * 
   * @param page the group page
   */
  PlayerReleaseListener(final GZGroupPage page)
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
