/*
 * Exercises MainActivity under Robolectric against a local HTTP backend, covering the home screen
 * and each menu section: phone registration and code check, video list and player, live stream,
 * feedback, sharing, photo upload and the web page sections. Every test gets a freshly set-up
 * activity that is destroyed afterwards, while the backend is started once and shared, so its
 * codes map and files carry over between tests. Sections are opened by menu item id through
 * open(). Replies and images arrive off the main thread, so results are awaited with waitFor,
 * which keeps draining the main looper between short sleeps until the condition holds.
 */
package net.obtavik.obtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import net.obtavik.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test, since Backend.start hands back the same instance on each call within
     * this JVM.
     */
    private static Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The path is relative to the working directory; the backend keeps its generated key
        // store, feedback.tsv and uploads/ in it.
        backend = Backend.start(Paths.get("target/backend"));
    }

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, post-create, resume and visible, so it
        // is on screen before each test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        // Runs the rest of the lifecycle, so the activity built by startApp is gone before the
        // next test builds another.
        controller.pause().stop().destroy();
    }

    @Test
    public void startsOnHomeAndEachMenuItemShowsItsSection() throws Exception {
        // The home section is the static MainActivity.fragment1, whose view wraps a TextView
        // reading Obtavik.
        assertSame(MainActivity.fragment1, shown());
        assertEquals("Obtavik", ((TextView) content(shown())).getText().toString());
        // Drains queued main-thread work before the options menu is read.
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Position i holds a view id that must be found in the section opened by the i-th menu
        // item. The five R.id.webView entries are the sections that
        // eachWebSectionLoadsItsPageWithItsClient checks.
        int[] views = {R.id.phoneText, R.id.photoButton, R.id.webView, R.id.liveFrameLayout1, R.id.videosList,
                R.id.webView, R.id.webView, R.id.webView, R.id.shareButton, R.id.ekaumname, R.id.webView};
        // The menu must have exactly one item per entry, eleven in all.
        assertEquals(views.length, menu.size());
        for (int i = 0; i < views.length; i++) {
            // Opens by the item's id rather than its position, then searches that section's root
            // view.
            assertNotNull(open(menu.getItem(i).getItemId()).findViewById(views[i]));
            MainActivity.PlaceholderFragment section = (MainActivity.PlaceholderFragment) shown();
            // The next section is only opened once this one's mRegisterTask has been cleared.
            waitFor(() -> section.mRegisterTask == null);
        }
    }

    @Test
    public void registersAPhoneNumberAndVerifiesItsCode() throws Exception {
        // Menu item 1 is the phone registration section.
        View register = open(1);
        ((EditText) register.findViewById(R.id.phoneText)).setText("+44 7700 900123");
        register.findViewById(R.id.registerButton).performClick();
        // Accepts the confirmation dialog, after which the app is expected to send the number and
        // show codeFragment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() == MainActivity.codeFragment);
        // Codes are keyed by the decoded phone query parameter, so this lookup only works if the
        // app sends the number exactly as typed, spaces and plus sign included. The backend
        // formats the code with %04d, so 42 becomes 0042.
        String code = backend.codes.get("+44 7700 900123");
        assertNotNull(code);

        View verify = shown().getView();
        ((EditText) verify.findViewById(R.id.codeText)).setText(code + "9");
        verify.findViewById(R.id.codeenteredxe).performClick();
        waitFor(() -> "Wrong code, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the code entry screen in place.
        assertSame(MainActivity.codeFragment, shown());
        ((EditText) verify.findViewById(R.id.codeText)).setText(code);
        verify.findViewById(R.id.codeenteredxe).performClick();
        // The right code moves on to codeverifyFragment.initaluserform, whose home button leads
        // back to fragment1.
        waitFor(() -> shown() == codeverifyFragment.initaluserform);
        shown().getView().findViewById(R.id.homeButton).performClick();
        idle();
        assertSame(MainActivity.fragment1, shown());
    }

    @Test
    public void showsTheVideosAndPlaysTheTappedOne() throws Exception {
        // Item 5 is the video section; its adapter is only set once the video list has arrived,
        // hence the wait.
        ListView list = (ListView) open(5).findViewById(R.id.videosList);
        waitFor(() -> list.getAdapter() != null);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // so getChildAt works.
        shadowOf(list).populateItems();
        // These titles and their order come from the video rows of the backend's videos.tsv.
        String[] titles = {"Welcome to Obtavik", "Registering your phone", "Sending feedback"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.TextView01)).getText().toString());
            ImageView thumbnail = (ImageView) list.getChildAt(i).findViewById(R.id.youtubevideoimage);
            // Thumbnails load separately from the list, so the image in each row is awaited.
            waitFor(() -> thumbnail.getDrawable() != null);
        }
        // Before any tap, the player frame already shows the first video, obtavikv001.
        assertEquals("https://www.youtube.com/embed/obtavikv001", playing(R.id.videoFrameLayout1));

        // Clicking position 1, the second row, must switch the player to obtavikv002.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("https://www.youtube.com/embed/obtavikv002", playing(R.id.videoFrameLayout1));
    }

    @Test
    public void playsTheLiveStream() throws Exception {
        open(4);
        MainActivity.PlaceholderFragment live = (MainActivity.PlaceholderFragment) shown();
        // Waits for mRegisterTask to be cleared before checking the live frame, which must play
        // obtavikl001.
        waitFor(() -> live.mRegisterTask == null);
        assertEquals("https://www.youtube.com/embed/obtavikl001", playing(R.id.liveFrameLayout1));
    }

    @Test
    public void postsFeedbackAndGoesHome() throws Exception {
        // Item 10 is the feedback form.
        View form = open(10);
        ((EditText) form.findViewById(R.id.ekaumname)).setText("Ada Lovelace");
        ((EditText) form.findViewById(R.id.ekaumphone)).setText("+44 20 7946 0000");
        ((EditText) form.findViewById(R.id.ekaumemail)).setText("ada@example.org");
        ((EditText) form.findViewById(R.id.ekaumsugestion)).setText("More videos & less waiting");
        Path feedback = backend.dir.resolve("feedback.tsv");
        // Replacing feedback.tsv with a directory makes the backend's append throw, so the first
        // submit gets a failure.
        Files.deleteIfExists(feedback);
        Files.createDirectory(feedback); // the stand-in can't keep it: the request fails
        form.findViewById(R.id.submitButton).performClick();
        // Any toast shows that the failed submit was handled. The directory is then removed so the
        // next append can create the file.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Files.delete(feedback);
        // After a failure the same form view stays shown.
        assertSame(form, shown().getView());
        form.findViewById(R.id.submitButton).performClick();
        waitFor(() -> shown() == MainActivity.fragment1);

        assertEquals("Your Feedback has been Posted Successfully!", ShadowToast.getTextOfLatestToast());
        // Reads the last line, since the backend appends one line per successful submit.
        List<String> kept = Files.readAllLines(feedback);
        // Fields are joined by tabs in the order regId, name, phone, email, suggestion, so the
        // leading tab means the regId was empty. The & must survive too, which needs it encoded in
        // the form body, because the backend splits the body on &.
        assertEquals("\tAda Lovelace\t+44 20 7946 0000\tada@example.org\tMore videos & less waiting",
                kept.get(kept.size() - 1));

        View submit = open(10).findViewById(R.id.submitButton);
        // The feedback fragment is kept so its task can be watched after another section replaces
        // it.
        Fragment left = shown();
        shadowOf(activity).clickMenuItem(1); // queued before the request starts, so it is done before the reply
        submit.performClick();
        waitFor(() -> ((MainActivity.PlaceholderFragment) left).mRegisterTask == null);
        // The phone section must still be shown: a reply that arrives after the user has moved on
        // must not switch back to home.
        assertNotNull(shown().getView().findViewById(R.id.phoneText));
    }

    @Test
    public void sharesTheAppThroughTheChooser() {
        // Item 9 is the share section.
        open(9).findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://share.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uploadsATakenOrChosenPhotoAndCancelStartsNothing() throws Exception {
        // Item 2 is the photo section; the fragment is kept so mCurrentPhotoPath can be read after
        // each result.
        View button = open(2).findViewById(R.id.photoButton);
        MainActivity.PlaceholderFragment photo = (MainActivity.PlaceholderFragment) shown();

        button.performClick();
        // Item 0 of the source dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries an 8 by 8 bitmap in the data extra, the form in which a capture
        // intent without an output file returns its image.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Read after the result is handled, because the path names the local file that gets
        // uploaded.
        String taken = photo.mCurrentPhotoPath;
        // The upload must match the local file byte for byte.
        waitFor(() -> isUploaded(taken, Files.readAllBytes(Paths.get(taken))));

        byte[] chosen = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes opening the picked Uri through the content resolver yield these bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(chosen));
        button.performClick();
        // Item 1 picks from the gallery, which is started through a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is found by the file name now in mCurrentPhotoPath and must hold exactly the
        // registered bytes.
        waitFor(() -> isUploaded(photo.mCurrentPhotoPath, chosen));

        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 cancels: the dialog closes and nothing is started for a result.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void eachWebSectionLoadsItsPageWithItsClient() throws Exception {
        // Section ids in menu order, paired by index with the client classes below and with the
        // entries of R.array.web_pages; for example, section 6 must load pages[1] with
        // Page2Client.
        int[] sections = {3, 6, 7, 8, 11};
        Class<?>[] clients = {MainActivity.PlaceholderFragment.Page1Client.class, MainActivity.PlaceholderFragment.Page2Client.class,
                MainActivity.PlaceholderFragment.Page3Client.class, MainActivity.PlaceholderFragment.Page4Client.class,
                MainActivity.PlaceholderFragment.Page5Client.class};
        String[] pages = activity.getResources().getStringArray(R.array.web_pages);
        for (int i = 0; i < sections.length; i++) {
            WebView webView = (WebView) open(sections[i]).findViewById(R.id.webView);
            MainActivity.PlaceholderFragment section = (MainActivity.PlaceholderFragment) shown();
            WebViewClient client = shadowOf(webView).getWebViewClient();
            assertEquals(pages[i], shadowOf(webView).getLastLoadedUrl());
            assertSame(clients[i], client.getClass());

            // The section's progressBar shows during the load, and onPageFinished hides it.
            assertTrue(section.progressBar.isShowing());
            client.onPageFinished(webView, pages[i]);
            assertFalse(section.progressBar.isShowing());

            // A load error must open an alert whose message is the error description.
            client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", pages[i]);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getMessage().toString());
        }
    }

    private Fragment shown() {
        // R.id.container holds the current section's fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View open(int section) {
        // Menu item ids double as section numbers; idling lets the fragment change run before its
        // view is read.
        shadowOf(activity).clickMenuItem(section);
        idle();
        return shown().getView();
    }

    private String playing(int frame) {
        // The player is the fragment in the given frame, and its content view is a WebView whose
        // last loaded URL is the video playing.
        WebView player = (WebView) content(activity.getSupportFragmentManager().findFragmentById(frame));
        return shadowOf(player).getLastLoadedUrl();
    }

    /** The view that a fragment made, inside the frame that the support library wraps it in. */
    private static View content(Fragment fragment) {
        return ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    private static boolean isUploaded(String path, byte[] content) throws IOException {
        // The backend keeps an upload under uploads/ by its file name alone, so a local dir/x.jpg
        // is looked for as uploads/x.jpg. Existence is checked first because readAllBytes throws
        // on a missing file, and waitFor would let that exception through.
        Path kept = backend.dir.resolve("uploads").resolve(Paths.get(path).getFileName());
        return Files.exists(kept) && Arrays.equals(content, Files.readAllBytes(kept));
    }

    private static void idle() {
        // Runs everything queued on the main looper, including work posted back from background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 checks 20 ms apart, about ten seconds, draining the main looper before each
        // sleep.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One last check after the loop, so a condition that is still false fails the test.
        assertTrue(done.call());
    }

}
