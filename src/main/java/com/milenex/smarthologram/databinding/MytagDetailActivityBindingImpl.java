/*
 * Concrete binding for mytag_detail_activity. A static table assigns each view id a slot, the
 * public constructor has ViewDataBinding fill an eleven-slot array from the root, and the private
 * constructor casts those slots into the parent's fields. With no layout variables or observable
 * fields, the only binding state is the dirty flag that invalidateAll sets and executeBindings
 * clears.
 */
package com.milenex.smarthologram.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.views.FontTextView;

public class MytagDetailActivityBindingImpl extends MytagDetailActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and the ten ids take slots 1 to 10, giving the eleven entries that
        // mapBindings is asked for. For example, R.id.loadingProgress maps to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.cont_back_img, 3);
        sViewsWithIds.put(R.id.titleText, 4);
        sViewsWithIds.put(R.id.btn_close, 5);
        sViewsWithIds.put(R.id.res_close_txt, 6);
        sViewsWithIds.put(R.id.line_image, 7);
        sViewsWithIds.put(R.id.line_image2, 8);
        sViewsWithIds.put(R.id.myTagWebview, 9);
        sViewsWithIds.put(R.id.loadingProgress, 10);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public MytagDetailActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MytagDetailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. backBtn comes
        // from slot 2 while btnClose comes from slot 5, so each index must match the table above.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ProgressBar) bindings[10]
            , (WebView) bindings[9]
            , (FontTextView) bindings[6]
            , (LinearLayout) bindings[1]
            , (FontTextView) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the bit and requesting a rebind schedules executeBindings, which clears
                // the flag again. Until then, hasPendingBindings reports true.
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
        boolean variableSet = true;
        return variableSet;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
