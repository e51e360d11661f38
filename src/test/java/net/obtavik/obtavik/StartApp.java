/*
 * Starts the backend and MainActivity under Robolectric, then prints the action bar title, the
 * home text and each menu item's id and title, asserting nothing. It uses the same target/backend
 * directory as MainActivityTest, and the backend starts only once per JVM.
 */
package net.obtavik.obtavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import net.obtavik.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a user would (see README): the backend stand-in, then MainActivity; prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start(Paths.get("target/backend"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper before the home fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Title: " + activity.getActionBar().getTitle());
        // Child 0 is the fragment's own TextView inside its wrapping frame.
        System.out.println("Home screen: " + ((TextView) ((ViewGroup) home.getView()).getChildAt(0)).getText());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu " + menu.getItem(i).getItemId() + ": " + menu.getItem(i).getTitle());
        }
    }

}
