/*
 * Callbacks for the touch point, image position and scale changes of a GestureImageView.
 */
package com.ixvenor.xcfc.image.imagezoom;

public interface GestureImageViewListener {
	
    public void onTouch(float x, float y);
    
    public void onPosition(float x, float y);
    
    public void onScale(float scale);
    
}
