/*
 * Pins one sticky header above a SodaRecyclerView by binding that header's ViewHolder and adding
 * its itemView to a FrameLayout in the RecyclerView's parent. updateHeader is the entry point: it
 * picks the header that owns the first visible item, binds it or schedules its removal, and
 * translates the pinned view so the next visible header pushes it off. It then posts an elevation
 * update. Removal is deferred through a posted runnable guarded by needsRemoval, so a bind that
 * lands before the runnable runs cancels it. Work that needs measured sizes waits on one-shot
 * global layout listeners.
 */
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.didi.app.nova.support.R;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class StickyHeaderRenderer {
    private final SodaRecyclerView recyclerView;
    /**
     * Computed once at construction, so a later padding change is not picked up.
     */
    private final boolean hasPadding;
    private View headerView;
    /**
     * Looked up in the parent first, so a container left by an earlier renderer is reused. If none
     * exists, it is created on the first bind.
     */
    private FrameLayout headerContainer;
    private int orientation;
    /**
     * Set when removal is scheduled and cleared by bindHeader. The posted removal only detaches
     * the view if the flag is still set.
     */
    private boolean needsRemoval;
    private List<Integer> headerPositions;
    private RecyclerView.ViewHolder headerViewHolder;
    /**
     * Adapter position of the pinned header, or -1 when nothing is pinned.
     */
    private int stickyPosition = -1;
    /**
     * Elevation in pixels, derived from elevationDp on bind. The value -1 means no elevation.
     */
    private float elevation = -1.0F;
    private int elevationDp = -1;

    StickyHeaderRenderer(RecyclerView recyclerView) {
        this.recyclerView = (SodaRecyclerView) recyclerView;
        this.hasPadding = this.hasStartPadding();
        // Requires the RecyclerView to already have a ViewGroup parent.
        this.headerContainer = (FrameLayout) this.getRecyclerParent().findViewById(R.id.header_container);
        // Never runs; references Hack for the hotpatch tool.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void setHeaderPositions(List<Integer> positions) {
        this.headerPositions = positions;
    }

    void updateHeader(int firstVisibleItem, Map<Integer, View> visibleHeaders, ViewRetriever viewRetriever) {
        // The view at the first visible position is passed only when it is itself a header. This
        // lets findHeaderPosition step back to the previous header while that view is still below
        // the start.
        int newPosition = this.findHeaderPosition(firstVisibleItem, visibleHeaders.get(firstVisibleItem));
        View currentHeader = visibleHeaders.get(newPosition);
        if (newPosition != this.stickyPosition) {
            // With start padding, a header whose view has not reached the start edge is not pinned
            // yet. Both that case and -1 schedule removal instead.
            if (newPosition != -1 && (!this.hasPadding || !this.isOffsetFromStart(currentHeader))) {
                this.stickyPosition = newPosition;
                this.bindHeader(viewRetriever.getViewHolderForPosition(newPosition), newPosition);
            } else {
                this.needsRemoval = true;
                this.scheduleRemoval();
                this.stickyPosition = -1;
            }
        } else if (this.hasPadding && this.isOffsetFromStart(currentHeader)) {
            this.detachHeaderView();
            this.stickyPosition = -1;
        }

        this.updateHeaderPosition(visibleHeaders);
        // Posted so it runs after the current pass. It reads the translation set by
        // updateHeaderPosition.
        this.recyclerView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                StickyHeaderRenderer.this.updateElevation();
            }
        });
    }

    void updateHeaderPosition(Map<Integer, View> visibleHeaders) {
        if (this.headerView != null) {
            // Zero height means the new header is not measured yet, so positioning waits for the
            // next global layout.
            if (this.headerView.getHeight() == 0) {
                this.relayoutAfterLayout(visibleHeaders);
            } else {
                boolean translateBack = true;
                Iterator<Map.Entry<Integer, View>> iterator = visibleHeaders.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, View> entry = iterator.next();
                    // Only the first visible header after the pinned one is checked. Because the
                    // map follows child order, that is the nearest one.
                    if (entry.getKey() > this.stickyPosition) {
                        float translation = this.computeHeaderTranslation(entry.getValue());
                        // A value of -1 means the next header does not overlap the pinned view.
                        // Any other value has already been applied as the translation.
                        if (translation != -1.0F) {
                            translateBack = false;
                        }
                        break;
                    }
                }

                if (translateBack) {
                    this.resetTranslation();
                }

                // The view is made visible only here, once it has a size and its translation is
                // set.
                this.headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    void setElevationDp(int dp) {
        // The value -1 clears both fields. Any other value only stores the dp; pixels are computed
        // on the next new bind, and only while elevation is still -1.
        if (dp != -1) {
            this.elevationDp = dp;
        } else {
            this.elevation = -1.0F;
            this.elevationDp = -1;
        }

    }

    void setOrientation(int orientation) {
        this.orientation = orientation;
        // Changing orientation unpins the header: the sticky position resets and removal is
        // scheduled, which a following bindHeader cancels.
        this.stickyPosition = -1;
        this.needsRemoval = true;
        this.scheduleRemoval();
    }

    void removeHeader() {
        this.detachHeaderView();
    }

    private float computeHeaderTranslation(View currentHeader) {
        float translationDelta = -1.0F;
        if (this.isViewUnderHeader(currentHeader)) {
            if (this.orientation == RecyclerView.VERTICAL) {
                // Pushes the pinned header back by its overlap with the next header. Example:
                // height 100 with the next header at y 60 gives -40, so the two views meet edge to
                // edge.
                translationDelta = -((float) this.headerView.getHeight() - currentHeader.getY());
                this.headerView.setTranslationY(translationDelta);
            } else {
                translationDelta = -((float) this.headerView.getWidth() - currentHeader.getX());
                this.headerView.setTranslationX(translationDelta);
            }
        }

        return translationDelta;
    }

    private boolean isViewUnderHeader(View currentHeader) {
        boolean isUnderHeader;
        if (this.orientation == RecyclerView.VERTICAL) {
            isUnderHeader = currentHeader.getY() < (float) this.headerView.getHeight();
        } else {
            isUnderHeader = currentHeader.getX() < (float) this.headerView.getWidth();
        }

        return isUnderHeader;
    }

    private void resetTranslation() {
        if (this.orientation == RecyclerView.VERTICAL) {
            this.headerView.setTranslationY(0.0F);
        } else {
            this.headerView.setTranslationX(0.0F);
        }

    }

    /**
     * Returns the last header position not after firstVisiblePosition, or -1 if there is none.
     * Example with headers [2, 5, 9]: first visible 6 gives 5 and 1 gives -1; if 5 is first
     * visible but still below the start, the step above gives 2.
     */
    private int findHeaderPosition(int firstVisiblePosition, View firstVisibleView) {
        if (this.isViewBelowStart(firstVisibleView)) {
            // Applies only when the first visible item is itself a header that is not the first.
            // The scan below relies on headerPositions being ascending, as findHeaderPositions
            // builds it.
            int previousPositionIndex = this.headerPositions.indexOf(firstVisiblePosition);
            if (previousPositionIndex > 0) {
                return this.headerPositions.get(previousPositionIndex - 1);
            }
        }

        int headerViewPosition = -1;
        Iterator<Integer> iterator = this.headerPositions.iterator();

        while (iterator.hasNext()) {
            Integer headerPosition = iterator.next();
            if (headerPosition > firstVisiblePosition) {
                return headerViewPosition;
            }

            headerViewPosition = headerPosition;
        }

        return headerViewPosition;
    }

    private boolean isViewBelowStart(View view) {
        return view == null ? false :
                this.orientation == RecyclerView.VERTICAL ? view.getY() > 0.0F :
                        view.getX() > 0.0F;
    }

    void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        // The same holder is rebound in place. Its size may change, so the translation is
        // corrected after the next layout.
        if (this.headerViewHolder == viewHolder) {
            this.recyclerView.getWrapperAdapter().onBindViewHolder(this.headerViewHolder, position);
            this.headerViewHolder.itemView.requestLayout();
            this.adjustOnGlobalLayout();
            this.needsRemoval = false;
        } else {
            // A different holder replaces the old pinned view entirely.
            this.detachHeaderView();
            this.headerViewHolder = viewHolder;
            this.recyclerView.getWrapperAdapter().onBindViewHolder(this.headerViewHolder, position);
            this.headerView = this.headerViewHolder.itemView;
            // Elevation is resolved from the header's context, so the display density applies.
            this.computeElevation(this.headerView.getContext());
            this.headerView.setVisibility(View.INVISIBLE);
            this.headerView.setId(R.id.header_view);
            // Created on demand and added to the RecyclerView's parent at full width, wrapping
            // content height.
            if (this.headerContainer == null) {
                this.headerContainer = new FrameLayout(this.recyclerView.getContext());
                this.headerContainer.setId(R.id.header_container);
                this.getRecyclerParent().addView(this.headerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            this.headerContainer.addView(this.headerView);
            if (this.hasPadding) {
                // Margins mirror the RecyclerView padding, so the pinned view lines up with the
                // items inside it.
                this.applyHeaderMargins(this.headerView);
            }

            this.needsRemoval = false;
            // Posted so the container lays out the newly added view after the current pass.
            this.headerContainer.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void run() {
                    StickyHeaderRenderer.this.headerContainer.requestLayout();
                }
            });
        }

    }

    private int getHeaderSize() {
        return this.headerView == null ? 0 :
                this.orientation == RecyclerView.VERTICAL ?
                        this.headerView.getHeight() :
                        this.headerView.getWidth();
    }

    private boolean isHeaderTranslated() {
        boolean isVerticallyTranslated;
        if (this.headerView == null) {
            isVerticallyTranslated = false;
        } else if (this.orientation == RecyclerView.VERTICAL) {
            isVerticallyTranslated = this.headerView.getTranslationY() < 0.0F;
        } else {
            isVerticallyTranslated = this.headerView.getTranslationX() < 0.0F;
        }

        return isVerticallyTranslated;
    }

    private void shiftHeader(int translation) {
        if (this.headerView != null) {
            if (this.orientation == RecyclerView.VERTICAL) {
                this.headerView.setTranslationY(this.headerView.getTranslationY() + (float) translation);
            } else {
                this.headerView.setTranslationX(this.headerView.getTranslationX() + (float) translation);
            }
        }

    }

    private void adjustOnGlobalLayout() {
        final View view = this.headerView;
        if (view != null) {
            view.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // The size is captured when the listener is registered, before the requested
                // relayout takes effect.
                int previous = StickyHeaderRenderer.this.getHeaderSize();

                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // One-shot: the listener removes itself on its first call, using the older
                        // method name below API 16.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    if (StickyHeaderRenderer.this.headerView != null) {
                        int current = StickyHeaderRenderer.this.getHeaderSize();
                        // Only a header that is being pushed is shifted, which keeps its trailing
                        // edge in place. Example: a size change from 100 to 120 with translation
                        // -30 shifts by -20 to -50, so the edge stays at 70.
                        if (StickyHeaderRenderer.this.isHeaderTranslated() && this.previous != current) {
                            StickyHeaderRenderer.this.shiftHeader(this.previous - current);
                        }

                    }
                }
            });
        }
    }

    private void updateElevation() {
        if (this.elevation != -1.0F && this.headerView != null) {
            // The header is raised while resting at the start and lowered while another header
            // pushes it.
            if (this.orientation == RecyclerView.VERTICAL && this.headerView.getTranslationY() == 0.0F
                    || this.orientation == RecyclerView.HORIZONTAL && this.headerView.getTranslationX() == 0.0F) {
                this.raiseElevation();
            } else {
                this.lowerElevation();
            }
        }

    }

    private void raiseElevation() {
        // The view tag marks the raised state, so the z animation starts only on a change. The z
        // property exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.headerView.getTag() == null) {
            this.headerView.setTag(true);
            this.headerView.animate().z(this.elevation);
        }

    }

    private void lowerElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.headerView.getTag() != null) {
            this.headerView.setTag(null);
            this.headerView.animate().z(0.0F);
        }

    }

    private void detachHeaderView() {
        // Also drops the holder, so the next bind takes the full replace path.
        if (this.headerView != null && this.headerContainer != null) {
            this.headerContainer.removeView(this.headerView);
            this.headerView = null;
            this.headerViewHolder = null;
        }

    }

    private void applyHeaderMargins(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        this.setHeaderMargins(layoutParams);
    }

    private void setHeaderMargins(ViewGroup.MarginLayoutParams layoutParams) {
        // Vertical lists take the left and right padding. Horizontal lists take only the top
        // padding.
        layoutParams.setMargins(
                this.orientation == RecyclerView.VERTICAL ? this.recyclerView.getPaddingLeft() : 0,
                this.orientation == RecyclerView.VERTICAL ? 0 : this.recyclerView.getPaddingTop(),
                this.orientation == RecyclerView.VERTICAL ? this.recyclerView.getPaddingRight() : 0,
                0);
    }

    private boolean isOffsetFromStart(View view) {
        return view != null && (this.orientation == RecyclerView.VERTICAL ?
                view.getY() > 0.0F :
                view.getX() > 0.0F);
    }

    private boolean hasStartPadding() {
        // Bottom padding is not considered.
        return this.recyclerView.getPaddingLeft() > 0 ||
                this.recyclerView.getPaddingRight() > 0 ||
                this.recyclerView.getPaddingTop() > 0;
    }

    private ViewGroup getRecyclerParent() {
        return (ViewGroup) this.recyclerView.getParent();
    }

    private void relayoutAfterLayout(final Map<Integer, View> visibleHeaders) {
        final View view = this.headerView;
        if (view != null) {
            // One-shot listener. Once the header is measured, it relayouts the parent and retries
            // updateHeaderPosition with the same visible-header map.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    if (StickyHeaderRenderer.this.headerView != null) {
                        StickyHeaderRenderer.this.getRecyclerParent().requestLayout();
                        StickyHeaderRenderer.this.updateHeaderPosition(visibleHeaders);
                    }

                }
            });
        }
    }

    private void scheduleRemoval() {
        // Skipped when the RecyclerView has no parent, in which case nothing is removed.
        if (this.getRecyclerParent() != null) {
            this.getRecyclerParent().post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void run() {
                    // A bind between scheduling and running clears the flag and keeps the header.
                    if (StickyHeaderRenderer.this.needsRemoval) {
                        StickyHeaderRenderer.this.detachHeaderView();
                    }

                }
            });
        }

    }

    private void computeElevation(Context context) {
        // Computed once, then kept until setElevationDp(-1) clears it. Example: density 3 and 4 dp
        // give 12 px.
        if (this.elevationDp != -1 && this.elevation == -1.0F) {
            this.elevation = this.dpToPx(context, this.elevationDp);
        }

    }

    private float dpToPx(Context context, int dp) {
        return context.getResources().getDisplayMetrics().density * (float) dp;
    }
}
