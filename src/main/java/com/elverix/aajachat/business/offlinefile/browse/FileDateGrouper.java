/*
 * Turns a flat list of file items into the grid's row order. Files are sorted newest first,
 * labelled by calendar day and bucketed by label. Each bucket is emitted after a new header item
 * (viewType 1) that carries the same label. Buckets are ordered by the timestamp of their first,
 * newest file, so the output runs from today backwards. The input list is sorted in place, and
 * each file item's dateLabel and groupIndex are overwritten.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件日期分组目前只有本地文件使用一般和本地文件放在一块
 */
class FileDateGrouper {
    /**
     * Today and yesterday get localized strings. Other days in the current year become an English
     * month abbreviation, a space and the day number without a leading zero; days in other years
     * also get a comma and the year.
     */
    private static String formatDateLabel(long timeMillis) {
        if (ChatTimeFormatter.isSameDay(timeMillis)) {
            return TagStyles.getString(R.string.today);
        }
        if (ChatTimeFormatter.isYesterday(timeMillis)) {
            return TagStyles.getString(R.string.yesterday);
        }
        String monthLabel;
        String dayLabel;
        if (ChatTimeFormatter.isSameYear(timeMillis)) {
            Date date = new Date(timeMillis);
            monthLabel = String.format(Locale.ENGLISH, "%tb", date);
            dayLabel = String.format(Locale.ENGLISH, "%te", date);
            return monthLabel + " " + dayLabel;
        } else {
            Date date = new Date(timeMillis);
            monthLabel = String.format(Locale.ENGLISH, "%tb", date);
            dayLabel = String.format(Locale.ENGLISH, "%te", date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            return monthLabel + " " + dayLabel + ", " + year;
        }
    }


    public static List<FileItem> groupByDate(List<FileItem> source) {
        // Sorting first means each bucket is filled newest first, and its first file sets the
        // bucket timestamp, so groupIndex counts up from 0 in display order.
        sortNewestFirst(source);

        Map<String, DateGroup> groupMap = new HashMap<>();
        for (FileItem item : source) {
            String label = formatDateLabel(item.getLastUpdateMillis());
            item.setDateLabel(label);
            if (groupMap.containsKey(label)) {
                groupMap.get(label).getItems().add(item);
                // groupIndex is the file's position inside its day bucket, which the grid
                // decoration uses to find the third column; for example, the fourth file of a day
                // gets 3.
                item.groupIndex = groupMap.get(label).getItems().size() - 1;
                continue;
            }

            DateGroup group = new DateGroup();
            group.setTimestamp(item.getLastUpdateMillis());
            group.getItems().add(item);
            groupMap.put(label, group);

            item.groupIndex = group.getItems().size() - 1;
        }
        List<DateGroup> groups = new ArrayList<>();
        for (DateGroup group : groupMap.values()) {
            // Collections.sort is stable and the bucket is already newest first, so this sort
            // keeps the order and the groupIndex values still match positions.
            Collections.sort(group.getItems(), new Comparator<FileItem>() {

                @Override
                public int compare(FileItem lhs, FileItem rhs) {
                    return lhs.getLastUpdateMillis() < rhs.getLastUpdateMillis() ? 1 :
                            lhs.getLastUpdateMillis() == rhs.getLastUpdateMillis() ? 0 : -1;
                }
            });
            groups.add(group);
        }

        // HashMap values come back in no fixed order, so buckets are ordered here by timestamp,
        // newest first, before the headers are inserted.
        Collections.sort(groups, new Comparator<DateGroup>() {
            @Override
            public int compare(DateGroup lhs, DateGroup rhs) {
                return lhs.getTimestamp() < rhs.getTimestamp() ? 1 : lhs.getTimestamp() == rhs.getTimestamp() ? 0 : -1;
            }
        });
        List<FileItem> target = new ArrayList<>();
        for (DateGroup group : groups) {
            // 1 为日期头类型
            FileItem headerItem = new FileItem(1);
            // The header label is recomputed from the timestamp of the bucket's first file, which
            // falls on the same day, so it equals its files' label.
            headerItem.setDateLabel(formatDateLabel(group.getTimestamp()));
            target.add(headerItem);
            target.addAll(group.getItems());
        }
        return target;
    }

    private static void sortNewestFirst(List<FileItem> items) {
        Collections.sort(items, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem lhs, FileItem rhs) {
                return lhs.getLastUpdateMillis() < rhs.getLastUpdateMillis() ? 1 : lhs.getLastUpdateMillis() == rhs.getLastUpdateMillis() ? 0 : -1;
            }
        });
    }


    static class DateGroup {
        private long timestamp;
        private List<FileItem> items = new ArrayList<>();

        public DateGroup() {
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public List<FileItem> getItems() {
            return items;
        }
    }

}
