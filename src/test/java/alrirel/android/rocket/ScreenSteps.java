package alrirel.android.rocket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a user does on the screen, for the tests: lets the app run, finds views by their text or id name and taps
 * them, reads the texts shown, uses the options menu and picks from the open dialog's list.
 */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** Runs the main looper for a second of clock time, letting the app's worker threads run in between. */
    public static void settle() {
        settle(1000);
    }

    /** Runs the main looper for this much clock time, 100 ms at a time, letting the app's worker threads run in between. */
    public static void settle(long millis) {
        // A millis that is not a multiple of 100 is rounded up: 250 runs three steps.
        for (long t = 0; t < millis; t += 100) {
            // idleFor advances the looper clock and runs what comes due. The short real sleep lets
            // worker threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until the condition holds or 50 s of clock time pass; whether it holds (asked once a step). */
    public static boolean settle(BooleanSupplier done) {
        // 500 steps of 100 ms give at most 50 s of looper clock, plus about 10 s of real sleep
        // (500 × 20 ms).
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return true;
            settle(100);
        }
        // One last check after the final step, so a condition met during that step still counts.
        return done.getAsBoolean();
    }

    /** Taps the visible view that shows this text, or is named by this id, through its clickable parent. */
    public static void tap(View root, String label) {
        View view = named(root, label);
        if (view == null) throw new AssertionError("nothing to tap named " + label);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // idle() runs what the click posted to the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view under root that shows this text, or whose id has this name; null if none. */
    public static View named(View root, String label) {
        // An invisible view hides its whole subtree, so nothing under it is found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if ((root instanceof TextView && label.contentEquals(((TextView) root).getText()))
                || (root.getId() > 0 && label.equals(root.getResources().getResourceEntryName(root.getId())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = named(((ViewGroup) root).getChildAt(i), label);
                // Depth first: the first match in child order wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out, and the list is in depth-first order.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root, or null. */
    public static <T> T find(View root, Class<T> type) {
        // The root itself counts, and invisible views are searched too, unlike in named and texts.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The options menu, built as the action bar builds it. */
    public static Menu menu(Activity activity) {
        // The PopupMenu only supplies an empty Menu for the activity to fill; it is never shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Taps the options menu item with this id. */
    public static void tapMenu(Activity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open dialog's window. */
    public static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at.
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The texts of the open dialog's list rows. */
    public static List<String> listed() {
        AdapterView<?> list = find(dialogRoot(), AdapterView.class);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no view to reuse and read at R.id.text_view,
            // so every row needs that id.
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.text_view));
        }
        return texts;
    }

    /** Taps the row of the open dialog's list that shows this text. */
    public static void pick(String text) {
        int position = listed().indexOf(text);
        // listed() runs again only to name the rows in the failure message.
        assertTrue("no " + text + " to pick in " + listed(), position >= 0);
        pickItem(position);
    }

    /** Taps the row at this position of the open dialog's list. */
    public static void pickItem(int position) {
        AdapterView<?> list = find(dialogRoot(), AdapterView.class);
        // A freshly built row view is passed, not the one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
