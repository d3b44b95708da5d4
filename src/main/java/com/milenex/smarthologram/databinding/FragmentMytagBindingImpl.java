/*
 * Concrete binding for fragment_mytag. It walks the inflated tree once, using a fixed table from
 * view id to array slot, and hands the found views to the abstract parent in that parent's field
 * order. This binding declares no variables or expressions, so the rebind cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears a dirty flag and writes nothing to the
 * views. mDirtyFlags is the one piece of mutable state, and it is read and written under the
 * instance lock.
 */
package com.milenex.smarthologram.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milenex.smarthologram.R;

public class FragmentMytagBindingImpl extends FragmentMytagBinding  {

    /**
     * Null because there are no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * ids take slots 1 through 51.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots must be unique: two ids sharing a slot would overwrite each other, and one view
        // would never be found.
        sViewsWithIds.put(R.id.view2, 1);
        sViewsWithIds.put(R.id.myAccountScrollView, 2);
        sViewsWithIds.put(R.id.myInfoImageViewCon, 3);
        sViewsWithIds.put(R.id.myInfoPicture, 4);
        sViewsWithIds.put(R.id.myInfoPictureCon, 5);
        sViewsWithIds.put(R.id.my_rank_txtView, 6);
        sViewsWithIds.put(R.id.my_point_txtView, 7);
        sViewsWithIds.put(R.id.g_rank_txtView, 8);
        sViewsWithIds.put(R.id.nicknameCon, 9);
        sViewsWithIds.put(R.id.nicknameTextView, 10);
        sViewsWithIds.put(R.id.nicknamePointTextView, 11);
        sViewsWithIds.put(R.id.nicknameView, 12);
        sViewsWithIds.put(R.id.nicknameArrow, 13);
        sViewsWithIds.put(R.id.birthdayCon, 14);
        sViewsWithIds.put(R.id.birthdayTextView, 15);
        sViewsWithIds.put(R.id.birthdayPointTextView, 16);
        sViewsWithIds.put(R.id.birthdayView, 17);
        sViewsWithIds.put(R.id.birthdayArrow, 18);
        sViewsWithIds.put(R.id.genderCon, 19);
        sViewsWithIds.put(R.id.genderTextView, 20);
        sViewsWithIds.put(R.id.genderPointTextView, 21);
        sViewsWithIds.put(R.id.genderMale, 22);
        sViewsWithIds.put(R.id.genderFemale, 23);
        sViewsWithIds.put(R.id.countryCon, 24);
        sViewsWithIds.put(R.id.countryTextView, 25);
        sViewsWithIds.put(R.id.countryPointTextView, 26);
        sViewsWithIds.put(R.id.countryImage, 27);
        sViewsWithIds.put(R.id.countryView, 28);
        sViewsWithIds.put(R.id.countryArrow, 29);
        sViewsWithIds.put(R.id.myInfoManagement, 30);
        // Example: the view with R.id.LoginPen lands in bindings[31]. The private constructor
        // casts bindings[31] to RelativeLayout and passes it as the first view argument, which
        // becomes the LoginPen field.
        sViewsWithIds.put(R.id.LoginPen, 31);
        sViewsWithIds.put(R.id.LoginPenTextView, 32);
        sViewsWithIds.put(R.id.UserIdView, 33);
        sViewsWithIds.put(R.id.pointCodeArrow, 34);
        sViewsWithIds.put(R.id.emptyCon, 35);
        sViewsWithIds.put(R.id.empty_view, 36);
        sViewsWithIds.put(R.id.btn_brand, 37);
        sViewsWithIds.put(R.id.btn_store, 38);
        sViewsWithIds.put(R.id.eventListWebview, 39);
        sViewsWithIds.put(R.id.select_con, 40);
        sViewsWithIds.put(R.id.myAccountSelect, 41);
        sViewsWithIds.put(R.id.myAccountSelectText, 42);
        sViewsWithIds.put(R.id.myGoodsSelect, 43);
        sViewsWithIds.put(R.id.myGoodsSelectText, 44);
        sViewsWithIds.put(R.id.myEventSelect, 45);
        sViewsWithIds.put(R.id.myEventSelectText, 46);
        sViewsWithIds.put(R.id.eventAdmin, 47);
        sViewsWithIds.put(R.id.rv_list, 48);
        sViewsWithIds.put(R.id.product_webView, 49);
        sViewsWithIds.put(R.id.eventWebview, 50);
        // 51 is the highest slot, which is why the array size passed to mapBindings is 52.
        sViewsWithIds.put(R.id.loading_progress, 51);
    }
    /**
     * The root RelativeLayout from slot 0, kept here because the parent class has no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Public entry used once the layout is inflated. mapBindings fills a 52-slot array by walking
     * root with sViewsWithIds, then the private constructor takes over.
     */
    public FragmentMytagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    /**
     * A separate private constructor lets the array be computed before super(...) runs, since Java
     * allows no statements ahead of that call.
     */
    private FragmentMytagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot of the matching id, in the parent constructor's alphabetical
        // order rather than slot order. A view of another type in a slot fails its cast with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[31]
            , (com.milenex.smarthologram.views.FontTextView) bindings[32]
            , (com.milenex.smarthologram.views.FontTextView) bindings[33]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.milenex.smarthologram.views.FontTextView) bindings[16]
            , (com.milenex.smarthologram.views.FontTextView) bindings[15]
            , (com.milenex.smarthologram.views.FontTextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (com.milenex.smarthologram.views.FontTextView) bindings[26]
            , (com.milenex.smarthologram.views.FontTextView) bindings[25]
            , (com.milenex.smarthologram.views.FontTextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.ScrollView) bindings[36]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.webkit.WebView) bindings[39]
            , (android.webkit.WebView) bindings[50]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (com.milenex.smarthologram.views.FontTextView) bindings[21]
            , (com.milenex.smarthologram.views.FontTextView) bindings[20]
            , (android.widget.ProgressBar) bindings[51]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.milenex.smarthologram.views.FontTextView) bindings[30]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.milenex.smarthologram.views.FontTextView) bindings[11]
            , (com.milenex.smarthologram.views.FontTextView) bindings[10]
            , (com.milenex.smarthologram.views.FontTextView) bindings[12]
            , (android.widget.ImageView) bindings[34]
            , (android.webkit.WebView) bindings[49]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (android.widget.LinearLayout) bindings[40]
            , (android.view.View) bindings[1]
            );
        // The root is cast to RelativeLayout, so the layout's top element must be one.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag on the root that mapBindings read to recognise it; setRootTag then
        // stores the binding on the root instead.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. mDirtyFlags already starts at all
        // ones from its initializer, which runs right after super returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag this binding sets, and any nonzero value counts as
                // pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass through the base class; repeated calls before that pass runs lead to
        // only one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until executeBindings clears it, so a fresh binding
            // reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for every variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields passed to super there are no observables, so no field change ever
        // triggers a rebind.
        return false;
    }

    /**
     * Runs on the rebind pass. It copies and resets the flags under the lock so a concurrent
     * invalidateAll is not lost, then has no view updates to apply.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset inside the lock, so hasPendingBindings returns false from here until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
