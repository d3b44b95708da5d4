/*
 * Fills UniqueCodeActivityBinding's view fields from the unique-code layout: fourteen ids map to
 * slots 1 to 14 of a 15-slot array built by mapBindings, slot 0 holds the root ConstraintLayout,
 * and each slot is cast and passed to the parent constructor. The dirty flag is the only state;
 * invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view since no variables or observed fields exist.
 */
package com.milenex.smarthologram.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milenex.smarthologram.R;

public class UniqueCodeActivityBindingImpl extends UniqueCodeActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 1);
        // Uses id back_btn; slot 2 becomes the backBtn field.
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.cont_back_img, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.uniqCodeCon, 5);
        sViewsWithIds.put(R.id.uniqCodeTextView, 6);
        sViewsWithIds.put(R.id.uniqCodeSubTextView, 7);
        sViewsWithIds.put(R.id.uniqueCodeCon, 8);
        sViewsWithIds.put(R.id.uniqueCodeTextView, 9);
        sViewsWithIds.put(R.id.uniqueCodeArrow, 10);
        sViewsWithIds.put(R.id.uniqCodeInfoTextView, 11);
        sViewsWithIds.put(R.id.uniqCodeInfoTextView2, 12);
        sViewsWithIds.put(R.id.activityInfoCon, 13);
        sViewsWithIds.put(R.id.activityInfoTextView, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UniqueCodeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is slot 0 for the root plus the table's highest index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private UniqueCodeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: bindings[13] becomes
        // activityInfoCon first and bindings[9] becomes uniqueCodeTextView last.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[13]
            , (com.milenex.smarthologram.views.FontTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.milenex.smarthologram.views.FontTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.milenex.smarthologram.views.FontTextView) bindings[11]
            , (com.milenex.smarthologram.views.FontTextView) bindings[12]
            , (com.milenex.smarthologram.views.FontTextView) bindings[7]
            , (com.milenex.smarthologram.views.FontTextView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.milenex.smarthologram.views.FontTextView) bindings[9]
            );
        // Slot 0, absent from the id table, is filled by mapBindings with the root
        // ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind of that view can reuse it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, since there are no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; the 0 local field count passed to the parent means nothing is observed.
        return false;
    }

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
