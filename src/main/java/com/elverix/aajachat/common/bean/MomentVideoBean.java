/*
 * Video moment that reuses every GroupBean field and JSON mapping and adds the media file, its
 * size, duration, counters, a timestamp and the uploader's display data.
 */
package com.elverix.aajachat.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;

import java.io.Serializable;

public class MomentVideoBean extends GroupBean implements Serializable {

	@JSONField(name = "file_id")
	public String fileId;

	@JSONField(name = "thumbnail_url")
	public String thumbnailUrl;

	@JSONField(name = "media_url")
	public String mediaUrl;

	@JSONField(name = "duration")
	public long duration;

	@JSONField(name = "width")
	public int width;

	@JSONField(name = "height")
	public int height;

	@JSONField(name = "like_count")
	public int likeCount;

	@JSONField(name = "share_count")
	public int shareCount;

	@JSONField(name = "download_count")
	public int downloadCount;

	/**
	 * Read from the short JSON key "ts".
	 */
	@JSONField(name = "ts")
	public long timestamp;

	/**
	 * Uploader thumbnail and nickname come straight from the payload, separate from the inherited
	 * master fields.
	 */
	@JSONField(name = "user_thumbnail")
	public String userThumbnail;

	@JSONField(name = "user_nickname")
	public String userNickname;

	@JSONField(name = "file_md5")
	public String fileMd5;

	/**
	 * The author name and avatar listeners (set by ExploreAuthorView) are runtime state and are
	 * left out when the bean is Java-serialized.
	 */
	public transient NameChangeListener downloadTask;
	public transient AvatarChangeListener player;
}
