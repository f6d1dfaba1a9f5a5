/*
 * A JUnit-launched tool that runs a launcher activity frame by frame until its screen stops
 * changing, then prints it. Each 16 ms frame advances view animations and the looper, moves to any
 * activity the app started, prints new toasts and Unity messages, and builds a text description of
 * the activity and its showing dialogs. The loop ends once that description is unchanged for
 * SETTLED_MS of frame time, or at MAX_MS. controller always holds the activity on top; toasts and
 * unity count what was already printed.
 */
package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/**
 * Starts a launcher activity under Robolectric with the stand-in server running, plays frames
 * (view animations included) and follows the activities it starts, until the screen settles;
 * then prints what the screen shows. Used by the README's start commands.
 */
public final class Screen {

    /** a common phone screen */
    public static final String PHONE = "w360dp-h800dp-xhdpi";

    /**
     * Both limits count frame time, 16 ms per loop pass, not wall-clock time.
     */
    private static final long MAX_MS = 30000;
    private static final long SETTLED_MS = 3000;

    private ActivityController<? extends Activity> controller;
    private int toasts;
    private int unity;

    public static void start(Class<? extends Activity> launcher) throws Exception {
        // Started before the activity so its requests have somewhere to go, and stopped in the
        // finally even if the run throws.
        StandInServer server = Drive.server();
        try {
            new Screen().run(launcher);
        } finally {
            server.stop();
        }
    }

    private void run(Class<? extends Activity> launcher) {
        System.out.println("== start " + launcher.getName());
        controller = Robolectric.buildActivity(launcher).setup();
        String shown = null;
        long sameSince = 0;
        for (long t = 0; t < MAX_MS; t += 16) {
            Drive.tick(controller.get().getWindow().getDecorView());
            Drive.frame();
            follow();
            report();
            String screen = describe();
            // shown starts null, so the first frame always records sameSince = 0.
            if (!screen.equals(shown)) {
                shown = screen;
                sameSince = t;
            } else if (t - sameSince >= SETTLED_MS) {
                break;
            }
        }
        // If MAX_MS is reached first, the last description seen is printed anyway.
        System.out.println("== screen\n" + shown);
    }

    private void follow() {
        Intent next = Drive.nextStarted();
        // Drains every intent queued this frame, so an activity that starts another at once is
        // followed within the same frame.
        while (next != null) {
            if (next.getComponent() == null) {
                // An implicit intent is resolved through the package manager; one nothing resolves
                // is printed and skipped.
                ResolveInfo info = Drive.app().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    System.out.println("-> starts " + next + " (nothing here handles it)");
                    next = Drive.nextStarted();
                    continue;
                }
                // Makes the intent explicit so the rest of the loop treats it like any other.
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            System.out.println("-> starts " + next.getComponent().getClassName());
            Activity old = controller.get();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next);
                // Android's order: the old activity pauses, the new one is created, started and
                // resumed, then the old one stops; it is destroyed only if it called finish, and
                // no back stack is kept.
                controller.pause();
                started.setup();
                controller.stop();
                if (old.isFinishing()) {
                    controller.destroy();
                }
                controller = started;
            } catch (ClassNotFoundException e) {
                // Class.forName runs before any lifecycle call, so on failure the current activity
                // is left untouched.
                System.out.println("   (not in this app)");
            }
            next = Drive.nextStarted();
        }
    }

    private void report() {
        // Only the latest toast's text is printed, so of two toasts shown in one frame only the
        // second appears.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> messages = Drive.unityMessages();
        // unity carries over between frames, so each Unity message is printed once.
        for (; unity < messages.size(); unity++) {
            System.out.println("unity: " + messages.get(unity));
        }
    }

    /** The current activity and each dialog over it, with their visible texts, buttons and images. */
    private String describe() {
        Activity activity = controller.get();
        StringBuilder sb = new StringBuilder("activity " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), sb, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also holds dismissed dialogs, which are left out.
            if (dialog.isShowing()) {
                sb.append("dialog ").append(dialog.getClass().getSimpleName()).append('\n');
                describe(dialog.getWindow().getDecorView(), sb, "  ");
            }
        }
        return sb.toString();
    }

    /** The visible texts, buttons and images under view, a line each. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, sb, "");
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so they must be tested before it; an empty TextView
        // and an ImageView without a drawable print nothing.
        if (view instanceof Button) {
            sb.append(indent).append("[").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            sb.append(indent).append("edit: ").append(edit.getText()).append(" (").append(edit.getHint()).append(")\n");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                sb.append(indent).append(text).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            sb.append(indent).append("(image)\n");
        } else if (view instanceof WebView) {
            // Prints the URL the WebView was last asked to load.
            sb.append(indent).append("web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the listing under each window is flat.
                describe(group.getChildAt(i), sb, indent);
            }
        }
    }
}
