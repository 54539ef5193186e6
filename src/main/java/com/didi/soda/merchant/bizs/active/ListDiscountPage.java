/*
 * Shows a merchant's threshold-rebate discount campaigns as a list and lets the merchant stop one.
 * On every resume the page fetches campaigns through ActiveService, converts each entity into an
 * RV row model, hands the rows to the presenter's ChildDataListManager and toggles the empty hint.
 * Binder.onAction calls back into the page to show a confirm popup. Confirming dismisses it and
 * asks ActiveService to update the campaign status; on success the row is marked terminated and
 * set back into the list.
 */
package com.didi.soda.merchant.bizs.active;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.bizs.active.net.ActiveDateFormatter;
import com.didi.soda.merchant.bizs.active.net.ActiveListEntity;
import com.didi.soda.merchant.bizs.active.net.ActiveService;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.databinding.DiscountItemBinding;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.PriceFormatter;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonPage;

import io.reactivex.w;

import java.util.List;
import java.util.Locale;

/**
 * The page reads the presenter's mChildManager directly, so showDiscountList and updateEmptyHint
 * depend on DiscountPresenter.initDataManagers having run.
 */
@SkeletonPage
public class ListDiscountPage extends BasePopupPage<ListDiscountPage.DiscountView, ListDiscountPage.DiscountPresenter> {

    /**
     * Spaces rows vertically by mMargin: the first row gets the margin above and below, every
     * other row only below, so there is one margin at the top and between any two rows. Example
     * with a 10 px margin: row 0 gets top 10 and bottom 10, row 1 gets bottom 10, leaving a 10 px
     * gap between them.
     */
    public static class DiscountDecorator implements ItemDecorator {
        private int mMargin;

        DiscountDecorator(Context context) {
            // The dimension is read once per decorator and truncated to whole pixels by the int
            // cast.
            mMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_10dp);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView rv, View itemView, int adapterPosition,
                           int relativePosition) {
            // nothing todo
        }

        @Override
        public void getItemOffsets(Rect rect, int adapterPosition, int relativePosition) {
            if (adapterPosition == 0) {
                rect.set(0, mMargin, 0, mMargin);
            } else {
                rect.set(0, 0, 0, mMargin);
            }
        }
    }

    /**
     * Creates data-bound discount rows and forwards a row's stop action to the page. setPage must
     * be called before onAction, otherwise mPage is null.
     */
    public static class Binder extends ItemBinder<RV, Holder> {
        private ListDiscountPage mPage;

        Binder(ItemDecorator itemDecorator) {
            super(itemDecorator);
        }

        public void setPage(ListDiscountPage page) {
            mPage = page;
        }

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup container) {
            DiscountItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.merchant_active_discount_list_item, container, false);

            return new Holder(itemBinding);
        }

        @Override
        public void bind(Holder holder, RV rv) {
            holder.binding.setItem(rv);
            // Gives the binding both the row data and this binder, which is the object that
            // exposes onAction.
            holder.binding.setBinder(this);
        }

        @Override
        public Class<RV> bindDataType() {
            return RV.class;
        }

        public void onAction(final RV rv) {
            mPage.confirmStopDiscount(rv);
        }
    }

    /**
     * RV的ViewHolder。
     */
    static class Holder extends ItemViewHolder<RV> {
        DiscountItemBinding binding;

        /**
         * The cast only holds for DiscountItemBinding instances, which is what Binder.create
         * passes in.
         */
        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = (DiscountItemBinding) binding;
        }
    }

    /**
     * Row model for one campaign, filled by convertDiscountItemToRV and updated in place by
     * updateStatus.
     */
    public static class RV implements RecyclerModel {
        /**
         * Status codes as received in ActiveListEntity.Item.status. updateStatus maps each code to
         * a label, an enable flag and, for stoppable states, an action label.
         */
        private static final int ACTIVE_STATUS_ONGOING = 1;
        private static final int ACTIVE_STATUS_TERMINATE = 2;
        private static final int ACTIVE_STATUS_FUTURE = 3;
        private static final int ACTIVE_STATUS_FINISH = 4;

        public long id;
        public String createTime;
        public String statusDescription;
        public String enableTime;
        public Spanned description;
        public boolean enable;
        public String action;

        /**
         * Ongoing, future and any unrecognized code are treated as stoppable: enable is true and
         * the action label is set. Terminated and finished set enable false and leave action as it
         * was, which is null on a freshly built RV. Example: status 3 gives statusDescription
         * "未开始" with enable true.
         */
        void updateStatus(int status) {
            switch (status) {
                case ACTIVE_STATUS_ONGOING:
                    statusDescription = "进行中";
                    action = "终止";
                    enable = true;
                    break;

                case ACTIVE_STATUS_FUTURE:
                    statusDescription = "未开始";
                    action = "终止";
                    enable = true;
                    break;

                case ACTIVE_STATUS_TERMINATE:
                    statusDescription = "已终止";
                    enable = false;
                    break;

                case ACTIVE_STATUS_FINISH:
                    statusDescription = "已结束";
                    enable = false;
                    break;

                default:
                    statusDescription = "未知状态";
                    action = "终止";
                    enable = true;
                    break;
            }
        }

        /**
         * item.actShow is dereferenced without a check, so it must not be null. A null rules list
         * just yields an empty description.
         */
        public static RV convertDiscountItemToRV(ActiveListEntity.Item item) {
            RV rv = new RV();
            rv.id = item.actId;
            rv.createTime = ActiveDateFormatter.format(item.createTime);
            // enableTime joins the formatted start and end times with a hyphen.
            rv.enableTime = ActiveDateFormatter.format(item.startTime) + "-" + ActiveDateFormatter.format(item.endTime);
            rv.updateStatus(item.status);

            String descriptionText = "";
            if (item.actShow.rules != null) {
                for (ActiveListEntity.DiscountRule rule : item.actShow.rules) {
                    // The separator is added only once text exists, so rules are joined by <br/>
                    // with none before the first. Two rules yield "ruleA<br/>ruleB".
                    if (!TextUtils.isEmpty(descriptionText)) {
                        descriptionText += "<br/>";
                    }
                    // Each rule renders the fill and cut amounts inside coloured font tags, plus
                    // the subsidy amount, all through PriceFormatter.formatAmount and the default
                    // locale.
                    descriptionText += String.format(Locale.getDefault(),
                            "满<font color=\"#FF7A45\">%s</font>减<font color=\"#FF7A45\">%s</font>（示例平台承担%s）",
                            PriceFormatter.formatAmount(rule.fill), PriceFormatter.formatAmount(rule.cut), PriceFormatter.formatAmount(rule.subsidy));
                }
            }
            // Html.fromHtml turns the tags into styled spans, so the description is a Spanned
            // rather than a plain string.
            rv.description = Html.fromHtml(descriptionText);
            return rv;
        }

        /**
         * Rows match on id, status label and description. The other row's statusDescription and
         * description must be non-null, which holds for rows built by convertDiscountItemToRV,
         * since every updateStatus branch sets the label.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof RV)) return false;
            RV another = (RV) obj;
            return another.id == id
                    && another.statusDescription.equals(statusDescription)
                    && another.description.equals(description);
        }
    }

    /**
     * List view for the page; its recycler view is the mRecyclerView field set by the view
     * binding.
     */
    public static class DiscountView extends RecyclerLogicView {

        private Binder mBinder;

        /**
         * Relies on initItemBinders having created mBinder; the page calls this again on every
         * resume.
         */
        public void setPage(ListDiscountPage page) {
            mBinder.setPage(page);
        }

        @BindView SodaRecyclerView mRecyclerView;

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            return mRecyclerView;
        }

        @Override
        public boolean useLinearLayout() {
            return true;
        }

        @Override
        protected void initItemBinders() {
            // The decorator is built with this view's context, so its margin is resolved once per
            // binder.
            mBinder = new Binder(new DiscountDecorator(getContext()));
            registerBinder(mBinder);
        }

        @Override
        public void setupSodaRecyclerView(SodaRecyclerView rv) {
            rv.setItemDecorationEnable(true);
        }
    }

    /**
     * Holds the one child list manager of rows, whose contents the page reads and replaces
     * directly.
     */
    public static class DiscountPresenter extends RecyclerPresenter {
        ChildDataListManager<RV> mChildManager;

        @Override
        public void initDataManagers() {
            mChildManager = createChildDataListManager();
            addDataManager(mChildManager);
        }
    }

    @BindView LinearLayout mNoDiscountHintLL;
    @BindView FrameLayout mPopupContainer;

    public ListDiscountPage() {
    }

    @Override
    protected void onCreate(View rootView) {
        super.onCreate(rootView);
    }

    @Override
    protected void onResume() {
        // setPage runs first so row actions can reach this page, and the hint is refreshed from
        // the current list before the fetch returns.
        super.onResume();
        getLogicView().setPage(this);
        updateEmptyHint();

        // Requests campaigns of type "threshold_rebate". In the callback each item is converted by
        // toDiscountItem, the results are gathered into a list, and showDiscountList receives that
        // list.
        RepoManager.getRepo(ActiveService.class).fetchActiveList(getScopeContext(), "threshold_rebate",
                activeList -> w
                        .fromIterable(activeList.items)
                        .map(ListDiscountPage::toDiscountItem)
                        .toList()
                        .a(ListDiscountPage.this::showDiscountList)
        );
    }

    static final RV toDiscountItem(ActiveListEntity.Item item) throws Exception {
        return RV.convertDiscountItemToRV(item);
    }

    /**
     * Replaces the whole list, then re-evaluates the empty hint so it matches the new count.
     */
    final void showDiscountList(List<RV> activeItems) throws Exception {
        getPresenter().mChildManager.setList(activeItems);
        updateEmptyHint();
    }

    /**
     * The hint is visible only when the list manager holds zero items; any item hides it.
     */
    private void updateEmptyHint() {
        if (getPresenter().mChildManager.getItemCount() > 0) {
            mNoDiscountHintLL.setVisibility(View.GONE);
        } else {
            mNoDiscountHintLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a confirm dialog tagged "StopDiscountPopup". Only the confirm callback is wired, and
     * it leads to stopDiscount with the same row.
     */
    protected void confirmStopDiscount(final RV rv) {
        getScopeContext().getNavigator().showDialog(
                ((PopupConfirm.Builder) PopupFactory.createConfirm()
                        .title("是否终止满减活动？")
                        .subtitle("终止以后将不可以再次激活"))
                        .onConfirm((builder, bundle) -> stopDiscount(rv, (PopupConfirm.Builder) builder, bundle)),
                "StopDiscountPopup");
    }

    final void stopDiscount(RV rv, PopupConfirm.Builder builder, Bundle bundle) {
        // Dismissing first closes the popup before the request. The callback passed to
        // updateActiveStatus runs onStopDiscountSuccess with the row and the response.
        builder.dismiss();
        // 调用Repo提供的功能
        RepoManager.getRepo(ActiveService.class).updateActiveStatus(
                getScopeContext(),
                rv.id,
                2,
                o -> onStopDiscountSuccess(rv, o)
        );
    }

    /**
     * Shows a success toast and marks the row terminated (enable false), then sets it back at its
     * index in the list manager to refresh that position.
     */
    final void onStopDiscountSuccess(RV rv, Object answer) throws Exception {
        ToastUtils.show(getBaseContext(), "终止成功");
        rv.updateStatus(RV.ACTIVE_STATUS_TERMINATE);

        // 找到rv在列表中的位置并刷新该项
        DiscountPresenter presenter = getPresenter();
        int size = presenter.mChildManager.size();
        // Stops at the first match; if no row matches, the list is left unchanged.
        for (int i = 0; i < size; i++) {
            if (rv.equals(presenter.mChildManager.get(i))) {
                presenter.mChildManager.set(i, rv);
                break;
            }
        }
    }

    @Override
    public ViewGroup getPopupContainer() {
        return mPopupContainer;
    }


    /**
     * Attached to the create button by the view binding; opens a NewDiscountPage on top of this
     * page.
     */
    @OnClick
    void goCreateDiscountActivity() {
        push(new NewDiscountPage());
    }
}
