/*
 * Describes one ad placement: an id, the network's placement id, a network type string and a
 * mutable load state that starts at INIT. The providers read getPlacementId and hand the placement
 * back in every listener callback.
 */
package cl.go.brarazo.addon.model;

public class AdPlacement {
    private int id;
    private String placementId;
    private String networkType;
    /**
     * Starts at INIT. Only setState changes it; the providers shown never do.
     */
    private AdState state = AdState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    /**
     * Two placements are equal when their int ids match, whatever their placement id, network or
     * state.
     */
    @Override
    public boolean equals(Object obj) {
        AdPlacement o = (AdPlacement) obj;
        return (this.id == o.getId());
    }

    @Override
    public String toString() {
        // Prints the enum constant name for state, for example "LOADED".
        return "-------------------\n id: " + this.id + "\n placementId: " + this.placementId + "\n networkType: " + this.networkType + "\n state: " + this.state.toString() + "\n";
    }
}
