/*
 * JSON-mapped home or profile page payload that bundles a user's chats, moments, visitors, game
 * records and account data.
 */
package com.elverix.aajachat.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.offline.game.GameBean;
import com.elverix.aajachat.business.profile.recentvisitor.VisitorInfo;
import com.elverix.aajachat.common.user.account.UserAccountBean;

import java.util.List;

public class HomeBean {

	@JSONField(name = "chat_list")
	public List<GroupBean> chatList;

	@JSONField(name = "moment")
	public List<MomentBean> moments;

	@JSONField(name = "visitors")
	public List<VisitorInfo> visitors;

	@JSONField(name = "game_record")
	public List<GameBean> gameRecords;

	@JSONField(name = "visitors_num")
	public int visitorsNum;

	/**
	 * Stays 0 when the response has no relation key.
	 */
	@JSONField(name = "relation")
	public int relation = 0;

	/**
	 * Starts as an empty account bean, so it is non-null when the response has no user key.
	 */
	@JSONField(name = "user")
	public UserAccountBean user = new UserAccountBean();
}
