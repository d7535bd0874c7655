package app.render;

/**
 * Animation view state listener
 */
public interface StateListener {

	/**
	 * Called on start of animation
	 */
	void onStart();

	/**
	 * Called on end of animation
	 */
	void onStop();

}
