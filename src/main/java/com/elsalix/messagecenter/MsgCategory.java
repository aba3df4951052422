package com.elsalix.messagecenter;

/**
 * One push message category: the key sent with list requests and the label shown on its tab.
 */
final class MsgCategory {

    String key = "";
    String label = "";
}
