/*
 * Moves a fling once per frame: each update turns the current velocity into an offset for the
 * elapsed time, reports it to the listener, then decays the velocity by factor.
 */
package com.ixvenor.xcfc.image.imagezoom;

public class FlingAnimation implements Animation {
	
	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10f;
	
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView imageView, long timeSinceLastFrame) {
		float t = (float) timeSinceLastFrame / 1000;
		
		float dx = velocityX * t;
		float dy = velocityY * t;
		
		velocityX *= factor;
		velocityY *= factor;
		
		// Ends once either axis drops to threshold or below; e.g. 1000/s over a 16 ms frame gives
		// dx 16, and the velocity then becomes 950.
		boolean flag = (Math.abs(velocityX) > threshold) && (Math.abs(velocityY) > threshold);
		
		if (listener != null) {
			listener.onMove(dx, dy);
			if (!flag) {
				listener.onComplete();
			}
		}
				
		return flag;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
