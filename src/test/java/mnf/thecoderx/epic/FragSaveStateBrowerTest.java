/*
 * Robolectric tests of the page reader activity, each run against image files written under the
 * epic folder of external storage. open starts the reader with the extras the favourites tab sends
 * and waits for its background tasks, so the assertions see loaded pages. The tests cover page
 * counts and positions, favourites with their star icon, night inversion, sharing a copy, saving
 * the last page on exit, locking gestures while zoomed, the auto-hiding action bar and the two
 * start-up notices. The reader's night flag is static, so the @After hook turns it off after every
 * test.
 */
package mnf.thecoderx.epic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragSaveStateBrowerTest {
    private final File book = new File(Environment.getExternalStorageDirectory(), "epic");

    @After
    public void dayReading() {
        // A static flag lasts across tests in the same JVM; left on, the next test would read
        // inverted pixels.
        FragSaveStateBrower.nightread = false;
    }

    // Writes a one-colour page whose width tells the pages apart
    private File page(int number, int width, int rgb) throws Exception {
        // mkdirs does nothing harmful when an earlier page already made the folder.
        book.mkdirs();
        BufferedImage image = new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < 40; y++) image.setRGB(x, y, rgb);
        // The page is found by its number, as number.bok, though the bytes written are PNG.
        File file = new File(book, number + ".bok");
        ImageIO.write(image, "png", file);
        return file;
    }

    // Opens chapter one at page 70, as Tab2Fragment does
    private ActivityController<FragSaveStateBrower> open() throws Exception {
        // Extras: chapter index 0, pages 4 to 140, starting at page 70.
        Intent intent = new Intent().putExtra("indexnum", 0).putExtra("startP", 4).putExtra("EndP", 140).putExtra("SetPage", 70);
        // setup runs create through resume, so the pager exists before finishTasks waits on the
        // page loads.
        ActivityController<FragSaveStateBrower> controller = Robolectric.buildActivity(FragSaveStateBrower.class, intent).setup();
        LocalServer.finishTasks();
        return controller;
    }

    private Bitmap shown(FragSaveStateBrower reader, int page) {
        // The PhotoView for page n is tagged with the integer n, so a bitmap's width shows which
        // file went into it.
        return ((BitmapDrawable) ((PhotoView) reader.findViewById(R.id.pager).findViewWithTag(page)).getDrawable()).getBitmap();
    }

    @Test
    public void pagesRunBackwardsFromEndPAndOpenAtSetPage() throws Exception {
        page(70, 30, 0xFF0000);
        page(71, 31, 0xFF0000);
        FragSaveStateBrower reader = open().get();
        // 136 is EndP minus startP (140 − 4), and the current item equals SetPage.
        assertEquals(136, FragSaveStateBrower.mPager.getAdapter().getCount());
        assertEquals(70, FragSaveStateBrower.mPager.getCurrentItem());
        assertEquals(30, shown(reader, 70).getWidth());
        assertEquals(31, shown(reader, 71).getWidth());
        // Page 69 has no file: it keeps the loading image
        assertTrue(shown(reader, 69).sameAs(FragSaveStateBrower.loadingImage));
    }

    @Test
    public void starTogglesTheShownPageInFavouritesAndItsIcon() throws Exception {
        FragSaveStateBrower reader = open().get();
        // The static item is the star entry. Selecting it stores key chapter_page, here 0_70, with
        // the chapter as its value.
        reader.onOptionsItemSelected(FragSaveStateBrower.item);
        assertEquals("0", reader.getSharedPreferences("favorite", Context.MODE_PRIVATE).getString("0_70", null));
        assertEquals(R.drawable.ic_action_important, shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId());
        // Moving to an unstarred page switches the icon back, so the icon follows the current
        // page.
        FragSaveStateBrower.mPager.setCurrentItem(69);
        assertEquals(R.drawable.ic_action_not_important, shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId());
        FragSaveStateBrower.mPager.setCurrentItem(70);
        reader.onOptionsItemSelected(FragSaveStateBrower.item);
        // A second press on the same starred page removes the key.
        assertFalse(reader.getSharedPreferences("favorite", Context.MODE_PRIVATE).contains("0_70"));
        assertEquals(R.drawable.ic_action_not_important, shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void nightReadingInvertsTheShownPage() throws Exception {
        page(70, 30, 0xFF0000);
        FragSaveStateBrower reader = open().get();
        // Pure red 0xFFFF0000 becomes cyan 0xFF00FFFF: each colour channel turns into 255 minus
        // itself, and alpha is kept.
        assertEquals(0xFFFF0000, shown(reader, 70).getPixel(5, 5));
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.nightread));
        // finishTasks lets any reload queued by the toggle finish before the pixel is read.
        LocalServer.finishTasks();
        assertEquals(0xFF00FFFF, shown(reader, 70).getPixel(5, 5));
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.nightread));
        LocalServer.finishTasks();
        // A second toggle brings back the original colour.
        assertEquals(0xFFFF0000, shown(reader, 70).getPixel(5, 5));
    }

    @Test
    public void shareSendsACopyOfThePageWithTheStoreLink() throws Exception {
        File file = page(70, 30, 0xFF0000);
        FragSaveStateBrower reader = open().get();
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The shared copy goes to the temp subfolder as page.png and must match the page file byte
        // for byte.
        File copy = new File(book, "temp/70.png");
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        // The started activity wraps the ACTION_SEND intent in EXTRA_INTENT, so it is taken out
        // from there.
        Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + copy.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=mnf.thecoderx.epic", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingSavesTheLastPageAndEmptiesTemp() throws Exception {
        page(70, 30, 0xFF0000);
        ActivityController<FragSaveStateBrower> controller = open();
        // Sharing first puts a file in temp, so the empty folder afterwards shows that leaving
        // cleared it.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.share));
        controller.pause().stop().destroy();
        assertEquals(0, new File(book, "temp").list().length);
        // Leaving stores the current page in lastvisited under the same chapter_page key shape
        // that favourites use.
        assertEquals("0", controller.get().getSharedPreferences("lastvisited", Context.MODE_PRIVATE).getString("0_70", null));
        assertEquals("تم حفظ موضع اخر صفحة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomingLocksPagingAndScrolling() throws Exception {
        page(70, 30, 0xFF0000);
        FragSaveStateBrower reader = open().get();
        PhotoView photo = (PhotoView) FragSaveStateBrower.mPager.findViewWithTag(70);
        // The page's scroll view is tagged with the page number plus l.
        LockableScrollView scroll = (LockableScrollView) FragSaveStateBrower.mPager.findViewWithTag("70l");
        // At scale 2 both the pager and the scroll view must refuse a down event; back at scale 1
        // both must accept it again.
        photo.setScale(2f);
        assertFalse(FragSaveStateBrower.mPager.onTouchEvent(down()));
        assertFalse(scroll.onTouchEvent(down()));
        photo.setScale(1f);
        assertTrue(FragSaveStateBrower.mPager.onTouchEvent(down()));
        assertTrue(scroll.onTouchEvent(down()));
    }

    private static MotionEvent down() {
        // A fresh ACTION_DOWN at (10, 10) with no meta state; each call makes a new event.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    @Test
    public void actionBarHidesAfterThreeSecondsAndTheMenuKeyTogglesIt() throws Exception {
        FragSaveStateBrower reader = open().get();
        assertTrue(reader.getSupportActionBar().isShowing());
        // Idling the main looper for three seconds runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(reader.getSupportActionBar().isShowing());
        // The menu key brings the bar back; one more second of idling lets that run.
        reader.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reader.getSupportActionBar().isShowing());
    }

    @Test
    public void noticesStayAwayOnceDontShowAgainIsTicked() throws Exception {
        open();
        // Two notices open on start. Ticking each box before OK records the choice.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog notice : ShadowDialog.getShownDialogs()) {
            ((CheckBox) notice.findViewById(R.id.dialogcheckBox)).setChecked(true);
            notice.findViewById(R.id.dialogButtonOK).performClick();
        }
        open();
        // The count of shown dialogs covers the whole test, so still two after reopening means no
        // new notice appeared.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
