/*
 * Holds one app entry as three strings: an icon file name that the list adapter appends to a base
 * address, a display name, and a link that the store dialog opens.
 */
package com.quanetor.balancecheck.Apps;

public class AppInfo {

    private String icon;
    private String name;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() { return link; }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) { this.link = link; }

    public void setNote(String note) {
    }

    public void setPosition(int position) {

    }

}
