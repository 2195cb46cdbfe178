package com.jk.ballsort;

import com.google.firebase.messaging.RemoteMessage;

import de.golfgl.gdxpushmessages.FcmMessageHandler;

public class MessageHandlerCustom extends FcmMessageHandler {
	/**
	 * Ignores the message's content; callPushMessageListenerOnMessageArrived gets the same argument
	 * for every message.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		callPushMessageListenerOnMessageArrived("");
	}
}
