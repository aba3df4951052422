package com.elsalix.news.f10;

/**
 * Message object that NewsDispatcher sends to the current F10 page: the F10 information type and
 * the content received for it.
 */
final class NewsMessage
{
   MessageType type = MessageType.NONE;
   Object content = null;
}
