/*
 * Dialog whose custom layout is installed in show(). Its close icon dismisses the dialog, and its
 * address row opens a URL from string resources in an external viewer. The context passed to any
 * constructor is kept so the address click can read that string and start the activity. Each click
 * handler is wrapped in trace enter and exit calls.
 */
package com.ixvenor.xcfc.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 获取公网ip地址提示对话框
 */
public class AccessTokenDialog
    extends AlertDialog
{

    private Context mContext = null;

    public AccessTokenDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AccessTokenDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public AccessTokenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
        // setContentView must follow super.show(). AlertDialog installs its own content when it is
        // first created, which would replace a layout set earlier. The findViewById calls below
        // depend on this layout already being in place.
        setContentView(R.layout.layout_dialog_access_token);
        ImageView ivClose = (ImageView)findViewById(R.id.iv_close);
        RelativeLayout rlAddress = (RelativeLayout)findViewById(R.id.rl_address);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rlAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Uri uri = Uri.parse(mContext.getString(R.string.tv_access_address));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws if no activity handles the VIEW intent or the context
                // cannot start one. The catch logs the error, so the click does nothing instead of
                // crashing.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Utils.debug(e.toString());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
