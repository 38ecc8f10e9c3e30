/*
 * A plain holder for a state's id and name, filled through setters. Because toString returns only
 * the name, a list of these shows names while the id stays with the selected item.
 */
package unnamed;

/**
 * One state of the IFSC lookup's state spinner. The spinner's ArrayAdapter shows toString(), the
 * state's name.
 */
public class StateItem {
    private int stateId;
    private String stateName;

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String toString() {
        // Null until setStateName is called.
        return stateName;
    }
}
