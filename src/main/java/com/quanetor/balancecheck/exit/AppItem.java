/*
 * Plain holder for one recommended app: its name, three icon addresses, link, type and rating. All
 * of them stay null, and rating 0, until set.
 */
package com.quanetor.balancecheck.exit;

/**
 * One entry of the "RecomendedApps" list. The parsers fill it with setName/setIcon/setIcon2/setIcon3
 * and RecommendedAppsAdapter reads the same fields as getTitle/getIconUrl/getIconUrlType2/
 * getIconUrlType3.
 */
public class AppItem {

    private String name;
    private String icon;
    private String icon2;
    private String icon3;
    private String link;
    private String type;
    private float rating;

    public AppItem() {
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the field that setName writes. The setter and getter have different names, so a search
     * for one misses the other.
     */
    public String getTitle() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIconUrlType2() {
        return icon2;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    /**
     * Returns what setIcon3 stored. icon, icon2 and icon3 are separate fields with no fallback
     * between them, so an unset one reads as null even when another is set.
     */
    public String getIconUrlType3() {
        return icon3;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
