/*
 * A single Robolectric test that launches the activity the manifest marks as launcher and prints
 * its toolbar title, the home list rows and the navigation drawer items. It asserts nothing and
 * fails only if a lookup or cast throws.
 */
package com.telnerix.learnenglishfluently;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric opens the manifest's launcher activity and this prints
 * what its first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the package manager rather than named here, so a launcher
        // change in the manifest needs no edit here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getName());
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView home = (ListView) activity.findViewById(R.id.lvGrammar);
        // Each row view is built fresh from the adapter, so rows print even when off screen; each
        // is cast to TextView, as NumberedTitleAdapter rows are.
        for (int i = 0; i < home.getCount(); i++) {
            System.out.println("Home row: " + ((TextView) home.getAdapter().getView(i, null, home)).getText());
        }
        // Reads the drawer's menu items directly, without opening the drawer.
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer item: " + drawer.getItem(i).getTitle());
        }
    }
}
