/*
 * Drives SplashActivity under Robolectric through its consent dialog: the first launch shows the
 * dialog, its two links open pages in WebActivity, agreeing starts MainActivity, and declining
 * just finishes. Within one test the second launch runs in the same application and sees what the
 * first one stored, which is how remembering and forgetting the choice are checked.
 */
package com.fl.app.quanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * setup() runs create, start and resume, so a dialog shown anywhere in those steps is already
     * up.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * This is the latest dialog of any activity in the test, so the later checks compare it by
     * identity to tell an old dialog from a new one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchShowsConsentDialogWithAgreementText() {
        launch();
        assertTrue(dialog().isShowing());
        String text = ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.startsWith("欢迎使用示例APP!"));
    }

    @Test
    public void linksOpenTheirPagesInWebActivityWithDialogUp() {
        SplashActivity splash = launch();
        // Matched by index with links: tv_1 opens the privacy page and tv_2 the user page.
        String[] urls = {"https://app.example/privacy_agreement.html", "https://app.example/user_agreement.html"};
        int[] links = {R.id.tv_1, R.id.tv_2};
        for (int i = 0; i < links.length; i++) {
            dialog().findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("AdUrl"));
            assertTrue(intent.getBooleanExtra("IsTitle", false));
            assertTrue(intent.getBooleanExtra("IsBack", false));
        }
        assertTrue(dialog().isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void agreeOpensMainAndNextLaunchSkipsDialogAfterOneSecond() {
        SplashActivity splash = launch();
        Dialog first = dialog();
        first.findViewById(R.id.tv_positive).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(first.isShowing());

        // Only onCreate runs, so the clock stands where the hand-off was posted.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The latest dialog is still the first one, so the second launch showed none because the
        // agreement was remembered.
        assertEquals(first, dialog());
        // At 999 ms nothing has started yet. One more millisecond reaches the 1000 ms delay, which
        // then starts MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void declineFinishesWithoutMainAndNextLaunchAsksAgain() {
        SplashActivity splash = launch();
        Dialog first = dialog();
        first.findViewById(R.id.tv_negative).performClick();
        // A null result means declining started no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertFalse(first.isShowing());

        launch();
        // A fresh dialog that is showing proves the decline was not stored.
        assertTrue(dialog() != first && dialog().isShowing());
    }

    @Test
    public void backLeavesSplashOpen() {
        SplashActivity splash = launch();
        // Back is ignored on the splash screen and does not finish it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }
}
