/*
 * Starts the launcher and checks it has three tabs with their titles and the list view. It then
 * draws the whole window into target/launcher.png; native graphics mode is used so that the image
 * gets real pixels. The server rule catches the other-books fetch the first tab starts, so it
 * never leaves the machine.
 */
package mnf.thecoderx.epic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void launcherShowsTheThreeTabs() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        assertEquals("كتب أخرى", pager.getAdapter().getPageTitle(0));
        assertEquals("المفضلة", pager.getAdapter().getPageTitle(1));
        assertEquals("اتصل بنا", pager.getAdapter().getPageTitle(2));
        assertTrue(pager.findViewById(R.id.listView) != null);
        // What the launcher shows, drawn to target/launcher.png
        View screen = activity.getWindow().getDecorView();
        // setupActivity has already laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, and the file is overwritten on each run.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
