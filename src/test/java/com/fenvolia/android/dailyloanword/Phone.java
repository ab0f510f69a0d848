package com.fenvolia.android.dailyloanword;

import android.content.Intent;
import android.os.Looper;

import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordVote;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;
import com.j256.ormlite.table.TableUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import store.PlayStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule and helper playing the phone's part: the backend stand-in on a free port and the store
 * for each test, the app launched, and time for its background tasks.
 */
public class Phone extends ExternalResource {

    private BackendServer backend;
    private ThreadPoolExecutor tasks;
    public PlayStore store;

    /**
     * Gives the test's AsyncTasks a serial executor of their own; lets an earlier test's answers in
     * flight arrive, then empties the database, which lives on from test to test with its helper;
     * starts the backend stand-in and provides the store.
     */
    @Override
    protected void before() throws IOException, SQLException {
        tasks = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        TableUtils.clearTable(DbHelper.getInstance().getConnectionSource(), Loanword.class);
        TableUtils.clearTable(DbHelper.getInstance().getConnectionSource(), LoanwordVote.class);
        backend = new BackendServer(0);
        backend.start();
        AppConfig.backendUrl = backend.getUrl();
        store = PlayStore.register(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the test's AsyncTasks finish, so that none runs on into the next test, and stops the
     * backend.
     */
    @Override
    protected void after() {
        await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        backend.stop();
    }

    /** Points the app at a port where no backend listens. */
    public static void backendUnreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConfig.backendUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api";
        }
    }

    /** Launches HomeActivity as the launcher does, or as the notification does for a word. */
    public static ActivityController<HomeActivity> launch(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (word != null) {
            intent.setAction("com.fenvolia.android.dailyloanword.WORD");
            intent.putExtra("extra_loanword_word", word);
        }
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Runs the main thread's messages, with the clock going on, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
