/*
 * Turns the launcher to the contact tab and clicks each of its three buttons, checking the intent
 * each one starts: a page view, a mail sent with ACTION_SEND to one address, and a view of the
 * authors page.
 */
package mnf.thecoderx.epic;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab4FragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void contactButtonsSendTheirIntents() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // idle lets the pager create the third tab's views before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes intents in the order they were started, so each check reads
        // the one from the click just before it.
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.IBFacebook).performClick();
        assertEquals("https://www.facebook.com/examplepage", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.BtnSend).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.BtnPolicy).performClick();
        Intent authors = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, authors.getAction());
        assertEquals("http://www.publisher.example/authors/", authors.getDataString());
    }
}
