/*
 * A plain holder for a district's id and name, filled through setters. Because toString returns
 * only the name, a list of these shows names while the id stays with the selected item.
 */
package unnamed;

/**
 * One district of the IFSC lookup's district spinner. The spinner's ArrayAdapter shows
 * toString(), the district's name.
 */
public class DistrictItem {
    private int districtId;
    private String districtName;

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String toString() {
        // Null until setDistrictName is called.
        return districtName;
    }
}
