/*
 * Presenter for the related-video section: it creates a VideoListView with the caller's
 * VideoItemListener and forwards bindVideos to it, so row taps go straight to that listener.
 */
package com.elverix.aajachat.business.resourcedetail.video;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.resourcedetail.bean.ResourceDetailBean;

import java.util.List;

/**
 * “相关视频”界面
 */
public class VideoListCardView extends BasePresenter {
    private VideoListView listView;

    public VideoListCardView(Context context, VideoItemView.VideoItemListener listener) {
        super(context);
        listView = new VideoListView(context, listener);
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    /**
     * A null or empty list clears the section down to its title.
     */
    public void bindVideos(List<ResourceDetailBean> videos) {
        listView.bind(videos);
    }
}
