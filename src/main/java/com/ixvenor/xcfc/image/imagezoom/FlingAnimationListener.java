/*
 * Receives each fling frame's offset, then a completion call when it stops.
 */
package com.ixvenor.xcfc.image.imagezoom;

public interface FlingAnimationListener {
	
    public void onMove(float deltaX, float deltaY);
    
    public void onComplete();
    
}
