package com.elverix.aajachat.business.profile.choose;

import java.io.Serializable;

/**
 * One option of a profile choice (gender, relationship, profession, hobby). id is the value saved
 * on the account (-1 for options kept by name); name and label are the shown text.
 */
public class ProfileChooseItem implements Serializable {
    public int id;
    public String name;
    public String label;
    public boolean selected;

    public ProfileChooseItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.label = name;
        this.selected = selected;
    }
}
