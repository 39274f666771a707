/*
 * Displays one bitmap handed over by a static setter and closes when the image is tapped.
 */
package com.ixvenor.xcfc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvenor.xcfc.R;

/**
 * 360°全景图：显示 setBitmap 交来的图片，左右滑动查看，点击图片或返回键关闭。
 */
public class PanoramicViewActivity extends BaseActivity {

    /**
     * The field is static, so a value set before launch is there when onCreate reads it; it is
     * shared by every instance.
     */
    private static Bitmap bitmap;

    /** 启动本界面前先交入要显示的全景图 */
    public static void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoramic_view_layout);
        ImageView imgView = (ImageView) findViewById(R.id.imgView);
        // If setBitmap was never called, null is passed and the view shows no image.
        imgView.setImageBitmap(bitmap);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
