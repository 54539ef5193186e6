/*
 * Shows the favor group editor: a recycler list of group rows bound by FavorBinder, an add-group
 * button, an empty-state panel, a loading view and a horizontal strip of recommendations. Row
 * callbacks pass edits to the presenter and set favorEdited. Focusing a name or tag input fills
 * the shared FavorRecommendLayout from the presenter and points its selection at that input. A
 * soft-keyboard listener, added to MainActivity in onCreate and removed in onDestroy, keeps
 * keyboardShown up to date. That flag decides whether the add button or the recommendation strip
 * is visible.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.app.nova.support.util.DensityUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.common.widget.FavorRecommendLayout;
import com.didi.soda.merchant.business.dishes.common.widget.FavorSelectedTagLayout;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

public class DishesFavorEditView extends RecyclerMvpView<DishesFavorEditPresenter> {

    @BindView(R.id.rl_favor_empty)
    RelativeLayout mRLEmpty;

    @BindView(R.id.rv_dishes_favor)
    SodaRecyclerView mRVFavor;

    @BindView(R.id.ll_favor_exist)
    LinearLayout mLLFavor;

    @BindView(R.id.btn_add_favor)
    Button mBtnAddFavor;

    @BindView(R.id.hsv_recommend)
    HorizontalScrollView mHSVRecommend;

    @BindView(R.id.frl_recommend)
    FavorRecommendLayout mFRLRecommend;

    @BindView(R.id.lv_stock_favor)
    LoadingView mLoadingView;

    @BindView(R.id.v_shadow)
    View mVShadow;

    /**
     * Latest keyboard state from MainActivity, read by the scroll listener and the input-focus
     * callbacks.
     */
    private boolean keyboardShown;

    private MainActivity.OnSoftKeyboardStateChangedListener keyboardStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is kept in a field so the same instance can be removed in onDestroy. The
        // context must be a MainActivity or the cast throws.
        keyboardStateListener = (shown, height) -> onKeyboardStateChanged(shown, height);
        ((MainActivity) getContext()).addSoftKeyboardListener(keyboardStateListener);
    }

    final void onKeyboardStateChanged(boolean shown, int keyboardHeight) {
        keyboardShown = shown;
        updateRecommendLayout(shown);
    }

    @Override
    protected void onDestroy() {
        ((MainActivity) getContext()).removeSoftKeyboardListener(keyboardStateListener);
        super.onDestroy();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.merchant_page_stock_favor_edit, parent, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mRVFavor;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag hides the keyboard; settling or idle states leave it
                // open.
                if (keyboardShown && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboardInView((Activity) getContext(), recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setItemDecorationEnable(true);
    }

    @Override
    protected boolean useLinearLayout() {
        return true;
    }

    @Override
    protected void initItemBinders() {
        // All rows use one binder, and each row gets a bottom gap from FavorItemDecoration.
        registerBinder(new FavorBinder(new FavorItemDecoration(getContext())));
    }

    @OnClick(R.id.btn_add_favor)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_favor:
                // The five-group cap is checked only here; the presenter's addFavor has no limit.
                // With five groups, a tap shows the warning and adds nothing.
                if (getPresenter().getFavorCount() >= 5) {
                    ToastUtils.showWarning(getContext(), R.string.merchant_stock_detail_favor_group_exceed_max_tip);
                    return;
                }
                favorEdited = true;
                getPresenter().addFavor();
                break;
        }
    }

    /**
     * INVISIBLE keeps the layout space of both panels while swapping which one shows. The keyboard
     * is hidden once no group remains.
     */
    void updateEmptyState(boolean empty) {
        if (mLLFavor != null && mRLEmpty != null) {
            mLLFavor.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
            mRLEmpty.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        }

        if (empty) {
            KeyboardUtil.hideKeyboardInView((Activity) getContext(), mLLFavor);
        }
    }

    void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            mLoadingView.setLoadingVisible(visible);
        }
    }

    /**
     * Set to true by any add, rename, delete or tag change made through this page; nothing here
     * resets it.
     */
    boolean favorEdited = false;

    final class FavorBinder extends DishesFavorEditBinder {

        FavorBinder(ItemDecorator decoration) {
            super(decoration);
        }

        @Override
        void onNameInputFocusedListener(EditText editText) {
            mFRLRecommend.setFavorItems(getPresenter().getRecommendFavors());
            mFRLRecommend.setOnSelectedListener(name -> {
                editText.setText(name);
                editText.setSelection(name.length());
            });
            updateRecommendLayout(keyboardShown);
        }

        @Override
        void onNameInputChangedListener(FavorInfo favorInfo, String oldName, String newName) {
            favorEdited = true;
            getPresenter().updateFavorName(favorInfo, newName);
            mFRLRecommend.setItemSelected(oldName, false);
            mFRLRecommend.setItemSelected(newName, true);
        }

        @Override
        void onDeleteClickListener(FavorInfo favorInfo) {
            favorEdited = true;
            getPresenter().removeFavor(favorInfo);
        }

        @Override
        void onTagInputFocusedListener(String favorName, FavorSelectedTagLayout tagLayout) {
            mFRLRecommend.setRecommendTags(getPresenter().getRecommendTags(favorName));
            mFRLRecommend.setOnSelectedListener(name -> {
                FavorInfo.FavorTag tag = new FavorInfo.FavorTag();
                tag.setTagName(name);
                tagLayout.addTag(tag);
            });
            updateRecommendLayout(keyboardShown);
        }

        @Override
        void onTagAddedListener(FavorInfo favorInfo, FavorInfo.FavorTag tag) {
            favorEdited = true;
            getPresenter().addTag(favorInfo, tag);
            mFRLRecommend.setItemSelected(tag.getTagName(), true);
        }

        @Override
        void onTagDeletedClickListener(FavorInfo favorInfo, FavorInfo.FavorTag tag) {
            favorEdited = true;
            getPresenter().removeTag(favorInfo, tag);
            mFRLRecommend.setItemSelected(tag.getTagName(), false);
        }
    }

    /**
     * With the keyboard up, the add button hides. The strip and shadow show with a 50dp bottom
     * margin only if the recommend layout has children; otherwise the margin is 0 and both hide.
     * With the keyboard down, the margin is 50dp and the strip hides.
     */
    private void updateRecommendLayout(boolean shown) {
        if (shown) {
            ViewUtils.hide(mBtnAddFavor);
            if (mFRLRecommend.getChildCount() == 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLLFavor.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mLLFavor.setLayoutParams(params);
                ViewUtils.hide(mVShadow);
                ViewUtils.hide(mHSVRecommend);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLLFavor.getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 50.0F));
                mLLFavor.setLayoutParams(params);
                ViewUtils.show(mVShadow);
                ViewUtils.show(mHSVRecommend);
            }
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLLFavor.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 50.0F));
            mLLFavor.setLayoutParams(params);
            ViewUtils.hide(mHSVRecommend);
            // The shadow and add button reappear 10 ms later through a post on the button, not
            // immediately.
            mBtnAddFavor.postDelayed(() -> resetRecommendPanel(), 10);
        }
    }

    final void resetRecommendPanel() {
        ViewUtils.show(mVShadow);
        ViewUtils.show(mBtnAddFavor);
    }
}
