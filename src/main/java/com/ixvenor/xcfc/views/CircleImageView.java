/*
 * Lets ImageView draw the image as usual, but onto an offscreen bitmap the size of the view, then
 * paints that bitmap through a shader into the largest centred circle and optionally strokes a
 * border ring around it. The bitmap and its canvas are kept between draws and only rebuilt when
 * the view size changes.
 */
package com.ixvenor.xcfc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvenor.xcfc.R;

/**
 * 圆形头像：图片按ImageView原本的方式画好后，只显示中间的圆形部分，可带一圈边框。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBorderWidth;

    private Bitmap mBuffer;
    private Canvas mBufferCanvas;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimension(R.styleable.CircleImageView_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
        a.recycle();
        // A stroke straddles its path, which is why the ring is drawn at radius minus half the
        // border width.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // 先把图片按scaleType画到同样大小的位图上，再用这张位图填充圆形
        if (mBuffer == null || mBuffer.getWidth() != width || mBuffer.getHeight() != height) {
            mBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBuffer);
        }
        // Cleared so transparent parts of the new frame do not show the previous one.
        mBuffer.eraseColor(Color.TRANSPARENT);
        // ImageView's own drawing applies scaleType and padding onto the buffer instead of the
        // screen.
        super.onDraw(mBufferCanvas);
        mBitmapPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));

        float cx = width / 2f;
        float cy = height / 2f;
        // E.g. 200 by 120 with a 4 px border: radius 60, image circle 56, ring centred at 58
        // covering 56 to 60.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
