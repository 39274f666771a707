/*
 * Dialog that drops its title bar and fills itself from a fixed layout when it is created. Whether
 * it can be cancelled, and the callback run on cancel, come from the caller and are kept by
 * Dialog.
 */
package com.ixvenor.xcfc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.ixvenor.xcfc.R;

/**
 * 请求网络时显示的"加载中..."对话框，可取消时由 OnCancelListener 取消后台任务。
 */
public class ProcessingDialog extends Dialog {

    public ProcessingDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if it is
        // called after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_davidwu_processing_dialog);
    }
}
