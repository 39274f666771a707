// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker (not served by a registry): a
// list picker on an android.app.AlertDialog instead of a wheel. Tapping an option closes the dialog and
// reports the option's index and text to the listener; 取消 closes it without a report.
// The cancel and line colours and the divider switch are applied to the dialog; the text, top-line
// and submit colours have no counterpart in a plain list.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private OnOptionPickListener listener;
    private int cancelTextColor = Color.BLACK;
    private int lineColor = Color.BLACK;
    private boolean dividerVisible = true;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTopLineColor(int color) {
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.onOptionPicked(which, items[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setTextColor(cancelTextColor);
        }
        // The wheel's lines become the list's dividers.
        ListView list = dialog.getListView();
        list.setDivider(dividerVisible ? new ColorDrawable(lineColor) : null);
        list.setDividerHeight(dividerVisible ? 1 : 0);
    }
}
