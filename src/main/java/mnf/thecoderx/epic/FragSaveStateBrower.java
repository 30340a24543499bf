/*
 * Shows a range of page images, stored as ".bok" files under external storage, in a ViewPager in
 * reverse page order. Each page is a fragment holding a zoomable PhotoView inside a
 * LockableScrollView. onCreate reads the page range from the intent extras and fills static fields
 * (paths, cache, placeholder bitmap, page count) before the adapter is attached, because the
 * static adapter and fragments read those fields. The activity later finds a page's views through
 * tags equal to its page number. Page changes and the menu share CurrentpageNumberTemp to re-set
 * zoom handlers, toggle favorites in SharedPreferences, switch night reading and share a page, and
 * onDestroy records the last visited page.
 */
package mnf.thecoderx.epic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FragSaveStateBrower extends AppCompatActivity {
    /**
     * These come from intent extras in onCreate: the page count is EndsP - StartP, and pager
     * position p shows page EndsP - p.
     */
    static int StartP,SetPages,EndsP;
        /**
         * Page file paths are built as SDgetLocation + getLocation + pageNumber + ".bok".
         */
        static String getLocation;
    static String SDgetLocation;
    /**
     * Static so that the static SetLockAndScrolling and the nested fragments can reach the pager.
     */
    public static myCustomPager mPager;
    MyAdapter mAdapter;
    static int height,width;
    /**
     * indexnum joins the page number in preference keys of the form "indexnum_page";
     * CurrentpageNumberTemp is the page currently shown.
     */
    static int indexnum,CurrentpageNumberTemp;
    static int NUM_ITEMS;
    static SharedPreferences favorites;
    /**
     * Each fragment's onCreateView overwrites this, so it holds the most recently created page
     * view, which need not be the visible one.
     */
    static PhotoView imageView;



    /**
     * Folder for the PNG copies made by the share action; onDestroy deletes its files.
     */
    static String tempDir;
    /**
     * Placeholder image shown by loadBitmap while a page decodes.
     */
    static Bitmap loadingImage;
    static Resources resources;
  AdView adView ;
    AdRequest adRequest;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp),(LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp+"l"));
    }

    /**
     * Zoom runs from 1x to 3x, with 1.75x as the medium step. The matrix listener re-checks the
     * pager and scroll lock on every change, and a tap toggles the action bar. A null image means
     * the page view does not exist yet, so nothing is set up.
     */
    private void PhotoViewIniz(final PhotoView img, final LockableScrollView scrollView) {
        try {
            if(img==null) return ;
            img.setMaximumScale(3f);
            img.setMediumScale(1.75f);
            img.setMinimumScale(1f);
            img.setScale(1f);
            img.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rectF) {
                    SetLockAndScrolling(img, rectF,scrollView);
                }
            });
            img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Log.d("OnPhotoTapListener","OnPhotoTapListener");
                    // Hiding the bar also sets fullscreen and showing it clears fullscreen, the
                    // same toggle used by onKeyUp for the menu key.
                    if (actionbar.isShowing()) {
                        actionbar.hide();
                        FragSaveStateBrower.this.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        actionbar.show();
                        FragSaveStateBrower.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }})  ;
        }
        catch (NullPointerException e) {return;}
    }
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees when the activity becomes
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    // Zoomed-in images lock paging and vertical scrolling so panning works
    private static void SetLockAndScrolling(final PhotoView img, RectF rectF, LockableScrollView scrollView) {

           // The test is strictly greater than 1.0, so at exactly 1x both pager and scroll view
           // unlock, while at the medium scale of 1.75 both stay locked.
           if(img.getScale()>1.0){
                mPager.setLocked(true);
                scrollView.setScrollingEnabled(false);
            }
            else   {

               mPager.setLocked(false);
               scrollView.setScrollingEnabled(true);
            }


    }
    /**
     * Assigned in onCreate and used by the tap listener, the auto-hide runnable and the menu-key
     * handler.
     */
    ActionBar actionbar;




    /**
     * Capacity and entry sizes are both counted in kilobytes; the cache is created in onCreate, so
     * the cache methods need onCreate to have run first.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    private void ColorDialogBar(int Color) {
         final ColorDrawable colorDrawable = new ColorDrawable(Color);


            // Alpha 100 out of 255 leaves the bar partly see-through over the page image.
            colorDrawable.setAlpha(100);
            actionbar.setBackgroundDrawable(colorDrawable);
            actionbar.setStackedBackgroundDrawable(colorDrawable);

    }
    class Orientation{

        /**
         * Both outer cases map rotations 0 and 180 to "PORTRAIT" and 90 and 270 to "LANDSCAPE", so
         * the result depends only on rotation. The portrait case has no break but returns for each
         * of the four rotations. Any other configuration orientation logs and returns null.
         */
        public String GetOrientation() {
            int rotation =     ((WindowManager)   getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            Configuration config = getResources().getConfiguration();

            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    switch (rotation) {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_180:
                            return "PORTRAIT";
                        case Surface.ROTATION_90:
                        case Surface.ROTATION_270:
                            return "LANDSCAPE";
                    }

                case Configuration.ORIENTATION_LANDSCAPE:
                    switch (rotation) {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_180:
                            return "PORTRAIT";
                        case Surface.ROTATION_90:
                        case Surface.ROTATION_270:
                            return "LANDSCAPE";
                    }

            }
            Log.d("p", "PORTRAIT");
            return null;
        }
    }
    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept and never replaced.
        if (getBitmapFromMemCache(key) == null) {
            Log.e("set cash",key);
            mMemoryCache.put(key, bitmap);
        }
    }
    public static Bitmap getBitmapFromMemCache(String key) {
        // Returns null on a cache miss, which is what addBitmapToMemoryCache tests for.
        return mMemoryCache.get(key);
    }
    @Override
    protected void onCreate(Bundle arg0) {
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The analytics session ends after 300 seconds of inactivity.
        mTracker.setSessionTimeout(300);
        mTracker.enableAutoActivityTracking(true);
        mTracker.setScreenName(this.getClass().getSimpleName());
        mTracker.enableAdvertisingIdCollection(true);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(arg0);

        actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
         actionbar.setIcon(R.drawable.ic_launcher);
               actionbar.setLogo(R.drawable.ic_launcher);

        loadingImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.loading);
        resources = getResources();
        // The limit is one eighth of the maximum heap in KB: a 256 MB heap gives 262144 / 8 =
        // 32768 KB. sizeOf charges a 1000x1500 ARGB_8888 bitmap 6,000,000 / 1024 ≈ 5859 KB.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // nightread is static and starts false, so it carries over to later instances in the same
        // process: white bar in night mode, dark grey otherwise.
        if (nightread)
             ColorDialogBar(Color.WHITE);
        else
            ColorDialogBar(Color.parseColor("#222222"));
        setContentView(R.layout.fragment_pager);
        Bundle bundle = getIntent().getExtras();
         // getInt returns 0 for a missing key, so absent extras yield page numbers of 0.
         indexnum = bundle.getInt("indexnum");
         StartP = bundle.getInt("startP");
         EndsP = bundle.getInt("EndP");
         SetPages = bundle.getInt("SetPage");


        SDgetLocation = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        getLocation = getResources().getString(R.string.ProgLocation);

        // For example, StartP 1 and EndsP 10 give 9 positions, 0 to 8, showing pages 10 down to 2.
        NUM_ITEMS = EndsP - StartP;
        tempDir = SDgetLocation+getLocation + "temp/";
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mPager = (myCustomPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // This is the inverse of the page mapping: SetPages 7 gives position 10 - 7 = 3, which
        // shows page 10 - 3 = 7.
        mPager.setCurrentItem( EndsP - SetPages);
        favorites = getSharedPreferences("favorite", Context.MODE_PRIVATE) ;
        // Hides the bar after 3000 ms if the user has not already hidden it.
        AutoHideActionBar(3000);
          org_help_gaza.showGuide(this);
          org_guidlines.showGuide(this);
          adView = (AdView) findViewById(R.id.adView);
          adRequest = new AdRequest.Builder().build();
          adView.loadAd(adRequest);
          // Shows an interstitial only when AdManager has one ready.
          InterstitialAd ad = AdManager.getAd();
          if (ad != null)
            ad.show();

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Pages are shown in reverse order, ending at EndsP
                CurrentpageNumberTemp = EndsP - position;
                // item is set only once the options menu exists, so a page selected earlier skips
                // both zoom setup and the icon refresh.
                if(item==null) return ;

                PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp),(LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp+"l"));
                   favorite(item, 1, CurrentpageNumberTemp);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    public void onResume() {
        super.onResume();

        // Ad view lifecycle follows the activity; adView is null until onCreate has found it.
        if(adView!=null)
            adView.resume();

    }

    public void onPause() {
        super.onPause();
        if(adView!=null)
        adView.pause();

    }

    protected void onDestroy() {
        try {
            // Clears the share copies first, then saves the last page in a separate step inside
            // the same catch.
            File file = new File(tempDir);
            if (file.isDirectory()) {
                String[] children = file.list();
                for (String aChildren : children)
                    new File(file, aChildren).delete();
            }


            String imgIndex = String.valueOf(indexnum);
            String imgPageIndex = String.valueOf(CurrentpageNumberTemp);
            SharedPreferences lastVisited = getSharedPreferences("lastvisited", Context.MODE_PRIVATE);
            String key = imgIndex + "_" + imgPageIndex;
            SharedPreferences.Editor edit = lastVisited.edit();
            // clear() keeps only one entry in "lastvisited": with indexnum 3 on page 42 the stored
            // pair is "3_42" -> "3".
            edit.clear();
            edit.putString(key, imgIndex);
            edit.apply();
            // Any exception in cleanup or saving is swallowed, so super.onDestroy always runs.
            Toast.makeText(FragSaveStateBrower.this, "\u062a\u0645 \u062d\u0641\u0638 \u0645\u0648\u0636\u0639 \u0627\u062e\u0631 \u0635\u0641\u062d\u0629",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception ignored) {

        }
        super.onDestroy();

    }
    private void AutoHideActionBar(int time) {

        // The Handler is created on the calling thread, so the runnable runs on the main thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                if (actionbar.isShowing()) {
                    actionbar.hide();
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }, time);
    }
    /**
     * Static so the page-change listener can refresh the favorite icon for the newly shown page.
     */
    static MenuItem item;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_b, menu);
         item = menu.findItem(R.id.favorite);
        // Syncs the current page with the starting page chosen in onCreate, so the icon and zoom
        // setup match the first page shown.
        CurrentpageNumberTemp = SetPages;
        if (item == null) return true;
        PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp),(LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp+"l"));
        favorite(item, 1, CurrentpageNumberTemp);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item2) {
        switch (item2.getItemId()) {
            case R.id.favorite:
                // Mode 0 flips the favorite state of the current page.
                favorite(item2, 0, CurrentpageNumberTemp);
                return true;
            case R.id.nightread:
                // The flag and bar colour are switched first, then the current page and the pages
                // one above and one below are reloaded through loadBitmap if their views exist, so
                // the views in the pager are redrawn after the switch.
                int currentPage = CurrentpageNumberTemp;
                 if (nightread) {
                    ColorDialogBar(Color.BLACK);
                     nightread = false;
                    PhotoView current = (PhotoView) mPager.findViewWithTag(currentPage);
                    if(current!=null)
                        loadBitmap(new File(SDgetLocation + getLocation + currentPage + ".bok"), current);

                    PhotoView next = (PhotoView) mPager.findViewWithTag(currentPage + 1);
                    if(next!=null)
                        loadBitmap(new File(SDgetLocation + getLocation + (currentPage + 1) + ".bok"), next);
                    PhotoView prev = (PhotoView) mPager.findViewWithTag(currentPage - 1);
                    if(prev!=null)

                        loadBitmap(new File(SDgetLocation + getLocation + (currentPage - 1) + ".bok"), prev);



                }
                else

                 {
                    ColorDialogBar(Color.WHITE);
                    nightread = true;
                    PhotoView current = (PhotoView) mPager.findViewWithTag(currentPage);
                     if(current!=null)
                       loadBitmap(new File(SDgetLocation + getLocation + currentPage + ".bok"), current);

                    PhotoView next = (PhotoView) mPager.findViewWithTag(currentPage + 1);
                     if(next!=null)
                        loadBitmap(new File(SDgetLocation + getLocation + (currentPage + 1) + ".bok"), next);
                    PhotoView prev = (PhotoView) mPager.findViewWithTag(currentPage - 1);
                     if(prev!=null)

                        loadBitmap(new File(SDgetLocation + getLocation + (currentPage - 1) + ".bok"), prev);

                }
                return true;
            case (android.R.id.home):
                finish();
                return true;
            case R.id.share: {
                // The temp folder is created if needed before the .bok file is copied into it as a
                // PNG.
                File type = new File(tempDir);
                if (!type.exists() && !type.isDirectory())
                    type.mkdirs();
                String filename = SDgetLocation + getLocation + CurrentpageNumberTemp + ".bok";
                String filenameShare = SDgetLocation + getLocation + "temp/" + CurrentpageNumberTemp + ".png";

                try {

                    // If the copy fails, the stack trace is printed and the share intent is still
                    // sent with the same path.
                    copy(new File(filename), new File(filenameShare));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.parse("file://" + filenameShare);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("image/*");
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id="
                                        + getResources().getString(
                                        R.string.applink));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "\u0645\u0634\u0627\u0631\u0643\u0629 \u0639\u0628\u0631"));
                return true;
            }


        }
        return super.onOptionsItemSelected(item2);
    }



    static boolean nightread;


    /**
     * BitmapWorkerTask.cancelPotentialWork decides whether new work is needed for this view. When
     * it is, the view gets an AsyncDrawable that pairs the loading placeholder with the new task,
     * and the task then runs on the file. That pairing is what later calls for the same view
     * check.
     */
    public static void loadBitmap(File res, PhotoView imageView) {

        if (BitmapWorkerTask.cancelPotentialWork(res, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingImage, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(res);

        }
    }


    // mode 0 toggles the favorite state, mode 1 only refreshes the icon
    private static void favorite(MenuItem item, int mode, int CurrentpageNumberTemp) {
         String imgIndex = String.valueOf(indexnum);
        String imgPageIndex = String.valueOf(CurrentpageNumberTemp);
        // For example, indexnum 3 and page 42 give the key "3_42", stored with the value "3".
        String key = imgIndex + "_" + imgPageIndex;
         if (mode == 0) {
            SharedPreferences.Editor edit = favorites.edit();
             // A missing key means the page is not a favorite, so this toggles it on; otherwise
             // the key is removed. In both branches the icon and the stored state change together.
             if (favorites.getString(key, null) == null) {
                edit.putString(key, imgIndex);
                item.setIcon(R.drawable.ic_action_important);

                edit.apply();
            }
             else {
                edit.remove(key);
                item.setIcon(R.drawable.ic_action_not_important);

                edit.apply();
            }


        } else if (mode == 1) {
             // Mode 1 reads the state without writing and sets the matching icon.
             if (favorites.getString(key, null) == null) {
                 item.setIcon(R.drawable.ic_action_not_important);

            }
             else  {
                 item.setIcon(R.drawable.ic_action_important);

             }


        }
    }



    /**
     * The count comes from the static NUM_ITEMS, so it must be set before setAdapter, as onCreate
     * does.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed as the fragment's argument; the page number is derived from
            // it in onCreateView.
            return ArrayListFragment.newInstance(position);
        }
    }
    public static class ArrayListFragment extends Fragment {
        int mNum;

        static ArrayListFragment newInstance(int num) {
            ArrayListFragment f = new ArrayListFragment();

            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to 1 when the fragment has no arguments.
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container,
                    false);
            LockableScrollView scrollView = (LockableScrollView) v.findViewById(R.id.LockableScrollView);
            imageView = (PhotoView) v.findViewById(R.id.imageView_browser);


            // Uses the same EndsP - position mapping as onPageSelected, so tags and file names
            // agree with CurrentpageNumberTemp.
            loadBitmap(new File(SDgetLocation+getLocation + (EndsP - mNum) +".bok"), imageView);
            // Tags let the activity find this page's views by page number
            imageView.setTag(EndsP - mNum);
            // The scroll view's tag is a String ending in "l", such as "7l", so findViewWithTag
            // never confuses it with the image's Integer tag 7.
            scrollView.setTag(EndsP - mNum + "l");



            return v;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }


    }



    /**
     * Copies in 1024-byte chunks until read returns -1; any existing destination file is
     * overwritten.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The hardware menu key toggles the bar and fullscreen like a photo tap, and returning
        // true consumes the key.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            if (actionbar.isShowing()) {
                actionbar.hide();
                FragSaveStateBrower.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                actionbar.show();
                FragSaveStateBrower.this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return true;
        }
        return    super.onKeyUp(keyCode, event);
    }
}
