/*
 * Dialog with no layout of its own: onCreate builds a text/plain ACTION_SEND carrying the sns_url
 * string, starts it through a chooser from the constructor's context, and dismisses at once.
 */
package com.milenex.smarthologram.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milenex.smarthologram.R;

/**
 * The share button of the SNS page: hands the page's address to the SNS apps the device offers
 * (the system share sheet), then closes.
 */
public class SnSChoicePop extends Dialog {
    private final Context mContext;

    public SnSChoicePop(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.sns_url));
        // A null title leaves the chooser with its default heading.
        mContext.startActivity(Intent.createChooser(send, null));
        dismiss();
    }
}
