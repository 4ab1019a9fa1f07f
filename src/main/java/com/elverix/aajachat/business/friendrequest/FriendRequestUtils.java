/*
 * Prepares friend requests for the list: filterDuplicates keeps one pending request per other user
 * and marks all as processed, then groupByDate sorts them into today, recent and older sections,
 * each led by a title row and left out when empty. Date checks compare only the Calendar
 * day-of-year of now and of addTime.
 */
package com.elverix.aajachat.business.friendrequest;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class FriendRequestUtils {

  static List<FriendRequest> filterDuplicates(List<FriendRequest> list) {
    Set<Integer> set = new HashSet<>();
    List<FriendRequest> tmp = new ArrayList<>();
    for (FriendRequest friendRequest : list) {
      // Every request passed in is marked processed, including those dropped as duplicates.
      friendRequest.processed = 1;
      if (friendRequest.state == 0) { // not handled requests need to be filtered
        // The first pending request per otherAppUid wins, in list order; handled requests are all
        // kept even when they share a user.
        if (set.contains(friendRequest.otherAppUid)) {
          continue;
        }
        set.add(friendRequest.otherAppUid);
      }
      tmp.add(friendRequest);
    }
    return tmp;
  }

  static List<FriendRequestItem> groupByDate(List<FriendRequest> list) {
    List<FriendRequest> toDayRequests = new ArrayList<>();
    List<FriendRequest> recentThreeDaysRequests = new ArrayList<>();
    List<FriendRequest> overThreeDaysRequests = new ArrayList<>();
    List<FriendRequestItem> friendRequestItems = new ArrayList<>();
    for (FriendRequest request : list) {
      // Checks run in order, so a request from today never lands in the recent section although it
      // also passes the three-day check.
      if (isToday(request.addTime)) {
        toDayRequests.add(request);
      } else if (isWithinThreeDays(request.addTime)) {
        recentThreeDaysRequests.add(request);
      } else {
        overThreeDaysRequests.add(request);
        // Only the older section is checked for expiry; a request 30 or more days old is set to
        // state 3 here, changing the shared object.
        if (isOverThirtyDaysAgo(request.addTime)) {
          request.state = 3;
        }
      }
    }
    if (!toDayRequests.isEmpty()) {
      friendRequestItems.add(
          new FriendRequestTitleItem(
              AajaChatApplication.getAppContext().getString(R.string.today)));
      friendRequestItems.addAll(toDayRequests);
    }

    if (!recentThreeDaysRequests.isEmpty()) {
      friendRequestItems.add(
          new FriendRequestTitleItem(
              AajaChatApplication.getAppContext().getString(R.string.recent)));
      friendRequestItems.addAll(recentThreeDaysRequests);
    }
    if (!overThreeDaysRequests.isEmpty()) {
      friendRequestItems.add(
          new FriendRequestTitleItem(
              AajaChatApplication.getAppContext().getString(R.string.three_days_ago)));
      friendRequestItems.addAll(overThreeDaysRequests);
    }

    return friendRequestItems;
  }

  private static boolean isToday(long time) {
    Calendar calendar = Calendar.getInstance(); // 先获取当前时间
    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
    calendar.setTimeInMillis(time);
    return currentDay == calendar.get(Calendar.DAY_OF_YEAR);
  }

  private static boolean isOverThirtyDaysAgo(long time) {
    Calendar calendar = Calendar.getInstance(); // 先获取当前时间
    int currentDay = calendar.get(Calendar.DAY_OF_YEAR); // 当前时间是今年的第几天
    calendar.setTimeInMillis(time);
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    // Across a year boundary the gap adds 365: today day 5, request day 350 gives 5 + 365 - 350 =
    // 20, so not 30 days.
    if (currentDay >= day) {
      return currentDay - day >= 30;
    } else {
      return currentDay + 365 - day >= 30;
    }
  }

  private static boolean isWithinThreeDays(long time) {
    Calendar calendar = Calendar.getInstance();
    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
    calendar.setTimeInMillis(time);
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    // Same gap as above with a limit of 3: today 2, request 364 gives 2 + 365 - 364 = 3, so it
    // counts as within three days.
    if (currentDay >= day) {
      return currentDay - day <= 3;
    } else {
      return currentDay + 365 - day <= 3;
    }
  }
}
