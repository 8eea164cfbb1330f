/*
 * Hosts the main screen: a toolbar set as the action bar and a ViewPager. The pager's adapter
 * builds one fragment per brand title, with positions 0 to 3 mapping to OneFragment through
 * FourFragment.
 */
package com.dalvatix.mobPrice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.facebook.FacebookSdk;

/**
 * The launcher: a toolbar and one tab a brand, each tab a fragment that lists its cat.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order of the titles must match the positions in getItem, and the array's length is also
     * the page count.
     */
    private static final String[] TITLES = {"Samsung", "Apple", "Huawei", "Sony"};

    private Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The invite menu asks the Facebook SDK, which must be initialised first.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new BrandAdapter(getSupportFragmentManager()));
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment for that page yet,
     * so each call must return a new fragment.
     */
    class BrandAdapter extends FragmentPagerAdapter {

        BrandAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OneFragment();
                case 1:
                    return new TwoFragment();
                case 2:
                    return new ThreeFragment();
                // Every position past 2 gives FourFragment; with four titles, only position 3
                // reaches this case.
                default:
                    return new FourFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
