/*
 * Callback taking an x and y offset, with no completion method, unlike FlingAnimationListener.
 */
package com.ixvenor.xcfc.image.imagezoom;

public interface MoveAnimationListener {
	
	public void onMove(float deltaX, float deltaY);

}
