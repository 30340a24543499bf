/*
 * Builds the launcher screen. It sets the layout, starts loading the interstitial so it can be
 * ready later, and fills the pager with three fixed tab fragments whose titles come from a string
 * array at the same index. The adapter returns the same fragment objects each time.
 */
package mnf.thecoderx.epic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.createAd(this);
        final Fragment[] tabs = {new Tab3Fragment(), new Tab2Fragment(), new Tab4Fragment()};
        // Both arrays are read by the same position, so this array needs at least three entries.
        final String[] titles = getResources().getStringArray(R.array.tabs);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
