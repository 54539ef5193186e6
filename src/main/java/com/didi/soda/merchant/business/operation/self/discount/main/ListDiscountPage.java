/*
 * Lists the "threshold_rebate" actives in a recycler and lets the user stop one. On each resume
 * the page hands itself to the view's Binder, asks OperationRepo for the actives, converts each
 * item to an RV row and stores the rows in the presenter's DiffListData. The size of that list
 * drives the empty-state hint. A row's action runs Binder.onAction, then a confirmation dialog,
 * then a status update in the repo, then a local status change written back with setItem. The
 * presenter's mChildManager is the state that both the load path and the stop path read and write.
 */
package com.didi.soda.merchant.business.operation.self.discount.main;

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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.common.model.ActiveListEntity;
import com.didi.soda.merchant.business.operation.common.repo.OperationRepo;
import com.didi.soda.merchant.business.operation.common.util.TimeUtils;
import com.didi.soda.merchant.business.operation.self.discount.create.NewDiscountPage;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.databinding.ActiveDiscountListItemBinding;
import com.didi.soda.nova.skeleton.dsl.annotation.PageDsl;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Locale;

@PageDsl
public class ListDiscountPage extends MvpPage<ListDiscountPage.DiscountView, ListDiscountPage.DiscountPresenter> {

    /**
     * Filled by ListDiscountPage_ViewBinding; visible only while the presenter holds no rows.
     */
    @BindView(R.id.ll_no_discount_hint)
    LinearLayout mNoDiscountHintLL;

    public ListDiscountPage() {
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Fills mNoDiscountHintLL and wires the create-button click; onResume reads the hint
        // field, so binding must happen here first.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 直接告诉view有这么一个page
        // binder的生命周期是和view一致的
        getLogicView().setPage(this);

        // Sets the hint from the rows already held, before the new request answers; on the first
        // resume the list is empty, so the hint shows.
        updateEmptyHint();

        // Requests the list again on every resume; loadDiscountList replaces the rows as a whole
        // rather than merging them.
        RepoAccess.getRepo(OperationRepo.class).getActives(
                getScopeContext(),
                "threshold_rebate",
                this::loadDiscountList
        );
    }

    /**
     * Maps each entity item to an RV in order and delivers the collected list once. For example,
     * three items give a three-row list, and an empty items list gives an empty list, which shows
     * the hint.
     */
    final void loadDiscountList(ActiveListEntity model) throws Exception {
        Flowable.fromIterable(model.items)
                .map(ListDiscountPage::wrapDiscountItem)
                .toList()
                .subscribe(this::showDiscounts);
    }

    final static RV wrapDiscountItem(ActiveListEntity.Item discountItem) throws Exception{
        return RV.convertDiscountItemToRV(discountItem);
    }

    /**
     * setItems replaces the whole list; the hint is recomputed afterwards because its visibility
     * depends on the new size.
     */
    final void showDiscounts(List<RV> rvItems) throws Exception{
        getPresenter().mChildManager.setItems(rvItems);
        updateEmptyHint();
    }

    /**
     * Zero rows shows the hint; one or more rows hides it.
     */
    private void updateEmptyHint(){
        if(getPresenter().mChildManager.size() > 0){
            mNoDiscountHintLL.setVisibility(View.GONE);
        } else {
            mNoDiscountHintLL.setVisibility(View.VISIBLE);
        }
    }

    // 从Binder调过来的
    protected void confirmStopDiscount(final RV rv){
        // A dialog is built per request; the confirm callback captures this rv, so the later
        // update targets that row's id.
        PopupConfirm.Builder builder = PopupDialogs.buildConfirmDualTheme()
                .title("是否终止满减活动？")
                .subtitle("终止以后将不可以再次激活");

        getScopeContext().getNavigator().showDialog(
                builder.onConfirm((popupBuilder, ev) -> onStopConfirmed(rv, popupBuilder, ev)),
                "StopDiscountPopup"
        );
    }

    /**
     * Dismisses the dialog first, then sends the terminate status for rv.id; the row changes
     * locally only after the repo reports success through onStopSucceeded.
     */
    final void onStopConfirmed(final RV rv,
                               final PopupConfirm.Builder popupBuilder,
                               final Bundle ev){
        popupBuilder.dismiss();
        RepoAccess.getRepo(OperationRepo.class).updateActiveStatus(
                getScopeContext(),
                rv.id,
                RV.ACTIVE_STATUS_TERMINATE,
                o -> onStopSucceeded(rv, o)
        );
    }

    final void onStopSucceeded(final RV rv, final Object o) throws Exception{
        ToastUtils.showSuccess(getBaseContext(), "终止成功");
        // A terminated row gets enable false, while action keeps its previous text.
        rv.updateStatus(RV.ACTIVE_STATUS_TERMINATE);

        // 找出来马上更新
        DiscountPresenter presenter = getPresenter();
        // Linear search that stops at the first match. equals checks identity first, so when the
        // list holds this same instance it still matches even though updateStatus just changed
        // statusDescription. setItem then stores it back at that index.
        final int count = presenter.mChildManager.getItemCount();
        for(int i = 0; i < count; ++i){
            if(rv.equals(presenter.mChildManager.getItem(i))){
                presenter.mChildManager.setItem(i, rv);
                break;
            }
        }
    }

    @OnClick(R.id.btn_go_create_discount_activity)
    void goCreateDiscountActivity(){
        push(new NewDiscountPage());
    }

    /**
     * Logic view for the page's recycler: it supplies the SodaRecyclerView bound from the page
     * layout, asks for a linear layout and registers one Binder whose decorator spaces the rows.
     */
    public static class DiscountView extends RecyclerLogicView {

        /**
         * Created in initItemBinders; setPage dereferences it, so binders must be set up before
         * the page's onResume.
         */
        private Binder mBinder;

        @BindView(R.id.srv_discount)
        SodaRecyclerView mRecyclerView;

        public DiscountView() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
            // Binds mRecyclerView from the existing parent view; nothing is inflated here.
            ButterKnife.bind(this, parent);
            return null;
        }

        public void setPage(ListDiscountPage page){
            mBinder.setPage(page);
        }

        @Override
        protected SodaRecyclerView generateSodaRecyclerView() {
            // Returns the view bound in inflateView, so that binding must have run before this is
            // asked for.
            return mRecyclerView;
        }

        @Override
        public boolean useLinearLayout() {
            return true;
        }

        @Override
        protected void initItemBinders() {
            mBinder = new Binder(new DiscountDecorator(getContext()));
            registerBinder(mBinder);
        }

        // 设置recyclerView其他属性
        @Override
        public void setupSodaRecyclerView(SodaRecyclerView rv) {
            // Enables item decoration, which the Binder's DiscountDecorator relies on.
            rv.setItemDecorationEnable(true);
        }
    }


    /**
     * Holds the single list that the page fills and reads through getPresenter(); mChildManager
     * stays null until initDataManagers runs.
     */
    public static class DiscountPresenter extends RecyclerPresenter {
        DiffListData<RV> mChildManager;

        public DiscountPresenter() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void initDataManagers() {
            mChildManager = createChildDataListManager();
            addDataManager(mChildManager);
        }
    }

    /**
     * Spaces rows vertically with one fixed margin, read from merchant_10dp at construction.
     */
    public static class DiscountDecorator implements ItemDecorator {

        private int mMargin;

        DiscountDecorator(Context context){
            mMargin = (int)ViewUtils.getDimension(context, R.dimen.merchant_10dp);
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int position, int itemCount) {
            // With margin m, position 0 gets m above and m below, while later rows get m below
            // only, so the list starts with m of space and consecutive rows sit m apart.
            if(position == 0){ // 第一项额外带顶部间距
                outRect.set(0, mMargin, 0, mMargin);
            } else {
                outRect.set(0, 0, 0, mMargin);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, View view, int position, int itemCount) {

        }
    }

    /**
     * Renders RV rows through data binding and routes each row's action back to the page given to
     * setPage.
     */
    public static class Binder extends ItemBinder<RV, Holder> {

        private ListDiscountPage mPage;

        Binder(ItemDecorator decorator) {
            super(decorator);
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public void setPage(ListDiscountPage page){
            mPage = page;
        }

        @Override
        public Holder create(LayoutInflater inflater, ViewGroup viewGroup) {
            // Inflated without attaching to viewGroup (last argument false); the recycler attaches
            // the row itself.
            com.didi.soda.merchant.databinding.ActiveDiscountListItemBinding binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.merchant_active_discount_list_item,
                    viewGroup,
                    false);

            return new Holder(binding);
        }

        @Override
        public void bind(Holder holder, RV rv) {
            // The layout receives both the row data and this binder, so its action handler can
            // reach onAction.
            holder.binding.setRv(rv);
            holder.binding.setBinder(this);
        }

        // Called from the item layout through data binding.
        public void onAction(final RV rv){
            // mPage is null until setPage runs; confirmStopDiscount shows the confirmation dialog
            // for this row.
            mPage.confirmStopDiscount(rv);
        }

        @Override
        public Class<RV> bindDataType() {
            return RV.class;
        }
    }

    /**
     * Keeps the generated item binding; the cast requires the merchant_active_discount_list_item
     * layout, which Binder.create inflates.
     */
    static class Holder extends ItemViewHolder<RV>{

        ActiveDiscountListItemBinding binding;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = (ActiveDiscountListItemBinding) binding;
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Display model for one active: the id from actId, formatted times, status text and flags, and
     * an HTML-styled rules description. It is built by convertDiscountItemToRV, and its status
     * changes later only through updateStatus.
     */
    public static class RV implements BinderListener {
        /**
         * Codes received in item.status; updateStatus maps each code to text and action flags.
         */
        private final static int ACTIVE_STATUS_ONGOING      = 1;
        private final static int ACTIVE_STATUS_TERMINATE    = 2;
        private final static int ACTIVE_STATUS_FUTURE       = 3;
        private final static int ACTIVE_STATUS_FINISH       = 4;

        public long id;
        public String createTime;
        public String enableTime;
        public String statusDescription;
        /**
         * True for future, ongoing and unknown statuses, false for finished and terminated ones.
         */
        public boolean enable;
        public String action;
        public Spanned description;

        public RV() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Only ongoing, future and unknown statuses set action; finished and terminated leave it
         * as it was, so a new RV in those states keeps action null.
         */
        void updateStatus(int status){
            switch (status){
                case ACTIVE_STATUS_FUTURE:
                    statusDescription = "未开始";
                    action = "终止";
                    enable = true;
                    break;
                case ACTIVE_STATUS_ONGOING:
                    statusDescription = "进行中";
                    action = "终止";
                    enable = true;
                    break;
                case ACTIVE_STATUS_FINISH:
                    statusDescription = "已结束";
                    enable = false;
                    break;
                case ACTIVE_STATUS_TERMINATE:
                    statusDescription = "已终止";
                    enable = false;
                    break;
                default:
                    statusDescription = "未知状态";
                    action = "终止";
                    enable = true;
                    break;
            }
        }

        public static RV convertDiscountItemToRV(final ActiveListEntity.Item item){
            RV rv = new RV();

            rv.id = item.actId;

            rv.createTime = TimeUtils.formatTimestamp(item.createTime);
            // Joins start and end with a hyphen, both formatted by TimeUtils.formatTimestamp.
            rv.enableTime = new StringBuilder()
                    .append(TimeUtils.formatTimestamp(item.startTime))
                    .append("-")
                    .append(TimeUtils.formatTimestamp(item.endTime))
                    .toString();

            rv.updateStatus(item.status);

            // Each rule fills three placeholders with fill, cut and subsidy, all passed through
            // MoneyUtils.formatYuan; the first two amounts are wrapped in font color tags.
            final String format = "满<font color=\"#FF7A45\">%s</font>减<font color=\"#FF7A45\">%s</font>（示例平台承担%s）";
            String descriptions = "";
            if(null != item.actShow.rules) {
                for (ActiveListEntity.DiscountRule rule : item.actShow.rules) {
                    // The separator goes before every rule except the first, so two rules give
                    // "A<br/>B". A null rules list leaves the string empty, and Html.fromHtml then
                    // yields an empty description.
                    if(!TextUtils.isEmpty(descriptions)){
                        descriptions += "<br/>";
                    }
                    descriptions += String.format(Locale.getDefault(), format,
                            MoneyUtils.formatYuan(rule.fill),
                            MoneyUtils.formatYuan(rule.cut),
                            MoneyUtils.formatYuan(rule.subsidy)
                    );
                }
            }

            rv.description = Html.fromHtml(descriptions);

            return rv;
        }

        @Override
        public boolean equals(Object o) {
            // The same instance matches at once; otherwise id, status text and description must
            // all match, so a copy whose status changed no longer equals the old row.
            return this == o || ((o instanceof RV)
                    && ((RV)o).id == id
                    && ((RV)o).statusDescription.equals(statusDescription)
                    && ((RV)o).description.equals(description));

        }
    }
}
