/*
 * Base screen that keeps this activity as its context and offers shared helpers: a server-error
 * toast, loading an image from a URL, and a finish handler for back buttons.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils_;
import com.ixvenor.xcfc.generic.Utils;

/**
 * 所有界面的基类，保存当前上下文。
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code reached from the FragmentActivity onCreate already
        // sees a non-null context.
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * AA 3 的 HasViews 要求非泛型的 findViewById
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 请求失败时提示
     */
    public void ShowMsg(Context context) {
        // Uses the passed context, not the field, for both the string lookup and the toast.
        Utils.toastMessageForce(context, context.getString(R.string.error_server_went_wrong));
    }

    /**
     * 按地址加载图片
     */
    public void setImageViewForUrl(String url, ImageView imageView) {
        ImageUtils_.getInstance_(this).loadImage(url, imageView);
    }

    /**
     * 布局中返回按钮 android:onClick="onBack"
     */
    public void onBack(View v) {
        finish();
    }
}
