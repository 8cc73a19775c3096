/*
 * Gives each test a newly started server built from the SDK's server_url and sign_key, and stops
 * it afterwards. It also clears the channel's cached loading dialog, so no dialog from an earlier
 * test's window carries over. The static await is shared by the other tests to poll for
 * asynchronous results while running work posted to the main looper.
 */
package com.lanrenia.sdk.market.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrenia.sdk.market.api2.MarketSdk;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stub.server.SdkServer;

/**
 * The SDK's server (the stand-in) for each test, and a wait on the main looper.
 */
public class ServerRule extends ExternalResource {
    /**
     * Public and mutable so a test can swap in a restarted server, or set it to null after
     * stopping it itself; after() skips null.
     */
    public SdkServer server;

    @Override
    protected void before() throws Throwable {
        server = SdkServer.start(MarketSdk.getConfigValue("server_url"), MarketSdk.getConfigValue("sign_key"));
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        // The channel keeps its loading dialog for the process's life, on the first paying
        // activity's window; each test runs in a new window manager, so the dialog goes with it.
        VivoChannel.getInstance().loadingDialog = null;
    }

    /** Runs the main looper until condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs callbacks posted to the main looper, where results are delivered,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Short sleeps let background threads make progress between polls. An interrupt
                // fails the test instead of being swallowed.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
