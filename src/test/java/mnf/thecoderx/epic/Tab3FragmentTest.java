/*
 * Tests the other-books tab by waiting for its fetch thread and then running what it posted to the
 * main looper. The list is served by LocalServer at the path of books_url. With nothing stored at
 * that path the server answers 404, and the tab reports that with the same toast as having no
 * network.
 */
package mnf.thecoderx.epic;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab3FragmentTest {
    private static final String NO_LIST = "الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى";
    @Rule
    public final LocalServer server = new LocalServer();

    // The launcher, once the other books tab has fetched its list
    private MainActivity otherBooks() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // gb is the thread the newest tab view started; join waits until it has posted, and idle
        // runs the post.
        Tab3Fragment.gb.join();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void booksAreListedAndOpenTheirPage() throws Exception {
        String address = RuntimeEnvironment.getApplication().getString(R.string.books_url);
        // Only the path matters, because the rule proxies every http request to its own server.
        server.files.put(Uri.parse(address).getPath(), ("<books><book name=\"كتاب أول\" link=\"http://www.publisher.example/1\"/>"
                + "<book name=\"كتاب ثان\" link=\"http://www.publisher.example/2\"/></books>").getBytes("UTF-8"));
        MainActivity activity = otherBooks();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("كتاب ثان", list.getItemAtPosition(1));
        // Clicking row 1 must open the second book's link.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.publisher.example/2", page.getDataString());
    }

    @Test
    public void aFailedDownloadOrNoConnectionShowsTheToast() throws Exception {
        // Nothing is stored at the path, so the fetch gets a 404 and the toast shows.
        otherBooks();
        assertEquals(NO_LIST, ShadowToast.getTextOfLatestToast());
        // Reset, so the second check can pass only on a new toast.
        ShadowToast.reset();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the thread posts the toast without sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        otherBooks();
        assertEquals(NO_LIST, ShadowToast.getTextOfLatestToast());
    }
}
