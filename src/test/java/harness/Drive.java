/*
 * Static helpers that step Robolectric's paused main looper in 16 ms frames, giving real
 * background threads a few milliseconds after each, so waits such as until poll a condition
 * between frames. Reads come from Robolectric shadows: messages logged under the Unity tag,
 * toasts, the latest dialog, and the queue of started-activity intents. holdBackground and
 * releaseBackground share the static held list: AsyncTask work is captured, a dialog button is
 * pressed, then the work runs on fresh threads. Tests needing the server get it from server() and
 * must stop it themselves.
 */
package harness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.projectg.IxtaRenMainActivity;
import com.jy.integrate.ComponentFactory;
import com.jy.integrate.bean.SDKConfigData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app under Robolectric as Android would: runs the main looper while background
 * requests finish, starts what the app starts, and reads what it shows.
 */
public final class Drive {

    private Drive() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in server, keyed and placed by the app's own config. */
    public static StandInServer server() throws Exception {
        // The server is built from the app's own config values logUrl, appId, logKey and
        // logSecret, and it is returned already started.
        SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(app());
        return new StandInServer(config.getValue("logUrl"), config.getValue("appId"),
                config.getValue("logKey"), config.getValue("logSecret")).start();
    }

    /** Role data as Unity sends it with CallCustomFunction 4 to 7. */
    public static final String ROLE = "{\"roleLevel\":\"12\",\"roleId\":\"r7\",\"roleName\":\"hero\",\"roleVIPLevel\":\"2\","
            + "\"roleBalance\":\"30\",\"serverName\":\"s1\",\"serverId\":\"1\",\"society\":\"guild\",\"rExInfo\":\"\"}";

    /** An order as Unity sends it with CallCustomFunction 2: 30 yuan, with a notify URL. */
    public static final String ORDER = "{\"orderId\":\"o-1\",\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r7\",\"roleLevel\":\"12\","
            + "\"roleName\":\"hero\",\"exchangeRate\":\"10\",\"roleBalance\":\"30\",\"roleVIPLevel\":\"2\",\"roleParty\":\"p\","
            + "\"money\":\"30\",\"coinType\":\"CNY\",\"productId\":\"gem30\",\"productName\":\"gems\",\"productDesc\":\"30 gems\","
            + "\"count\":1,\"notifyUrl\":\"http://game.example/notify\",\"rExInfo\":\"x\"}";

    /** A returning player's game, once the channel has initialised. */
    public static ActivityController<IxtaRenMainActivity> startGame() {
        // Runs before setup() so the saved privacy flag already exists when the activity is
        // created, started and resumed.
        returningUser();
        ActivityController<IxtaRenMainActivity> game = Robolectric.buildActivity(IxtaRenMainActivity.class).setup();
        // Returns only once that exact line has been logged under the Unity tag, or fails after 10
        // s.
        until("SdkInitComoplete", () -> unitySent("DeviceStatusMonitor.SdkInitComoplete()"));
        return game;
    }

    /** A user who accepted the privacy dialog before. */
    public static void returningUser() {
        // Writes isshow = true into the is_show_private_remind preferences file; commit() writes
        // to storage before returning.
        app().getSharedPreferences("is_show_private_remind", Context.MODE_PRIVATE)
                .edit().putBoolean("isshow", true).commit();
    }

    /** Runs the main looper, a frame at a time, until the condition holds (at most 10 s). */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time; the condition is checked before any
        // frame, so one that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            frame();
        }
    }

    /** One frame: 16 ms of main-looper time, plus a moment for background threads. */
    public static void frame() {
        // Advances the paused looper's clock by 16 ms and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        SystemClock.sleep(0);
        try {
            // idleFor does not wait for other threads, so this real pause lets server requests and
            // released AsyncTask threads make progress and post back before the next frame.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** Plays frames for ms of app time, view animations included. */
    public static void play(Activity activity, long ms) {
        // Frames are counted by looper time: ms = 1000 gives t = 0, 16, ..., 992, that is 63
        // frames or 1008 ms.
        for (long t = 0; t < ms; t += 16) {
            // Animations are advanced before the looper runs, so work posted when one ends runs in
            // the same frame.
            tick(activity.getWindow().getDecorView());
            frame();
        }
    }

    /** Android draws a frame: each running view animation advances to now. */
    static void tick(View view) {
        // Robolectric does not draw, so a view animation moves only when getTransformation is
        // called; calling it with the current animation clock lets it reach its end, and its
        // result is discarded.
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        // Walks every child depth first, hidden ones included.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tick(group.getChildAt(i));
            }
        }
    }

    /**
     * AsyncTask runnables captured while holdBackground is in force; emptied by releaseBackground.
     */
    private static final List<Runnable> held = new ArrayList<>();

    /** AsyncTask work waits (the simulated channel's one-second dialogs stay open) until released. */
    public static void holdBackground() {
        // Every AsyncTask executed from now on has its work added to held instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    public static void releaseBackground() {
        // Drops the override first, so AsyncTasks started by the released work run normally.
        ShadowPausedAsyncTask.reset();
        for (Runnable task : held) {
            // Each held task gets its own real thread, so they run concurrently; their results
            // reach the main looper on later frames.
            new Thread(task).start();
        }
        // Cleared so a later release does not start the same tasks again.
        held.clear();
    }

    /** Runs the simulated channel's one-second dialog, pressing one of its buttons first. */
    public static void pressInDialog(Runnable action, int which) {
        // Holding must begin before the action, or the queued work could run and close the dialog
        // before it is found and pressed.
        holdBackground();
        action.run();
        // which is a DialogInterface button constant such as BUTTON_POSITIVE; getButton gives null
        // for a button the dialog lacks, and the click then throws.
        until("the channel's dialog", () -> dialog() != null);
        Dialog dialog = dialog();
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        // Released only after the click, so the channel's work sees the choice already made.
        releaseBackground();
        until("the dialog to close", () -> !dialog.isShowing());
    }

    /** The dialog shown last, if it is showing. */
    public static Dialog dialog() {
        // Only the latest dialog is checked: if it is dismissed while an earlier one still shows,
        // this gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the visible button with this text in the view tree. */
    public static void tap(View root, String text) {
        // find matches any TextView, so a plain TextView with the same text found first makes this
        // fail even if a Button with that text comes later.
        View button = find(root, text);
        if (!(button instanceof Button)) {
            fail("no button " + text);
        }
        button.performClick();
    }

    /** The first shown TextView (or Button) with this text under view, or null. */
    public static TextView find(View view, String text) {
        // isShown needs the view and all its ancestors visible and attached; contentEquals
        // compares characters only, ignoring spans.
        return find(view, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
    }

    /** The first view of this type under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, v -> true);
    }

    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> test) {
        // Pre-order: a view is tested before its children, so an outer match wins over a nested
        // one.
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills in and submits the simulated channel's login screen, which the app has just started. */
    public static Activity simulatedLogin(String account, String password) {
        // Takes the next queued intent; if the app started nothing, launch throws on the null
        // intent.
        Activity login = launch(nextStarted());
        ((EditText) login.findViewById(id("account_test"))).setText(account);
        ((EditText) login.findViewById(id("password_test"))).setText(password);
        // An id name not in the app gives 0 from id(), findViewById then returns null and the cast
        // call throws.
        login.findViewById(id("login_test")).performClick();
        return login;
    }

    public static int id(String name) {
        // getIdentifier returns 0 when no id has this name.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** Copies what the app prints (System.out) while open. */
    public static final class Printed implements AutoCloseable {
        /**
         * Captured at construction and put back by close(), so nested Printed blocks must close in
         * reverse order.
         */
        private final java.io.PrintStream original = System.out;
        private final java.io.ByteArrayOutputStream copy = new java.io.ByteArrayOutputStream();

        public Printed() {
            // Each byte goes both to the real output and to copy; the stream flushes automatically
            // on println.
            System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    original.write(b);
                    copy.write(b);
                }
            }, true));
        }

        public boolean contains(String text) {
            // Searches everything printed since construction, decoded with the platform's default
            // charset.
            return copy.toString().contains(text);
        }

        @Override
        public void close() {
            System.setOut(original);
        }
    }

    public static void idle() {
        // Runs every task already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept; level and throwable are dropped.
            lines.add(item.msg);
        }
        return lines;
    }

    public static List<String> unityMessages() {
        return logged("Unity");
    }

    public static boolean unitySent(String line) {
        // Matches a whole message exactly; unitySentStartingWith matches a prefix.
        return unityMessages().contains(line);
    }

    public static boolean unitySentStartingWith(String prefix) {
        return unityMessages().stream().anyMatch(m -> m.startsWith(prefix));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the intent from its queue, so each call gives the next one, then
        // null.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name its component; an implicit intent throws here, and a class not
            // in the app becomes AssertionError.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The starting activity is neither paused nor stopped, unlike in Screen.follow.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
