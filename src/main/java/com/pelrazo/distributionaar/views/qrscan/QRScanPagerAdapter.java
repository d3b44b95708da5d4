/*
 * Feeds the two scan-mode pages to a ViewPager. The constructor applies the saved language setting
 * and builds both fragments once, in a fixed order that fixes their page index. getItem and
 * getCount read only that list, and the other two overrides just delegate to the base class.
 */
package com.pelrazo.distributionaar.views.qrscan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrazo.distributionaar.Util.CommonDistribution;
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence;

import java.util.ArrayList;
import java.util.List;

public class QRScanPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the page fragments; the position in the list is the page index, so the normal page is
     * 0 and the wide page is 1.
     */
    private List<Fragment> scanpage;

    public QRScanPagerAdapter(FragmentManager fm, Context context){

        super(fm);
        String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
        String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, context);

        scanpage = new ArrayList<>();

        scanpage.add(new QRScanNomalFragment());    // 0 : scan_nomal
        scanpage.add(new QRSacnwideFragment());     // 1 : scan_wide
    }

    @Override
    public Fragment getItem(int i) {

        // Returns the same instance built in the constructor on every call rather than a new
        // fragment. An index outside 0..1 throws IndexOutOfBoundsException from List.get.
        return scanpage.get(i);
    }

    @Override
    public int getCount() {
        // Always 2, since the list is filled only in the constructor.
        return scanpage.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {

        super.startUpdate(container);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
