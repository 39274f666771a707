/*
 * Receives a scale with its focus point, plus a completion call.
 */
package com.ixvenor.xcfc.image.imagezoom;

public interface ZoomAnimationListener {
	
	public void onZoom(float scale, float focusX, float focusY);
	
	public void onComplete();

}
