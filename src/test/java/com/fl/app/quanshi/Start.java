/*
 * Resolves the launcher activity from the manifest through the package manager, then builds it
 * with the same launcher intent and runs it through create, start and resume. It prints the
 * activity's simple name and, if a dialog is up, the text of its tv_content view.
 */
package com.fl.app.quanshi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: plays the host's part under Robolectric. It opens the activity that the
 * manifest names for the launcher intent and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // If no activity answers the launcher intent, resolveActivity returns null and this line
        // throws, so the run fails.
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:\n" + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
        }
    }
}
