/*
 * Supplies the second page of the scan pager. On view creation it reads the saved language setting
 * and passes it with the context to CommonDistribution's system-language function. It then
 * inflates the scan_wide layout and returns its root.
 */
package com.pelrazo.distributionaar.views.qrscan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrazo.distributionaar.R;
import com.pelrazo.distributionaar.Util.CommonDistribution;
import com.pelrazo.distributionaar.Util.SmartHologramSharedPrefrerence;

public class QRSacnwideFragment extends Fragment {

    private ViewGroup viewGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        String lang = SmartHologramSharedPrefrerence.Companion.getSharePrefrerenceStringData(context, SmartHologramSharedPrefrerence.Companion.getSETTING_LANGUAGE());
        String language = new CommonDistribution().getSetSystemLanguge().invoke(lang, context);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would give the view a second parent.
        viewGroup = (ViewGroup) inflater.inflate(R.layout.scan_wide, container, false);
        return viewGroup;
    }

}
