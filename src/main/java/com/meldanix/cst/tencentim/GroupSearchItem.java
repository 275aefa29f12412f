/*
 * Serializable pair of a group id and name, set through the two-argument constructor or the
 * setters; no no-argument constructor is declared.
 */
package com.meldanix.cst.tencentim;

import java.io.Serializable;

public class GroupSearchItem implements Serializable{
    private String GroupId;
    private String Name;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public GroupSearchItem(String groupId, String name) {
        GroupId = groupId;
        Name = name;
    }
}
