/*
 * Data for one list row: type selects the row kind in SectionAdapter, and only the fields that
 * kind reads are filled in.
 */
package com.elverix.aajachat.business.main.n.s.list;

import com.elverix.aajachat.business.offline.game.GameItem;
import com.elverix.aajachat.business.offline.video.LocalMedia;

import java.util.List;

class Section {
    int type;
    String title;
    List<GameItem> games;
    List<LocalMedia> videos;
    List<List<LocalMedia>> videoGroups;
}
