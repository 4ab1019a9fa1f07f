/*
 * Static catalogues of relationship and gender choices, each item an integer ID paired with a
 * localized label, plus a lookup from relationship ID to its label. ProfileLayout uses the lookup
 * for its relationship row.
 */
package com.elverix.aajachat.business.profile;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.profile.choose.ProfileChooseItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileOptions {

  /** 获取关系选项列表 */
  public static List<ProfileChooseItem> getRelationshipOptions() {
    // A new list is built on each call, with labels read from the application context, so edits to
    // the result never affect other callers. Relationship IDs run from 1 to 7 in display order,
    // and every item passes false as its third argument.
    List<ProfileChooseItem> list = new ArrayList<>();
    list.add(
        new ProfileChooseItem(1, AajaChatApplication.getAppContext().getString(R.string.relationship_single), false));
    list.add(
        new ProfileChooseItem(2, AajaChatApplication.getAppContext().getString(R.string.relationship_in_a), false));
    list.add(
        new ProfileChooseItem(3, AajaChatApplication.getAppContext().getString(R.string.relationship_engaged), false));
    list.add(
        new ProfileChooseItem(4, AajaChatApplication.getAppContext().getString(R.string.relationship_married), false));
    list.add(
        new ProfileChooseItem(5, AajaChatApplication.getAppContext().getString(R.string.relationship_divorced), false));
    list.add(
        new ProfileChooseItem(6, AajaChatApplication.getAppContext().getString(R.string.relationship_widowed), false));
    list.add(
        new ProfileChooseItem(7, AajaChatApplication.getAppContext().getString(R.string.relationship_complicated), false));
    return list;
  }


  /** 获取性别选项列表 */
  public static List<ProfileChooseItem> getGenderOptions() {
    // Gender IDs are 1, 2 and 3, built fresh on each call like the relationship list.
    List<ProfileChooseItem> list = new ArrayList<>();
    list.add(new ProfileChooseItem(1, AajaChatApplication.getAppContext().getString(R.string.male), false));
    list.add(new ProfileChooseItem(2, AajaChatApplication.getAppContext().getString(R.string.female), false));
    list.add(new ProfileChooseItem(3, AajaChatApplication.getAppContext().getString(R.string.secret), false));
    return list;
  }

  /** 根据关系ID获取关系名称 */
  public static String getOptionLabel(int id, String defaultValue) {
    // Rebuilds the full relationship list on every lookup and scans it in order, returning the
    // first matching label.
    List<ProfileChooseItem> options = getRelationshipOptions();
    for (ProfileChooseItem item : options) {
      if (item.id == id) {
        return item.label;
      }
    }
    // Reached for any ID outside 1 to 7, such as 0 or -1.
    return defaultValue;
  }
}
