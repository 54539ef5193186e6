/*
 * Draws an order's progress timeline inside a titled card: inflateView creates the card and
 * attaches it to the container with side margins, and bindFlowItems turns each flow item into a
 * timeline row whose position in the list decides its style. The card field must be set by
 * inflation before binding.
 */
package com.didi.soda.merchant.business.order.details.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.widget.OrderCardView;
import com.didi.soda.merchant.business.order.common.widget.TrackTimeLineView;

import java.util.ArrayList;
import java.util.List;

public class DetailTrackView extends MvpView<DetailTrackPresenter> {

    private OrderCardView trackCard;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        Context context = getContext();
        trackCard = new OrderCardView(context);
        trackCard.setTitle(R.string.merchant_order_detail_card_header_track);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        layoutParams.rightMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        container.addView(trackCard, layoutParams);
        return trackCard;
    }

    /**
     * A null list throws on size(); an empty list hands the card no rows.
     */
    void bindFlowItems(List<OrderDetailEntity.OrderFlowItem> flowItems) {
        List<View> trackViews = new ArrayList<>();
        for (int i = 0; i < flowItems.size(); i++) {
            TrackTimeLineView trackTimeLineView = new TrackTimeLineView(getContext());
            // Each row shows the item's display time on the start side and its text on the end
            // side.
            trackTimeLineView.setEndText(flowItems.get(i).text);
            trackTimeLineView.setStartText(flowItems.get(i).displayTime);
            // status: 4 single item, 1 first, 3 last, 2 middle
            if (i == 0) {
                trackTimeLineView.setStatus(flowItems.size() == 1 ? 4 : 1);
            } else if (i == flowItems.size() - 1) {
                trackTimeLineView.setStatus(3);
            } else {
                trackTimeLineView.setStatus(2);
            }
            trackViews.add(trackTimeLineView);
        }
        // The rows are handed to the card as one list, only after every row has been built.
        trackCard.setBodyViews(trackViews);
    }
}
