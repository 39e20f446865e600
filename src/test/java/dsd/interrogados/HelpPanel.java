/*
 * Drives a screen's help panel the way a player does and checks what it shows. The panel must open
 * from its button with a title and non-empty text, and it must close three ways: by the close
 * icon, by a double tap and by Back. After that the panel's web link must start an https view
 * intent. The Setup and Welcome tests both call check, each with its own help button and panel
 * ids. The close icon, title, text and link ids are the same on every screen. The tap helpers send
 * raw touch events, so a test can make the gestures a view's touch handling sees.
 */
package dsd.interrogados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Drives a screen's help panel the way a player does, and gestures on a view. */
final class HelpPanel {

    static void check(Activity activity, int helpButtonId, int panelId, String title) {
        View panel = activity.findViewById(panelId);
        // Precondition: the panel starts hidden before the help button is pressed.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Opened by its button, with its text; closed by the close icon
        open(activity, helpButtonId, panel, title);
        activity.findViewById(R.id.HideMenuBtn_IV).performClick();
        AppTestBase.idle(150);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Closing the panel leaves its help button enabled, so it can open the panel again.
        assertTrue(activity.findViewById(helpButtonId).isEnabled());
        // Closed by a double tap on the panel
        open(activity, helpButtonId, panel, title);
        doubleTap(panel);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Closed by Back
        open(activity, helpButtonId, panel, title);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The link opens the web page
        activity.findViewById(R.id.LinkWeb_TV).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().toString().startsWith("https://"));
    }

    private static void open(Activity activity, int helpButtonId, View panel, String title) {
        activity.findViewById(helpButtonId).performClick();
        AppTestBase.idle(150);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.HideMenuBtn_IV).getVisibility());
        assertEquals(title, ((TextView) activity.findViewById(R.id.HelpTitle_TV)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.HelpText_TV)).getText().length() > 0);
    }

    /**
     * Sends a down event and, 50 ms later, an up event at point (1, 1). Both carry the same down
     * time, so the view reads them as one touch.
     */
    static void tap(View view, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Two taps start 150 ms apart, measured on the uptime clock that touch events use.
     */
    static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        tap(view, now);
        tap(view, now + 150);
    }
}
