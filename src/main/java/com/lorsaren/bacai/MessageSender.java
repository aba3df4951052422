/*
 * Posts coded Messages to one static Handler from any caller. setHandler and the activity field
 * must both be set before a send, since the methods dereference them. The text-carrying sends also
 * write the text into the activity's messageText or extraText, where ActivityHandler reads it.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Message;

public final class MessageSender {
	public static ActivityInterface activity;
	private static Handler handler;

	/**
	 * Sends a code with no payload, e.g. 86 or 87 to show or hide the loading indicator.
	 */
	public static void sendCode(int code) {
		final Message msg = new Message();
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	public static void sendStringResource(int resId, int msgCode) {
		String text = activity.getString(resId);
		final Message msg = new Message();
		msg.arg1 = msgCode;
		// obj holds the resource id, not the resolved text; receivers read the text from the
		// activity fields.
		msg.obj = resId;
		// Code 49 targets extraText (the title); every other code goes to messageText.
		if (msgCode == 49)
			activity.extraText = text;
		else
			activity.messageText = text;
		handler.sendMessage(msg);
	}

	/**
	 * Every later send goes to the new handler.
	 */
	public static void setHandler(Handler h) {
		handler = h;
	}

	public static void sendObject(Object obj, int msgCode) {
		final Message msg = new Message();
		msg.arg1 = msgCode;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Code 0 makes ActivityHandler toast activity.messageText, so the field is written before sending.
	 */
	public static void sendText(String text) {
		activity.messageText = text;
		final Message msg = new Message();
		msg.arg1 = 0;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * Same field routing as sendStringResource, but with ready text that is also placed in obj.
	 */
	public static void sendTextWithCode(String text, int msgCode) {

		final Message msg = new Message();
		msg.arg1 = msgCode;
		msg.obj = text;
		if (msgCode == 49)
			activity.extraText = text;
		else
			activity.messageText = text;
		handler.sendMessage(msg);
	}

}
