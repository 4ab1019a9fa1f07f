/*
 * Turns a flat contact list into an alphabetic index for a sectioned list. Each item's remark is
 * taken from headUrl or else subtitle, and the list is sorted by that remark ignoring case. It is
 * then walked once: items whose first letter is A–Z get a type 5 header item carrying that letter
 * before the first of them, and the rest go under one trailing "#" header. The item ending each
 * section is marked selected, which ContactItemView reads to hide its divider.
 */
package com.elverix.aajachat.business.contact.data;

import android.text.TextUtils;

import com.elverix.aajachat.business.contact.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ContactIndexer {

    private static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z" };

    /**
     * Sorts and mutates the given items in place and returns a new list; a null or empty input
     * comes back as the same object. Example: remarks "Bob", "amy", "ben", "3x" sort to 3x, amy,
     * ben, Bob and yield [A] amy [B] ben Bob [#] 3x, with 3x, amy and Bob marked selected.
     */
    public static List<ContactItem> indexByInitial(List<ContactItem> src) {
        if (src == null || src.isEmpty()) {
            return src;
        }
        for (ContactItem obj : src) {
            // ContactLoader puts the remark name in headUrl and the user name in subtitle, so the
            // remark wins whenever it is set.
            if (!TextUtils.isEmpty(obj.getHeadUrl())) {
                obj.setRemark(obj.getHeadUrl().trim());
            } else if (!TextUtils.isEmpty(obj.getSubtitle())) {
                obj.setRemark(obj.getSubtitle().trim());
            }
        }
        Collections.sort(src, (arg0, arg1) -> arg0.getRemark().compareToIgnoreCase(arg1.getRemark()));
        HashSet<String> hsletter = new HashSet<String>();
        for (String letter : letters) {
            hsletter.add(letter);
        }
        List<ContactItem> tmp1 = new ArrayList<ContactItem>();
        List<ContactItem> tmp2 = new ArrayList<ContactItem>();
        HashSet<String> hspattern = new HashSet<String>();
        ContactItem last = null;
        String pattern = null;
        for (ContactItem obj : src) {
            if (TextUtils.isEmpty(obj.getRemark())) {
                tmp2.add(obj);
                continue;
            }
            pattern = obj.getRemark().substring(0, 1).toUpperCase();
            if (hsletter.contains(pattern)) {
                if (!hspattern.contains(pattern)) {
                    ContactItem section = new ContactItem(5);
                    section.setSubtitle(pattern);
                    tmp1.add(section);
                    hspattern.add(pattern);
                    if (last != null) {
                        // the previously handled item ends its section
                        last.setSelected(true);
                    }
                }
                tmp1.add(obj);
            } else {
                tmp2.add(obj);
            }
            last = obj;
        }
        if (last != null) {
            // the last handled item ends its section
            last.setSelected(true);
        }
        if (!tmp2.isEmpty()) {
            ContactItem section = new ContactItem(5);
            section.setSubtitle("#");
            tmp1.add(section);
        }
        tmp1.addAll(tmp2);
        return tmp1;
    }
}
