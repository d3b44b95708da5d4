/*
 * Shows JavaScript alert() messages from pages hosted in a ResultWebChromActivity as a native
 * dialog with a single OK button. The dialog is skipped when that activity's g_back flag is set.
 * For any other host context, alerts fall back to the default WebChromeClient handling.
 */
package com.milenex.smarthologram.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milenex.smarthologram.R;

public class CknbWebChromeClient extends WebChromeClient
{
    /**
     * Host context; its type decides whether alerts are handled here or by the default client.
     */
    private Context m_context;
    public CknbWebChromeClient(Context p_Context) {
        m_context =p_Context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        if(m_context instanceof ResultWebChromActivity)
        {
            Log.d("RURL 확인 :: ", url);

            // When g_back is true no dialog is shown, but the alert is still confirmed below so
            // the page's script is not left waiting.
            if( false == ((ResultWebChromActivity)m_context).g_back )
            {
                // 일반 Alert 처리하는 부분..
                AlertDialog.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    builder = new AlertDialog.Builder(m_context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(m_context,4);
                }

                // Not cancelable, so only the OK button closes the dialog.
                builder.setCancelable(false);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(m_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setMessage(message);

                // Any exception from showing the dialog is only printed, so control still reaches
                // result.confirm().
                try
                {
                    builder.show();
                }
                catch(Exception p_ex)
                {
                    p_ex.printStackTrace();
                }

            }

            // JS에서 주는 메시지 만 처리하도록..
            result.confirm();
            // Because confirm() was already called, the page's script resumes at once rather than
            // waiting for the OK tap; returning true stops WebView from showing its own dialog.
            return true;
        }
        else
            return super.onJsAlert(view, url, message, result);
    }
}
