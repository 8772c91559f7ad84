/*
 * A tab's display name and id, with a text dump of both and a field-by-field comparison.
 */
package com.fe.calroro.model;

public class HomeProductTab extends BaseModel {
    private String tabName;
    private String tabId;

    public HomeProductTab(String tabName, String tabId) {
        this.tabName = tabName;
        this.tabId = tabId;
    }

    /**
     * A tab built as ("Sale", "7") gives "tabName:Sale\ntabId:7\n".
     */
    public String getExpression() {
        return "tabName:" + getTabName() + "\ntabId:" + getTabId()+ "\n";
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Matches on both name and id. A null argument gives false, but this tab's own name and id
     * must be non-null or equals throws.
     */
    public boolean isEqual(HomeProductTab tab) {
        if (tab == null) {
            return false;
        }

        return getTabName().equals(tab.getTabName()) && getTabId().equals(tab.getTabId());
    }
}
