// Stand-in for RongCloud IMKit's RongIM. There is no IM server here: this class is the whole
// service, in memory, for the running app. Every user id has a mailbox of messages; sending from
// the connected user to a private peer stores the sent copy in the sender's mailbox and a received
// copy (the body encoded with encode() and rebuilt through the class registered for its
// @MessageTag) in the peer's mailbox. The peer gets it through the receive listener when it
// connects. Connect succeeds for any non-empty token; the user id is the token's text before its
// first ':' (the whole token when it has none). Conversation screens and lists built by the
// io.rong.imkit.fragment stand-ins read the mailboxes and redraw on every change.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RongIM {

    /** The app screen startConversation opens; it reads the rong:// URI this class builds. */
    private static final String CONVERSATION_ACTIVITY = "com.drarifen.xggplatform.ui.mvp.msg.im.ConversationActivity";

    private static final RongIM instance = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> askedUserIds = new HashSet<>();
    private String currentUserId;
    private UserInfo currentUserInfo;
    private final Map<String, List<Message>> mailboxes = new HashMap<>();
    private final Map<String, List<Message>> undelivered = new HashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private int nextMessageId = 1;

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongContext.init(context.getApplicationContext());
        registerMessageType(TextMessage.class);
        instance.registerMessageTemplate(new TextMessageItemProvider());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** Draws the content class named by the provider's @ProviderTag with this provider. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    /** isCacheUserInfo: keep what the provider returns, so it is asked once per user. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    /**
     * Connects as the token's user and then hands the messages that arrived for that user while
     * it was not connected to the receive listener, oldest first.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        int colon = token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        instance.currentUserId = userId;
        instance.currentUserInfo = instance.userInfoCache.get(userId);
        callback.onSuccess(userId);
        List<Message> waiting = instance.undelivered.remove(userId);
        if (waiting != null) {
            for (int i = 0; i < waiting.size(); i++) {
                instance.deliver(waiting.get(i), waiting.size() - 1 - i);
            }
        }
        instance.notifyChanged();
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    /**
     * Opens the app's conversation screen with data
     * rong://<package>/conversation/<type name>?targetId=<targetId>&title=<title>
     * and the bundle (when given) as its extras.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, CONVERSATION_ACTIVITY);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, null);
    }

    /**
     * Sends as the connected user. The current user info is attached to the body when it carries
     * none. pushContent and pushData would only feed an offline push, which this stand-in has not.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            RongIMClient.SendMessageCallback callback) {
        MessageContent content = message.getContent();
        Class<? extends MessageContent> registered =
                messageTypes.get(content.getClass().getAnnotation(MessageTag.class).value());
        RongIMClient.ErrorCode error = currentUserId == null ? RongIMClient.ErrorCode.NOT_CONNECTED
                : registered == null ? RongIMClient.ErrorCode.MESSAGE_TYPE_NOT_REGISTERED : null;
        if (error != null) {
            if (callback != null) {
                callback.onError(0, error);
            }
            return;
        }
        if (content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        message.setMessageId(nextMessageId++);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        mailbox(currentUserId).add(message);

        String peer = message.getTargetId();
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE && !peer.equals(currentUserId)) {
            MessageContent copy;
            try {
                copy = registered.getConstructor(byte[].class).newInstance((Object) content.encode());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(registered.getName() + " has no byte[] constructor", e);
            }
            Message received = Message.obtain(currentUserId, message.getConversationType(), copy);
            received.setMessageId(nextMessageId++);
            received.setMessageDirection(Message.MessageDirection.RECEIVE);
            received.setSenderUserId(currentUserId);
            received.setSentTime(message.getSentTime());
            received.setUId(message.getUId());
            received.setExtra(message.getExtra());
            mailbox(peer).add(received);
            List<Message> waiting = undelivered.get(peer);
            if (waiting == null) {
                waiting = new ArrayList<>();
                undelivered.put(peer, waiting);
            }
            waiting.add(received);
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(message.getMessageId());
        }
    }

    // ---- Used by the stand-in's fragments and adapters ----

    /** The connected user's messages with one peer, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        if (currentUserId != null) {
            for (Message m : mailbox(currentUserId)) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** The connected user's conversations, the one with the latest message first. */
    public List<Conversation> getConversationList() {
        Map<String, Message> latest = new LinkedHashMap<>();
        if (currentUserId != null) {
            List<Message> all = mailbox(currentUserId);
            for (int i = all.size() - 1; i >= 0; i--) {
                Message m = all.get(i);
                String key = m.getConversationType().getName() + "/" + m.getTargetId();
                if (!latest.containsKey(key)) {
                    latest.put(key, m);
                }
            }
        }
        List<Conversation> result = new ArrayList<>();
        for (Message m : latest.values()) {
            UserInfo peer = getUserInfo(m.getTargetId());
            String title = peer != null && !TextUtils.isEmpty(peer.getName()) ? peer.getName() : m.getTargetId();
            result.add(new Conversation(m.getConversationType(), m.getTargetId(), title, m));
        }
        return result;
    }

    /**
     * The cached info for userId; otherwise the app's provider is asked (only once per id when it
     * was set with isCacheUserInfo) and may answer later through refreshUserInfoCache.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null && (!cacheUserInfo || askedUserIds.add(userId))) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** The provider registered for the content's class, or for its nearest registered superclass. */
    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
        for (Class<?> c = contentClass; c != null; c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider<?> provider = templates.get(c);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /** Runs the listener after every change of messages or user info. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    private void deliver(Message message, int left) {
        if (receiveListener != null) {
            receiveListener.onReceived(message, left);
        }
    }

    private List<Message> mailbox(String userId) {
        List<Message> box = mailboxes.get(userId);
        if (box == null) {
            box = new ArrayList<>();
            mailboxes.put(userId, box);
        }
        return box;
    }
}
