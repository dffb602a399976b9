/*
 * Runs the app's own API calls against the test server through a recording observer and checks
 * that each of the three outcomes reaches its own callback. call() subscribes an Outcome and
 * blocks the test until onEnd has set ended, and only then are the recorded fields read. Login is
 * the shared first step: its token feeds the account-info call, and a refused port sends it down
 * the error path.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.EncryUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's call classes against the replacement server: success, failure code, unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends ServerTestSupport {

    /**
     * Records whichever callback fires, so a test can assert both the path taken and its data;
     * fields no callback touched stay null.
     */
    static class Outcome<T> extends BaseObserver<T> {
        T result;
        String code, msg;
        Throwable error;
        boolean ended;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onException(Throwable e) {
            error = e;
        }

        /**
         * The only flag call() waits on, so if onEnd is never reached the wait in call() never
         * finishes.
         */
        @Override
        protected void onEnd() {
            ended = true;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> Outcome<T> call(Observable<?> call) {
        Outcome<T> outcome = new Outcome<>();
        call.compose(RxSchedulers.io_main()).subscribe((Observer) outcome);
        idleUntil(() -> outcome.ended);
        return outcome;
    }

    static Observable<?> login(String phone, String pwd) {
        // The password goes into the body as EncryUtils.getMd5Value(pwd), not as typed.
        return HttpServiceFactory.getApiInstance().login(new RequestBodyGenerater.Builder()
                .put("phone_number", phone).put("pwd", EncryUtils.getMd5Value(pwd)).build());
    }

    @Test
    public void loginThenAccountInfoFillsBeansFromTheServer() {
        Outcome<LoginResp> login = call(login("13800138000", "ayou123456"));
        assertNotNull(login.result.getAccessToken());
        Outcome<UserInfo> info = call(HttpServiceFactory.getApiInstance().getAccountInfo(new RequestBodyGenerater.Builder()
                .needAccessToken(login.result.getAccessToken()).build()));
        assertEquals("13800138000", info.result.getPhone_number());
        assertFalse(info.result.getNickname().isEmpty());
    }

    @Test
    public void failureCodeReachesOnFailureWithTheServersMessage() {
        Outcome<LoginResp> login = call(login("13800138000", "wrong-password"));
        assertEquals("1002", login.code);
        assertEquals("手机号或密码错误", login.msg);
        Outcome<UserInfo> info = call(HttpServiceFactory.getApiInstance().getAccountInfo(new RequestBodyGenerater.Builder()
                .needAccessToken("no-such-token").build()));
        assertEquals("401", info.code);
    }

    @Test
    public void unreachableServerReachesTheErrorPath() throws Exception {
        int closedPort;
        // Port 0 asks the OS for a free port, and try-with-resources closes the socket again, so
        // nothing listens there when login connects.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("ayou.api", "http://127.0.0.1:" + closedPort + "/");
        Outcome<LoginResp> login = call(login("13800138000", "ayou123456"));
        assertTrue(login.error instanceof java.io.IOException);
        // code staying null shows the failure went to onException and not to onFailure.
        assertEquals(null, login.code);
    }
}
