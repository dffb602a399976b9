package com.pelvetor.ayouvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.server.AyouServer;
import com.pelvetor.ayouvideo.util.EncryUtils;

import java.time.Duration;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the replacement server on a free port for each test and points the app at it. */
public abstract class ServerTestSupport {
    protected AyouServer server;

    @Before
    public void startServer() throws Exception {
        server = AyouServer.start(0);
        System.setProperty("ayou.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        resetApp();
        server.stop();
        System.clearProperty("ayou.api");
    }

    /**
     * Robolectric resets Android per test, not the app's statics: destroys the activities the test left
     * (their EventBus subscribers), drops sticky events and resets the static fields the app keeps.
     */
    public static void resetApp() {
        shadowOf(Looper.getMainLooper()).idle(); // runs what the test's clicks left queued (ButterKnife re-enables clicks there)
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) ins.callActivityOnPause(a);
                if (stage != Stage.CREATED && stage != Stage.STOPPED) ins.callActivityOnStop(a);
                ins.callActivityOnDestroy(a);
            }
        }
        for (Service running : services.values()) running.onDestroy(); // FileDownloader's service tells its client it is gone
        services.clear();
        EventBus.getDefault().removeAllStickyEvents();
        Options.mMsgCount = new MsgCount();
        AYOUApplication.UM_TOKEN = "";
        AYOUApplication.isPlayToast = false;
        StoryBean.isCollect = false;
        StoryBean.isEvaluate = false;
    }

    static final Map<String, Service> services = new HashMap<>();

    /** Runs the services the app started as the system does (Robolectric runs none): one instance each, told of every start. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = start.getComponent().getClassName();
            Service running = services.get(name);
            try {
                if (running == null) services.put(name, running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), start).create().get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            running.onStartCommand(start, 0, services.size());
        }
    }

    /** A user's tap; idling after it re-arms ButterKnife's one-click-per-frame guard. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The words of the latest toast (AYUIToast draws them in its own view). */
    public static String lastToast() {
        StringBuilder s = new StringBuilder();
        if (ShadowToast.getLatestToast() != null) AyouConsoleSession.texts(ShadowToast.getLatestToast().getView(), s);
        return s.toString().trim();
    }

    /** Logs in as a seeded user the way the login screens do, leaving the token and user in UserSp. */
    public static UserInfo logIn(String phone, String pwd) {
        BaseResponse<LoginResp> login = HttpServiceFactory.getApiInstance().login(new RequestBodyGenerater.Builder()
                .put("phone_number", phone).put("pwd", EncryUtils.getMd5Value(pwd)).build()).blockingFirst();
        String token = login.getData().getAccessToken();
        UserInfo info = HttpServiceFactory.getApiInstance().getAccountInfo(new RequestBodyGenerater.Builder()
                .needAccessToken(token).build()).blockingFirst().getData();
        UserSp.putUserInfo(token, info);
        return info;
    }

    /** The seeded user with a known password (stubs/server/seed.json). */
    public static UserInfo logIn() {
        return logIn("13800138000", "ayou123456");
    }

    /** Lets the main looper (and its clock) run while background calls finish, until done is true. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
