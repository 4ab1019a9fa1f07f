/*
 * Groups items by the upper-cased first letter of their sort name, and returns them either as one
 * flat list or as a sectioned list with header entries plus the matching index keys. Both public
 * methods share groupByInitial, which builds a TreeMap so the groups come out in ascending key
 * order. Any name whose first character is not A–Z goes under "ZZ", which sorts after every single
 * letter and is shown as "#". Within a group, items keep their input order.
 */
package com.elverix.aajachat.cache.sort;

import android.text.TextUtils;

import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.bean.SortNameBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：索引排序器，支持A-Z/#排序
 */
public class IndexSorter {

    /**
     * Items with a null or empty sort name are skipped, so the output can be shorter than the
     * input.
     */
    private static Map<String, List<SortableItem>> groupByInitial(List<SortableItem> items) {
        Map<String, List<SortableItem>> groups = new TreeMap<>();
        for (SortableItem item : items) {
            String name = item.getSortName();
            if (TextUtils.isEmpty(name)) continue;
            String key = toIndexLetter(name);
            List<SortableItem> group = appendToGroup(groups, key, item);
            groups.put(key, group);
        }
        return groups;
    }

    public static List<SortableItem> sortAndFlatten(List<SortableItem> items) {
        if (items == null || items.isEmpty()) return Collections.emptyList();
        Map<String, List<SortableItem>> groups = groupByInitial(items);
        return flattenGroups(groups);
    }

    public static Pair2<List<String>, List<SortableItem>> splitSections(List<SortableItem> items) {
        if (items == null || items.isEmpty()) return new Pair2<>(Collections.<String>emptyList(), Collections.<SortableItem>emptyList());
        Map<String, List<SortableItem>> groups = groupByInitial(items);
        List<SortableItem> list = buildSectionList(groups);
        List<String> keys = extractKeys(groups);
        return new Pair2<>(keys, list);
    }

    private static List<SortableItem> flattenGroups(Map<String, List<SortableItem>> groups) {
        List<SortableItem> result = new ArrayList<>();
        for (String letter : groups.keySet()) {
            result.addAll(groups.get(letter));
        }
        return result;
    }

    private static List<SortableItem> buildSectionList(Map<String, List<SortableItem>> groups) {
        List<SortableItem> list = new ArrayList<>();
        for (String letter : groups.keySet()) {
            // "ZZ" is the bucket key for names that do not start with a letter, and it becomes the
            // "#" header entry here.
            String title = letter.equals("ZZ") ? "#" : letter;
            list.add(new SortNameBean(title));
            List<SortableItem> g = groups.get(letter);
            if (g != null && !g.isEmpty()) {
                // Only the final item of each group is flagged with setLastOne(true). Earlier
                // items are never set back to false here.
                g.get(g.size() - 1).setLastOne(true);
            }
            list.addAll(g);
        }
        return list;
    }

    private static List<String> extractKeys(Map<String, List<SortableItem>> groups) {
        List<String> keys = new ArrayList<>(groups.keySet());
        // The keys are single letters A–Z or "ZZ", and "Z" sorts before "ZZ" in a TreeMap. So "ZZ"
        // can only be the last key, and only that position needs checking.
        if (!keys.isEmpty() && keys.get(keys.size() - 1).equals("ZZ")) {
            keys.set(keys.size() - 1, "#");
        }
        return keys;
    }

    private static List<SortableItem> appendToGroup(Map<String, List<SortableItem>> groups, String key, SortableItem item) {
        List<SortableItem> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
        }
        group.add(item);
        return group;
    }

    private static String toIndexLetter(String name) {
        // Takes the first character in upper case, using the default locale. For example, "bob"
        // gives "B". "1abc" gives "1", which is below 'A', so the result is "ZZ". "é" gives "É",
        // which is above 'Z', so it also gives "ZZ".
        String first = name.substring(0, 1).toUpperCase();
        if (first.charAt(0) < 'A' || first.charAt(0) > 'Z') {
            return "ZZ";
        }
        return first;
    }
}
