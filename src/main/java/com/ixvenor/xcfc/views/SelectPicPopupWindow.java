/*
 * Wraps a focusable full-screen PopupWindow around an inflated picker layout. The constructor
 * wires the three buttons and a touch listener: cancel, or a release above the button panel,
 * dismisses the window, while both pick buttons go to the caller's listener. showAtLocation and
 * dismiss only forward to the PopupWindow.
 */
package com.ixvenor.xcfc.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvenor.xcfc.R;

/**
 * 选择头像/证件照片的底部弹出框：拍照、从相册选择、取消。
 * 拍照和相册按钮的点击交给调用者的 itemsOnClick，按 v.getId() 区分。
 * 内部用一个PopupWindow显示；只提供 showAtLocation(View, ...) 这一种显示方式，
 * 这样调用处直接传 findViewById(...) 的结果时不会和 showAtLocation(IBinder, ...) 冲突。
 */
public class SelectPicPopupWindow {

    private final PopupWindow mPopupWindow;
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated with no parent because the PopupWindow, not an activity layout, hosts the view.
        mMenuView = inflater.inflate(R.layout.photo_picker_popwindow, null);
        View btnTakePhoto = mMenuView.findViewById(R.id.btn_take_photo);
        View btnPickPhoto = mMenuView.findViewById(R.id.btn_pick_photo);
        View btnCancel = mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮只关闭弹出框
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnTakePhoto.setOnClickListener(itemsOnClick);

        // The last argument makes the popup focusable so it takes the back key and touches.
        // MATCH_PARENT in both directions lets its background cover the whole screen.
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 半透明的背景，盖住下面的页面
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 点在按钮区域(pop_layout)以上的空白处时关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel top is read on every touch in the popup view's coordinates, the same
                // frame as event.getY(). For example, a release at y 400 with the panel top at 900
                // closes the popup.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
                    dismiss();
                }
                // Returning true keeps the DOWN, which is what lets the later UP reach this
                // listener.
                return true;
            }
        });
    }

    /**
     * 在 parent 所在的窗口中按 gravity 显示
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
