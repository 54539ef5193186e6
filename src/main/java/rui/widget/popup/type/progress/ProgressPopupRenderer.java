/*
 * Builds the progress popup and keeps references to its title, two button panels and progress
 * block, so that later calls can switch among three states: left panel only, progress block only,
 * or right panel only. All three are added to the container, and each state method shows one and
 * hides the other two. setProgress reads progressView, so render must have run first.
 */
package rui.widget.popup.type.progress;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.hotpatch.Hack;

import rui.util.UiUtils;
import rui.widget.popup.PopupContainer;
import rui.widget.popup.core.PopupRenderer;
import rui.widget.popup.core.PopupViews;

/**
 * 进度条弹窗视图渲染
 */
public class ProgressPopupRenderer implements PopupRenderer<ProgressPopup> {

    private TextView titleView;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private FrameLayout progressView;

    public ProgressPopupRenderer() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void render(PopupContainer contentCt, ProgressPopup model) {
        Context context = contentCt.getContext();

        // title
        titleView = PopupViews.createBrandText(context, model.title);
        contentCt.addView(titleView);

        // message
        contentCt.addView(PopupViews.createDescriptionText(context, model.message));

        // create left, right panel
        leftPanel = PopupViews.createHorizontalLayout(context);
        rightPanel = PopupViews.createHorizontalLayout(context);
        PopupViews.addItems(context, leftPanel, model.getLeftItems());
        PopupViews.addItems(context, rightPanel, model.getRightItems());

        // progress panel
        progressView = PopupViews.createLoadingView(context, model.progressStyle);
        if (model.clickListener != null) {
            progressView.setOnClickListener(model.clickListener);
        }

        // default show
        showProgress();
        // add progress
        contentCt.addView(progressView);
        // add panels
        contentCt.addView(rightPanel);
        contentCt.addView(leftPanel);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows only the left button panel and hides the progress block and the right panel.
     */
    public void showProgress() {
        UiUtils.hide(progressView);
        UiUtils.hide(rightPanel);
        UiUtils.show(leftPanel);
    }

    /**
     * Finds the bar and the label by the tags set in PopupViews.createLoadingView, updates them,
     * then shows only the progress block. ProgressBar's default max is 100, so a value of 40 fills
     * 40 percent.
     */
    public void setProgress(int progress, String text) {
        ProgressBar progressBar = (ProgressBar) progressView.findViewWithTag("progress");
        progressBar.setProgress(progress);

        TextView percentage = (TextView) progressView.findViewWithTag("title");
        percentage.setText(text);

        UiUtils.hide(leftPanel);
        UiUtils.hide(rightPanel);
        UiUtils.show(progressView);
    }

    /**
     * Shows only the right button panel and hides the left panel and the progress block.
     */
    public void showFirstPanel() {
        UiUtils.hide(leftPanel);
        UiUtils.hide(progressView);
        UiUtils.show(rightPanel);
    }
}
