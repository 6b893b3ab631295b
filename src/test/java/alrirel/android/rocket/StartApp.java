/*
 * Drives the app inside Robolectric as a scripted session that prints each screen. launch resolves
 * the manifest's launcher activity and hands it to open, which builds it through an
 * ActivityController. settle pumps the main looper and follows each activity the app starts. show
 * prints the view tree, menu and dialogs, and tap searches them by text. The fields current,
 * controller and beneath are shared state: open and settle always replace current and controller
 * together, and beneath is the back stack that settle pops when an activity finishes.
 */
package alrirel.android.rocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.BatteryManager;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The start command's host (README): starts the launcher activity that the manifest names, through the
 * real RocketApplication, runs the main looper, follows the activities it opens and prints what the user
 * sees. Not part of the test run; run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtaps="Next|Next|restart"]}.
 * Each tap is the text of a button, a text, a list row or a menu item on the screen (a button without text: the
 * name in parentheses), "back", or "restart" (a second start). Taps look in the showing dialogs, newest first,
 * then in the activity; when an activity finishes, the one beneath it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Always the activity held by controller; taps, back presses and printing all act on it.
     */
    private Activity current;
    private ActivityController<? extends Activity> controller;
    /** The activities beneath the current one, the latest opened first. */
    private final Deque<ActivityController<? extends Activity>> beneath = new ArrayDeque<>();

    /**
     * The taps come from the "taps" system property, split on "|", so "Next||back" gives "Next",
     * an empty entry that is skipped, then "back". With no property, only the launch runs.
     */
    @Test
    public void start() {
        launch();
        for (String tap : System.getProperty("taps", "").split("\\|")) {
            if (tap.isEmpty()) continue;
            System.out.println("\n> tap " + tap);
            // A restart keeps the current controller, so open stops it and pushes it beneath,
            // unless it is finishing.
            if (tap.equals("restart")) launch();
            else if (tap.equals("back")) { current.onBackPressed(); settle(); show(); }
            else { tap(tap); settle(); show(); }
        }
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // installed just now
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Only a zero install time is filled in, so a restart keeps the time of the first launch;
        // the last update time is set to the same moment.
        if (info.firstInstallTime == 0) info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        // the device's sticky battery broadcast: 76 %, on battery
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Throws IndexOutOfBoundsException if the manifest names no launcher activity for this
        // package.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Gives the intent an explicit component, which open needs in order to load the class by
        // name.
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        settle();
        show();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            // The intent must name a component; settle calls open only for intents that name one
            // in the app's own package.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (controller != null) {
                controller.pause().stop();
                // An activity that is finishing is destroyed rather than stacked, so a later
                // finish does not return to it.
                if (current.isFinishing()) controller.destroy();
                else beneath.push(controller);
            }
            // setup takes the new activity through create, start and resume until it is visible,
            // so it can be printed right away.
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper for a few seconds of clock time, lets worker threads finish, follows started activities. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // Twenty rounds give 10 s of looper time and about 1 s of real time for worker threads.
        // Each round follows at most one started activity, so a chain of starts is taken one per
        // round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("  (opens " + next.getComponent().getShortClassName() + ")");
                open(next);
            } else {
                System.out.println("  (starts " + next + ")");
            }
        }
        // After the rounds, a finished activity is destroyed and the one beneath it is restarted.
        // settle then runs again so that the returning activity can react; the recursion stops
        // once the stack is empty or the current activity is not finishing.
        if (current.isFinishing() && !beneath.isEmpty()) {
            controller.pause().stop().destroy();
            controller = beneath.pop();
            current = controller.get();
            System.out.println("  (back to " + current.getClass().getSimpleName() + ")");
            controller.restart().resume();
            settle();
        }
    }

    private void show() {
        // The header marks an activity that has finished itself but is still current, for example
        // when nothing lies beneath it.
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : "")
                + " | title: " + current.getTitle());
        print(current.getWindow().getDecorView(), "  ");
        // Only visible items are listed; if every item is hidden, the "menu:" header still prints
        // with nothing after it.
        Menu menu = ScreenSteps.menu(current);
        if (menu.size() > 0) {
            StringBuilder items = new StringBuilder("  menu:");
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) items.append(" [").append(menu.getItem(i).getTitle()).append("]");
            }
            System.out.println(items);
        }
        // Dialogs come after the activity's views, oldest first and indented one level deeper, in
        // the same order that tap searches in reverse.
        for (Dialog dialog : dialogs()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    /** The current activity's dialogs that are showing, oldest first. */
    private List<Dialog> dialogs() {
        // distinct drops repeated entries for the same dialog. The owner check keeps out dialogs
        // of activities beneath, so those are neither printed nor tapped.
        return ShadowDialog.getShownDialogs().stream().distinct()
                .filter(dialog -> dialog.isShowing() && owner(dialog) == current).collect(Collectors.toList());
    }

    /** A button without text: its content description, else its id's name. */
    private static String label(View view) {
        // Returns null when the view has neither a description nor an id; print and click then
        // treat it as having no name.
        if (view.getContentDescription() != null) return view.getContentDescription().toString();
        return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps context wrappers, such as a themed wrapper around the activity, until an
        // Activity is reached. A chain that ends elsewhere, such as at the application, gives
        // null, so that dialog counts as having no owner.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void print(View view, String indent) {
        // A hidden or gone view ends the walk, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) return;
        // CompoundButton is tested before Button because it is a subclass; in the other order a
        // checkbox would print without its checked mark.
        if (view instanceof CompoundButton) {
            System.out.println(indent + "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText());
        } else if (view instanceof Button) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.hasOnClickListeners() && label(view) != null) {
            System.out.println(indent + "(" + label(view) + ")");
        }
        // Children are printed at the parent's indent, so the output is a flat list in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private void tap(String text) {
        List<Dialog> dialogs = dialogs();
        // Searches from the newest dialog down, so text on the top dialog wins over the same text
        // beneath it or on the activity.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (click(dialogs.get(i).getWindow().getDecorView(), text)) return;
        }
        if (click(current.getWindow().getDecorView(), text)) return;
        // The menu is searched only when no view matched; a miss prints a note and taps nothing.
        Menu menu = ScreenSteps.menu(current);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (text.contentEquals(item.getTitle())) {
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        System.out.println("  (nothing to tap named " + text + ")");
    }

    private boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // A view counts as named when its whole text equals the tap, or when its content
        // description or id name does.
        boolean named = (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || text.equals(label(view));
        if (named) {
            // Walks up from the matched view to the first ancestor that has a click listener, for
            // example from the text inside a clickable row. A child of an AdapterView gets an item
            // click at its position instead. If neither is found, the matched view itself is
            // clicked.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
            return view.performClick();
        }
        // Depth-first in child order, so the first match in the tree is the one that gets tapped.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
