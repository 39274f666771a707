/*
 * Plain Dialog subclass that adds nothing beyond the base Context constructor.
 */
package com.ixvenor.xcfc.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 选择区域的对话框。团队/客户页面只保留了它的引用(menuDialog)，没有创建它。
 */
public class SelectedDistrictDialog extends Dialog {

    public SelectedDistrictDialog(Context context) {
        super(context);
    }
}
