// Stand-in for RongCloud IM's RongIMClient: only the callback and listener types the app uses
// with RongIM (the in-memory IM service itself lives in the io.rong.imkit.RongIM stand-in).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        /** A message was sent before connect succeeded. */
        NOT_CONNECTED,
        /** The message's content class was never passed to RongIM.registerMessageType. */
        MESSAGE_TYPE_NOT_REGISTERED
    }

    public abstract static class ConnectCallback {
        /** Called with the connected user's id. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow this one. */
        boolean onReceived(Message message, int left);
    }
}
