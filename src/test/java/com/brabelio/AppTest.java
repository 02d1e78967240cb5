package com.brabelio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brabelio.exam.ExamContext;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app against its stub server; each test gets a fresh app and server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected ExamContext app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = (ExamContext) RuntimeEnvironment.getApplication();
        app.setServerDomain(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves a user of the seed as logged in. */
    protected UserInfo login(int id, String username, String password) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setUsername(username);
        user.setPassword(password);
        app.saveUser(user, true);
        return user;
    }

    /** A listener that keeps what it hears, and whether it heard it on the main thread. */
    public static class Heard<T> implements BaseRequest.Listener<T> {
        public final List<String> events = new ArrayList<>();
        public T result;
        public boolean onMain = true;

        private void add(String event) {
            events.add(event);
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart(String msg) {
            add("start");
        }

        @Override
        public void onError(String msg) {
            add("error:" + msg);
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            add("success");
        }

        public boolean done() {
            return events.size() > 0 && !events.get(events.size() - 1).equals("start");
        }
    }

    /** The next activity the app starts. */
    protected Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
