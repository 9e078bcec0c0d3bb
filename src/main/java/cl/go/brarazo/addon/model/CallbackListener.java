/*
 * Single no-argument callback that signals something is ready.
 */
package cl.go.brarazo.addon.model;

public interface CallbackListener {
	public void onReady();
}
