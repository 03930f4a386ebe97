/*
 * Callback interface with one method, scrollEnd, taking no arguments and returning nothing.
 */
package com.lanlador.flashgameplayer;

public interface ScrollListener {
	void scrollEnd();
}
