package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.SMSData;
import com.drarifen.xggplatform.config.STARTUS;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server runs on a free port of this machine and the app
 * is pointed at it; accounts are made through the app's own APIServer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static StubServer server;

    /** One server for each of Robolectric's sandboxes (each has its own AppTest), set for each class. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        System.setProperty("xgg.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("xgg.upload.url", "http://127.0.0.1:" + server.getPort() + "/upload");
        System.setProperty("xgg.files.url", "http://127.0.0.1:" + server.getPort() + "/files/");
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** The SMS code the server sent to the phone, once it has sent one, as the user reads it. */
    public static String smsCode(String phone) {
        waitUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the answers already under way arrive. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a new phone with the server, gives it a name and kind (1 seeker, 2 company) and stores
     * the login as the app does after LoginActivity.
     */
    public static LoginUserData signUp(int kind, String name) {
        APIServer.Server server = APIServer.getInstence().getServer();
        String phone = newPhone();
        SMSData sms = server.sengSMS(phone).toBlocking().first().getResult();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", smsCode(phone));
        map.put("key", sms.getKey());
        LoginUserData user = server.login(map).toBlocking().first().getResult();
        String body = "{\"token\":\"" + user.getAccess_token() + "\",\"user_or_other\":\"" + kind
                + "\",\"username\":\"" + name + "\"}";
        server.upDataUser(RequestBody.create(MediaType.parse("application/json"), body)).toBlocking().first();
        user.setUser_or_other(kind);
        user.setPhone(phone);
        user.setRong_uuid(user.getRongCloud().getRong_uuid());
        user.setRong_token(user.getRongCloud().getRong_token());
        user.save();
        App.getInstence().setUserData(user);
        App.getInstence().setUserType(kind == 2 ? STARTUS.TOCOMPANY : STARTUS.TOUSER);
        return user;
    }

    /** The Activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no Activity was started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
