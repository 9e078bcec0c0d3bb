/*
 * Names the supported ad networks, each holding its own name as a string label.
 */
package cl.go.brarazo.addon.ads;

public enum AdNetwork {
	ADMOB("ADMOB"), FACEBOOK("FACEBOOK"), STARTAPP("STARTAPP"), APPNEXT("APPNEXT"), DUMMY("DUMMY");
	
	private final String label;
	
	AdNetwork(String label) {
		this.label = label;
	}
}
