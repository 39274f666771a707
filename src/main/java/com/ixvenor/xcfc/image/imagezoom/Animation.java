package com.ixvenor.xcfc.image.imagezoom;

/**
 * Called once per frame; state carried between frames lives in the implementation.
 */
public interface Animation {
	
	/**
	 * Animates the image.
	 * 
	 * @param imageView The image view being animated.
	 * @param timeSinceLastFrame Time since the last frame in milliseconds.
	 * @return True if the animation must continue, false if it has completed.
	 */
	public boolean update(GestureImageView imageView, long timeSinceLastFrame);

}
