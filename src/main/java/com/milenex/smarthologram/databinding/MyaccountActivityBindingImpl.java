/*
 * Connects the account screen's layout to its view fields. A static table gives each of 38 view
 * ids a slot from 1 to 38, and the public constructor has mapBindings fill a 39-slot array from
 * the root view. The private constructor then casts each slot to its widget type and hands it to
 * MyaccountActivityBinding, with slot 0 holding the root ConstraintLayout. No variables or
 * observed fields exist, so the dirty flag is the only state: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it without writing to any view.
 */
package com.milenex.smarthologram.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milenex.smarthologram.R;

public class MyaccountActivityBindingImpl extends MyaccountActivityBinding  {

    /**
     * Null because no included layouts are listed, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its index in the bindings array; each index must agree with the
     * slot the private constructor casts, or a cast lands on the wrong view type.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: title_container gets slot 1, and bindings[1] is the LinearLayout passed as the
        // second-to-last argument to the parent constructor.
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(R.id.backAccountBtn, 2);
        sViewsWithIds.put(R.id.cont_back_img, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.myInfoImageViewCon, 5);
        sViewsWithIds.put(R.id.myInfoPicture, 6);
        sViewsWithIds.put(R.id.myInfoPictureCon, 7);
        sViewsWithIds.put(R.id.my_rank_txtView, 8);
        sViewsWithIds.put(R.id.my_point_txtView, 9);
        sViewsWithIds.put(R.id.g_rank_txtView, 10);
        sViewsWithIds.put(R.id.nicknameCon, 11);
        sViewsWithIds.put(R.id.nicknameTextView, 12);
        sViewsWithIds.put(R.id.nicknamePointTextView, 13);
        sViewsWithIds.put(R.id.nicknameView, 14);
        sViewsWithIds.put(R.id.nicknameArrow, 15);
        sViewsWithIds.put(R.id.birthdayCon, 16);
        sViewsWithIds.put(R.id.birthdayTextView, 17);
        sViewsWithIds.put(R.id.birthdayPointTextView, 18);
        sViewsWithIds.put(R.id.birthdayView, 19);
        sViewsWithIds.put(R.id.birthdayArrow, 20);
        sViewsWithIds.put(R.id.genderCon, 21);
        sViewsWithIds.put(R.id.genderTextView, 22);
        sViewsWithIds.put(R.id.genderPointTextView, 23);
        sViewsWithIds.put(R.id.genderMale, 24);
        sViewsWithIds.put(R.id.genderFemale, 25);
        sViewsWithIds.put(R.id.countryCon, 26);
        sViewsWithIds.put(R.id.countryTextView, 27);
        sViewsWithIds.put(R.id.countryPointTextView, 28);
        sViewsWithIds.put(R.id.countryImage, 29);
        sViewsWithIds.put(R.id.countryView, 30);
        sViewsWithIds.put(R.id.countryArrow, 31);
        sViewsWithIds.put(R.id.myInfoManagement, 32);
        sViewsWithIds.put(R.id.LoginPen, 33);
        sViewsWithIds.put(R.id.LoginPenTextView, 34);
        sViewsWithIds.put(R.id.UserIdView, 35);
        sViewsWithIds.put(R.id.pointCodeArrow, 36);
        sViewsWithIds.put(R.id.emptyCon, 37);
        sViewsWithIds.put(R.id.loadingProgress, 38);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 39 is the array size: slot 0 for the root plus slots 1 through 38 from the table, so the
     * size must stay above the highest index.
     */
    public MyaccountActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private MyaccountActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange never reporting a
        // change; casts follow the parent's parameter order, not slot order, so bindings[33] comes
        // first and bindings[4] last.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[33]
            , (com.milenex.smarthologram.views.FontTextView) bindings[34]
            , (com.milenex.smarthologram.views.FontTextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.milenex.smarthologram.views.FontTextView) bindings[18]
            , (com.milenex.smarthologram.views.FontTextView) bindings[17]
            , (com.milenex.smarthologram.views.FontTextView) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.ImageView) bindings[29]
            , (com.milenex.smarthologram.views.FontTextView) bindings[28]
            , (com.milenex.smarthologram.views.FontTextView) bindings[27]
            , (com.milenex.smarthologram.views.FontTextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (com.milenex.smarthologram.views.FontTextView) bindings[23]
            , (com.milenex.smarthologram.views.FontTextView) bindings[22]
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.milenex.smarthologram.views.FontTextView) bindings[32]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.milenex.smarthologram.views.FontTextView) bindings[13]
            , (com.milenex.smarthologram.views.FontTextView) bindings[12]
            , (com.milenex.smarthologram.views.FontTextView) bindings[14]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.LinearLayout) bindings[1]
            , (com.milenex.smarthologram.views.FontTextView) bindings[4]
            );
        // Slot 0 is not in the id table; mapBindings fills it with the layout's root
        // ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind of the same view can find it
        // instead of mapping again.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass has a flag to consume.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also access
        // under the same monitor; one bit, 0x1L, is all this class uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true after any invalidateAll until the next executeBindings clears the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id without storing the value, as this class has no variable fields to
     * hold it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags under the lock; with no expressions to evaluate, a pass changes
     * no view and only makes hasPendingBindings return false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
