/*
 * Supplies the two pages of a passage screen: page 0 is a PassageFragment given the passage index
 * under value_content, and page 1 is a ReadingTestFragment given the same index under value_test.
 * Any other page index yields null, so pageCount must not exceed two.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ReadingPagerAdapter extends FragmentPagerAdapter{
    
    int pageCount;
    private int position = 0;

    public ReadingPagerAdapter(FragmentManager fm, int pageCount, int position) {
        super(fm);
        this.pageCount = pageCount;
        this.position = position;
    }

    @Override
    public Fragment getItem(int page) {
        Fragment fragment = null;
        switch (page) {
        case 0:
            fragment = new PassageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("value_content", position);
            fragment.setArguments(bundle);
            break;
        case 1:
            fragment = new ReadingTestFragment();
            bundle = new Bundle();
            bundle.putInt("value_test", position);
            fragment.setArguments(bundle);
            break;
        default:
            break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
