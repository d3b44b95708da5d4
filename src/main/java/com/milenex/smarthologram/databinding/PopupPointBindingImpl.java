/*
 * Binds popup_point's three views once, at construction, and has nothing to refresh afterwards.
 * The constructor maps the inflated tree into a slot array, hands the views to the base class and
 * marks the binding dirty. executeBindings only clears that mark, so a pending rebind never
 * changes a view.
 */
package com.milenex.smarthologram.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milenex.smarthologram.R;

/**
 * Binds popup_point's views (btnOk, infoPointTextView, myMorePointTextView) under a root that
 * DataBinderMapperImpl gives it; no variables or observed fields.
 */
public class PopupPointBindingImpl extends PopupPointBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, which is why 4
     * slots are mapped below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnOk, 1);
        sViewsWithIds.put(R.id.infoPointTextView, 2);
        sViewsWithIds.put(R.id.myMorePointTextView, 3);
    }

    public PopupPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PopupPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields; slots 1, 2 and 3 are cast to the LinearLayout and the two
        // TextViews of the table above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 means a rebind is pending, and hasPendingBindings reports it until
                // executeBindings clears it.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, but invalidateAll in the constructor sets it to 1 before any use.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
