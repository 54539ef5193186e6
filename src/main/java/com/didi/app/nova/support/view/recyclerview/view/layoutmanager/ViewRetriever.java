package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * Hands out a view holder for an adapter position, for drawing a sticky header.
 */
interface ViewRetriever {

    RecyclerView.ViewHolder getViewHolderForPosition(int position);

    /**
     * Keeps one holder per view type and makes a new one when the type changes.
     */
    final class RecyclerViewRetriever implements ViewRetriever {

        private final RecyclerView recyclerView;
        private RecyclerView.ViewHolder currentViewHolder;
        private int currentViewType = -1;

        RecyclerViewRetriever(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolderForPosition(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int viewType = adapter.getItemViewType(position);
            if (currentViewHolder == null || currentViewType != viewType) {
                currentViewType = viewType;
                currentViewHolder = adapter.createViewHolder(recyclerView, viewType);
            }
            return currentViewHolder;
        }
    }
}
