/*
 * Lifecycle states a placement can be in, each holding its own name as a label.
 */
package cl.go.brarazo.addon.model;

public enum AdState {
    INIT ("INIT"), LOADED ("LOADED"), FAILED ("FAILED"), OPENED ("OPENED"), CLOSED ("CLOSED"), SHOWED ("SHOWED");

    private final String insterstitialState;

    AdState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }
}
