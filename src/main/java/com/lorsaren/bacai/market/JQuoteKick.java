package com.lorsaren.bacai.market;

import com.lorsaren.bacai.ActivityInterface;

/**
 * Kick-out screen declared in the manifest. Nothing starts it (a kick-out is shown with
 * DialogHelper.showKickOutDialog), and its two listeners only make views clickable, so it adds
 * nothing to ActivityInterface.
 */
public class JQuoteKick extends ActivityInterface {
}
