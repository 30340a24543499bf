/*
 * Tests the favourites tab of the launcher and the chapter Downloader it relies on. Favourites are
 * written straight into the favorite preferences as chapter_page mapped to the chapter. The tab is
 * then shown so its list is rebuilt. Tests check the rows, the empty view, opening the reader, and
 * a fresh process whose static tab fields are unset. Downloads are served as a zip by LocalServer,
 * and finishTasks waits for the task and its toast.
 */
package mnf.thecoderx.epic;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab2FragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private final File book = new File(Environment.getExternalStorageDirectory(), "epic");

    // The launcher, turned to the favourites tab
    private MainActivity favourites() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // idle runs the work queued by the page change so the list is filled before any checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void favourite(String key, String chapter) {
        // commit, unlike apply, writes before returning, so the tab sees the value when it next
        // reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("favorite", Context.MODE_PRIVATE).edit().putString(key, chapter).commit();
    }

    private View row(int position) {
        // Child index matches list position only while the list sits at its top, as it does in
        // these tests.
        return Tab2Fragment.lv.getChildAt(position);
    }

    @Test
    public void favouritesAreListedWhenTheTabIsShown() {
        MainActivity activity = favourites();
        // With no favourites stored, the empty view shows.
        assertEquals(View.VISIBLE, Tab2Fragment.lv.getEmptyView().getVisibility());
        // Key 2_300 means chapter 2, page 300; the tab reads favourites when it is shown, so the
        // pager moves away and back.
        favourite("2_300", "2");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Tab2Fragment.lv.getCount());
        assertEquals(View.GONE, Tab2Fragment.lv.getEmptyView().getVisibility());
        TextView name = (TextView) row(0).findViewById(R.id.textView);
        // The row shows chapter 2 by name and the page after the underscore, 300, in the second
        // text view.
        assertEquals("الفصل الثالث", name.getText().toString());
        assertEquals("300", ((TextView) row(0).findViewById(R.id.textView2)).getText().toString());
        // The name uses a font loaded from the assets folder.
        assertEquals("fonts/a-thuluth.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void theTabShownFirstInANewProcessLoadsItsListWithItsView() {
        // A new process: the tab's shared fields are not yet set
        Tab2Fragment.prefs = null;
        Tab2Fragment.fav_array = null;
        Tab2Fragment.gd = null;
        favourite("1_200", "1");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        ((ViewPager) launcher.get().findViewById(R.id.pager)).setCurrentItem(1);
        launcher.start().resume().visible();
        assertEquals(1, Tab2Fragment.lv.getCount());
    }

    @Test
    public void aFavouriteOpensItsPageOnceItsChapterIsDownloaded() throws Exception {
        favourite("0_70", "0");
        MainActivity activity = favourites();
        // Before the chapter's files exist, a click shows a dialog and starts nothing.
        Tab2Fragment.lv.performItemClick(row(0), 0, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        // Two pages under epic0/ plus one file outside it; each entry's bytes are just its name.
        for (String name : new String[]{"epic0/69.bok", "epic0/70.bok", "readme.txt"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes());
        }
        out.close();
        server.files.put("/epic0.zip", zip.toByteArray());
        // The Downloader gets a folder and the zip name, and fetches from the local server
        // address.
        new Downloader(activity, "/epic/", "epic0.zip").execute(server.url("/epic0.zip"));
        LocalServer.finishTasks();
        assertEquals("تم تحميل ملفات الفصل بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(book, "69.bok").exists() && new File(book, "70.bok").exists());
        // Only the epic0 entries end up in the folder, flattened, and the zip is gone afterwards.
        assertFalse(new File(book, "readme.txt").exists() || new File(book, "epic0.zip").exists());

        // Now that the files exist, the same click opens the reader for chapter 0 with pages 4 to
        // 140, starting at the stored page 70.
        Tab2Fragment.lv.performItemClick(row(0), 0, 0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragSaveStateBrower.class.getName(), reader.getComponent().getClassName());
        assertEquals(0, reader.getIntExtra("indexnum", -1));
        assertEquals(4, reader.getIntExtra("startP", -1));
        assertEquals(140, reader.getIntExtra("EndP", -1));
        assertEquals(70, reader.getIntExtra("SetPage", -1));
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Nothing is stored at /missing.zip, so the server answers 404.
        new Downloader(activity, "/epic/", "epic1.zip").execute(server.url("/missing.zip"));
        LocalServer.finishTasks();
        assertEquals("فشل تحميل ملفات الفصل، الرجاء التأكد من اتصالك بالانترنت", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no zip behind.
        assertFalse(new File(book, "epic1.zip").exists());
    }
}
