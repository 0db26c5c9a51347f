/*
 * Builds the launch screen: a pager of tabs titled from R.array.tabs, the banner ad, and a sign-in
 * request sent in the background without waiting for its result.
 */
package my.good.app.billboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import lib.ad.AdManager;
import lib.utils.JsonManager;

/**
 * The launcher: the four tabs, the banner under them, and the sign-in in the background.
 */
public class Act_Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to the two charts and the music tab, and every other
                // position gets a Frag_Board, so only the title array sets the tab count.
                switch (position) {
                    case 0 : return new Frag_Chart_100();
                    case 1 : return new Frag_Chart_200();
                    case 2 : return new Frag_MyMusic();
                    default : return new Frag_Board();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        // The ad manager gets the activity before it is asked to show the banner.
        AdManager.getInstance().setActivity(this);
        AdManager.getInstance().runBannerAd();

        final JsonManager jsonManager = new JsonManager(this);
        // AsyncTask.execute runs the login on AsyncTask's shared serial executor, one task at a
        // time with other AsyncTask work; onCreate returns without waiting for it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                jsonManager.doLogin();
            }
        });
    }
}
