/*
 * Holds one permission hint: an icon resource id, a permission name and a description. All three
 * are set once in the constructor and are final, with no setters.
 */
package com.prinetra.common_work.bean;

public class PermissionTipBean {
    private final int icon;
    private final String permName;
    private final String permDesc;

    /**
     * No null or range checks: the values are stored exactly as given.
     */
    public PermissionTipBean(int icon,String permName,String permDesc){
        this.icon = icon;
        this.permName = permName;
        this.permDesc = permDesc;
    }

    public int getIcon() {
        return icon;
    }

    public String getPermDesc() {
        return permDesc;
    }

    public String getPermName() {
        return permName;
    }
}
