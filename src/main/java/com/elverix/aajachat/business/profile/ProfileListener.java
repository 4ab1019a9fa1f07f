/*
 * Callbacks from profile rows to the screen; ProfileLayout calls onHobbiesClick, onProfessionClick
 * and onRelationshipClick, each only when editable.
 */
package com.elverix.aajachat.business.profile;

public interface ProfileListener {

  void onAvatarTap();

  void onHeaderTap();

  void onHobbiesClick();

  void onZoneClick();

  void onItemChange(String key, int value);

  void onRefresh();

  void onRelationshipClick();

  void onToggle(boolean isOpen);

  void onProfessionClick();

  void onMoreClick();

  void onDetailClick();
}
