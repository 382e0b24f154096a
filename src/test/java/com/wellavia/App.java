package com.wellavia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Login_Activity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.TradingService;

/**
 * Base of the tests and their helper: runs the stand-in trading service on a free port with a copy
 * of its data around each test, points the app's settings at it, and drives the app the way a user
 * does. AsyncTasks run at once on the calling thread, so each sync and list reload is done when
 * the main looper has run it.
 */
@RunWith(WellaviaTestRunner.class)
public abstract class App {
    public static TradingService service;
    public static Path data;

    public static void start() throws IOException {
        data = Files.createTempFile("trading-data", ".txt");
        Files.copy(Paths.get("stubs/service/trading-data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        service = TradingService.start(0, data);
        constants.url_service = service.url();
        Utils.url_sync = service.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void stop() throws IOException {
        ShadowPausedAsyncTask.reset();
        service.stop();
        Files.delete(data);
    }

    @Before
    public void startService() throws IOException {
        start();
    }

    @After
    public void stopService() throws IOException {
        stop();
    }

    /** Runs the main looper for that long, timers included. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** SplashScreen, which creates the local tables, then the login screen it opens. */
    public static Login_Activity loginScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(2000);
        return next(splash, Login_Activity.class);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Enters the user and password and taps Login; returns once the reply is handled. */
    public static void tapLogin(Login_Activity login, String user, String password) {
        type(login, R.id.editText1, user);
        type(login, R.id.editText2, password);
        login.findViewById(R.id.button1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** A login as a user makes it, up to the main screen after its first sync. */
    public static Bottom_Menu_Activity login(String user, String password) {
        Login_Activity login = loginScreen();
        tapLogin(login, user, password);
        Bottom_Menu_Activity main = next(login, Bottom_Menu_Activity.class);
        idle(0);
        return main;
    }

    /** Taps a tab of the main screen; returns the screen's root view once the tab shows. */
    public static View tab(Bottom_Menu_Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle(0);
        return main.getWindow().getDecorView();
    }

    /** The rows a list shows, as its adapter binds them. */
    public static View[] rowViews(ListView list) {
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the screen shows a text containing that, a Snackbar's included. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The message of the alert shown last. */
    public static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void exec(Activity screen, String db, String sql) {
        SQLiteDatabase database = screen.openOrCreateDatabase(db, 0, null);
        database.execSQL(sql);
        database.close();
    }

    /** The first column of a query's rows, "|"-joined. */
    public static String query(Activity screen, String db, String sql, String... args) {
        SQLiteDatabase database = screen.openOrCreateDatabase(db, 0, null);
        Cursor cursor = database.rawQuery(sql, args);
        StringBuilder b = new StringBuilder();
        while (cursor.moveToNext()) {
            b.append(b.length() == 0 ? "" : "|").append(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return b.toString();
    }
}
