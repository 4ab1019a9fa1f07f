/*
 * Wraps one PagerItemBase page as a RecyclerView holder and forwards binding, show/hide and
 * pause/resume to it. Player events reach the page only when it is a VideoPagerItem; for image
 * pages they do nothing.
 */
package com.elverix.aajachat.business.preview.pager;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.preview.model.PreviewItem;

/**
 * ViewHolder for a single Pager item
 */
public class PagerViewHolder extends RecyclerView.ViewHolder implements PagerHolderMarker {

    private PagerItemBase page;

    public PagerViewHolder(PagerItemBase page) {
        // The holder's itemView is the page's own view, so getView must already return it when the
        // holder is created.
        super(page.getView());
        this.page = page;
    }

    void resume() {
        page.onViewResumed();
    }

    void pause() {
        page.onViewPaused();
    }

    public void showPage() {
        page.onPageShown();
    }

    public void hidePage() {
        page.onPageHidden();
    }

    public void onBuffering() {
        if (page instanceof VideoPagerItem) {
            ((VideoPagerItem) page).showBuffering();
        }
    }

    public void onEnded() {
        if (page instanceof VideoPagerItem) {
            ((VideoPagerItem) page).showEnded();
        }
    }

    public void onReady() {
        if (page instanceof VideoPagerItem) {
            ((VideoPagerItem) page).showReady();
        }
    }

    public void bind(PreviewItem item, int position, int total) {
        page.bind(item, position, total);
    }
}
