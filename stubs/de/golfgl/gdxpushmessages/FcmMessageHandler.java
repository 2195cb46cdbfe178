package de.golfgl.gdxpushmessages;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * Stand-in for gdx-pushmessages' FCM message service (outside library), written from
 * com.jk.ballsort.MessageHandlerCustom. Each payload handed to
 * callPushMessageListenerOnMessageArrived goes on to the game's listener, if one is set.
 */
public class FcmMessageHandler extends Service {

    /** The game's side of push messages. */
    public interface PushMessageListener {
        void onPushMessageArrived(String payload);
    }

    public static volatile PushMessageListener listener;

    /** Hands the message's data, as JSON text, to callPushMessageListenerOnMessageArrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        callPushMessageListenerOnMessageArrived(new JSONObject(remoteMessage.getData()).toString());
    }

    /** Hands a payload on to the game's listener. */
    public void callPushMessageListenerOnMessageArrived(String payload) {
        PushMessageListener l = listener;
        if (l != null) l.onPushMessageArrived(payload);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
