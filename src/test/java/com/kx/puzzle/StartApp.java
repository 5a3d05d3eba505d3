/*
 * Starts the app in Robolectric as the launcher would and prints the home screen's visible texts
 * and clickable ids to standard output. start registers the media provider, grants storage
 * permissions, resolves the launcher activity from the manifest, runs it through full setup and
 * hands the window's root view to print, which walks the tree depth-first.
 */
package com.kx.puzzle;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start (README): the manifest's launcher activity in Robolectric; prints what home shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        TestSupport.registerMedia();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        var launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        var home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + app.getClass().getSimpleName() + " started " + home.getSimpleName());
        print(Robolectric.buildActivity(home, launch).setup().get().getWindow().getDecorView());
    }

    private static void print(View v) {
        // An unshown view ends the walk for its whole subtree.
        if (!v.isShown()) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        // A view is printed when it has text, or when it is clickable and has an id; a clickable
        // view without text is named by its resource entry name. Skipped views still have their
        // children visited.
        if (text.length() > 0 || v.isClickable() && v.getId() != View.NO_ID) {
            System.out.println((v.isClickable() ? "[button] " : "") + (text.length() > 0 ? text : v.getResources().getResourceEntryName(v.getId())));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
