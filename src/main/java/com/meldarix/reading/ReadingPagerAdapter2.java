/*
 * Supplies a two-page pager: position 0 builds a DatabasePassageFragment and position 1 a
 * ReadingTestNewFragment, each handed the same integer from the constructor under a different
 * argument key. The page count is whatever the caller passes.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ReadingPagerAdapter2 extends FragmentPagerAdapter {
    int pageCount;
    private int valueArg = 0;

    public ReadingPagerAdapter2(FragmentManager fm, int counter, int value) {
        super(fm);
        this.pageCount = counter;
        this.valueArg = value;
    }

    /**
     * This method will be invoked when a page is requested to create
     */

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Any position other than 0 or 1 matches no case and returns null, so only the first two
        // pages get a fragment.
        switch (position) {

            case 0:
                fragment = new DatabasePassageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("value_content", this.valueArg);
                fragment.setArguments(bundle);
                break;

            case 1:
                fragment = new ReadingTestNewFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("value_test", this.valueArg);
                fragment.setArguments(mBundle);
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }


}
