/*
 * Before each test it registers a provider named AndroidKeyStore whose AES keys live in memory,
 * starts the stub server, and sets the app's server domain to its URL. After each test it stops
 * the server. Helpers save a user as logged in without a request, record listener callbacks in
 * order, and poll the main looper until a condition holds or a started activity appears.
 */
package com.brabelio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import com.brabelio.exam.ExamContext;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.stub.StubServer;

import org.bouncycastle.jcajce.provider.keystore.bc.BcKeyStoreSpi;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app against its stub server; each test gets a fresh app and server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected ExamContext app;

    @Before
    public void startServer() throws Exception {
        // Security.addProvider returns -1 and changes nothing when a provider of that name is
        // already installed, so later tests keep the first registration.
        Security.addProvider(new Provider("AndroidKeyStore", "1", "") {{
            // Services are registered by class name and created reflectively, so Store and
            // Generator must stay public with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }});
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
        // Builds the user locally and hands it to saveUser with true; no login request reaches the
        // server here.
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setUsername(username);
        user.setPassword(password);
        app.saveUser(user, true);
        return user;
    }

    /** A listener that keeps what it hears. */
    public static class Heard<T> implements BaseRequest.Listener<T> {
        /**
         * Callbacks in arrival order, for example [start, error:msg] or [start, success].
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Set only by onSuccess; stays null after an error alone.
         */
        public T result;

        @Override
        public void onStart(String msg) {
            events.add("start");
        }

        @Override
        public void onError(String msg) {
            events.add("error:" + msg);
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            events.add("success");
        }

        public boolean done() {
            // For example, [start] is not done, while [start, success] and [start, error:x] are.
            return events.size() > 0 && !events.get(events.size() - 1).equals("start");
        }
    }

    /** The device's Android Keystore, which Robolectric lacks: AES keys in memory by alias. */
    public static class Generator extends KeyGeneratorSpi {
        /**
         * Static, so every Generator and the Store share it; a new key for an alias replaces the
         * older one.
         */
        static final Map<String, Key> keys = new HashMap<>();
        /**
         * Set only by the spec form of engineInit; a key generated before that call is stored
         * under a null alias.
         */
        private String alias;

        /**
         * Key size and randomness are ignored; every key is made the same way below.
         */
        protected void engineInit(SecureRandom random) {}
        protected void engineInit(int size, SecureRandom random) {}
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Any spec that is not a KeyGenParameterSpec throws ClassCastException.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        protected SecretKey engineGenerateKey() {
            // 16 bytes give a 128-bit AES key.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    /** Gives the keys that Generator made; BouncyCastle's keystore answers the other calls. */
    public static class Store extends BcKeyStoreSpi.Std {
        /**
         * An unknown alias gives null, and the password is ignored.
         */
        public Key engineGetKey(String alias, char[] password) { return Generator.keys.get(alias); }
    }

    /** The next activity the app starts. */
    protected Intent next() throws InterruptedException {
        // A one-slot array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Taking an intent consumes it, so each call returns the next recorded start.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep, about 10 seconds, before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Idling first runs the work that background threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // A condition that already holds returns after one idle, with no sleep.
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
