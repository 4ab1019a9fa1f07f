/*
 * Presents the offline home tab as a vertical RecyclerView that is fed by a SectionProvider and
 * drawn by a SectionAdapter. The provider first loads its sections without storage access. The
 * first time the list becomes visible, it asks for storage permission, and the reload that follows
 * calls back here to refresh the whole adapter. Callers can also put the error row back into its
 * retry state.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class HomeTabView extends BasePresenter implements SectionProvider.SectionChangeListener {
    private RecyclerView recyclerView;
    /**
     * Set on first visibility, so the permission request and the show event each fire once per
     * instance.
     */
    private boolean loaded;

    public HomeTabView(Context context, Refreshable listener) {
        super(context);
        setup(listener);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void onSectionsChanged() {
        // The whole adapter is refreshed because the provider replaces its entire section list at
        // once.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Finds the first row of type 2 and, if that row is laid out, resets it to its retry panel. An
     * error row that is off screen has no holder and is left as it is. The loop stops at the first
     * type 2 row whether or not a holder was found.
     */
    public void showLoadingState() {
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            if (recyclerView.getAdapter().getItemViewType(i) != 2) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null && holder.itemView instanceof ErrorView) {
                ((ErrorView) holder.itemView).showErrorLayout();
            }
            break;
        }
    }

    private void setup(Refreshable listener) {
        SectionProvider provider = new SectionProvider(context, this);
        SectionAdapter adapter = new SectionAdapter(context, provider, listener);
        // Visibility, not construction, triggers the permission request, and that request needs
        // the context to be an Activity.
        recyclerView = new RecyclerView(context) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (visibility == VISIBLE && !loaded) {
                    provider.requestPermissions(context);
                    loaded = true;
                    EventTracker.offlineShow();
                }
            }
        };
        RecyclerView.LayoutManager lm = new WrapLinearLayoutManager(
                context, RecyclerView.VERTICAL, false);
        lm.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // last item padding
                int pos = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // Only the last adapter position gets extra bottom space, which keeps the final
                // row clear of the list's bottom edge.
                if (pos == itemCount - 1) {
                    outRect.bottom = ThemeTokens.dimen36dp;
                }
            }
        });
    }
}
