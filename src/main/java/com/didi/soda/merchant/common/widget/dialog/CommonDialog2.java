/*
 * Standard dialog with an optional icon, title and message and either two buttons or one, all
 * configured from Bundle keys read in the constructor. createView inflates the common layout,
 * initViews looks up its children, and bindData shows only the parts that have content, chooses
 * the button row and wires the clicks. Each button dismisses the dialog and then notifies the
 * listener twice, first without and then with callbackData. After binding, onPostBind places the
 * subclass's createContentView result, if any, in the custom container.
 */
package com.didi.soda.merchant.common.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

/**
 * T is the payload read from the Bundle; C is the value handed to the listener's data-carrying
 * callbacks.
 */
public abstract class CommonDialog2<T, C> extends BaseDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private Button singleButton;
    private LinearLayout multipleButtonArea;
    private LinearLayout singleButtonArea;

    private View backgroundView;

    private FrameLayout customContainer;
    private LinearLayout titleContentArea;

    private int icon;
    private String title;
    private String message;
    private String negativeText;
    private int negativeTextColor;
    private String positiveText;
    private int positiveTextColor;
    private String singleText;
    private int singleColor;
    private boolean cancelable;
    private DialogListener listener;
    /**
     * Passed to the listener's data overloads on every button click; it stays null unless a
     * subclass assigns it.
     */
    protected C callbackData;
    protected T data;

    public CommonDialog2(Bundle args) {
        super(args);

        // Missing keys read as 0, null or false, which bindData treats as unset: no icon, hidden
        // text, layout colours and a dialog that is not cancelable.
        icon = args.getInt("dialog_icon");
        title = args.getString("dialog_title");
        message = args.getString("dialog_message");

        negativeText = args.getString("dialog_negative_button_text");
        negativeTextColor = args.getInt("dialog_negative_button_text_color");
        positiveText = args.getString("dialog_positive_button_text");
        // The key spelled "position" must match the one DialogBuilder writes; otherwise the colour
        // silently reads as 0.
        positiveTextColor = args.getInt("dialog_position_button_text_color");

        singleText = args.getString("dialog_single_text");
        singleColor = args.getInt("dialog_single_color");

        cancelable = args.getBoolean("dialog_cancelable");

        // The DialogListener cast is checked here, but the cast to T is erased, so a payload of
        // the wrong type fails only where data is later used as T.
        listener = (DialogListener) args.getSerializable("dialog_listener");
        data = (T) args.getSerializable("dialog_data");
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_dialog_common, container, false);
    }

    @Override
    protected void initViews() {
        iconView = findView(R.id.iv_icon);
        titleView = findView(R.id.tv_title);
        messageView = findView(R.id.tv_message);

        negativeButton = findView(R.id.btn_negative);
        positiveButton = findView(R.id.btn_positive);
        singleButton = findView(R.id.btn_single);

        multipleButtonArea = findView(R.id.ll_btn_multiple_area);
        singleButtonArea = findView(R.id.ll_single_btn_area);

        backgroundView = findView(R.id.view_background);

        customContainer = findView(R.id.fl_custom_container);
        titleContentArea = findView(R.id.ll_title_content_area);
    }

    @Override
    protected void bindData() {
        // Each part is made visible only when it is set; otherwise the visibility from the layout
        // stays in place.
        if (icon != 0) {
            iconView.setBackgroundDrawable(getView().getContext().getResources().getDrawable(icon));
            iconView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // Example: a dialog with only buttons has icon 0 and a null title and message, so the
        // whole header block is removed.
        if (icon == 0 && TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            titleContentArea.setVisibility(View.GONE);
        }

        // The two-button row takes priority; the single button is used only when this branch is
        // not taken.
        if (negativeText != null && positiveText != null) {
            negativeButton.setText(negativeText);
            positiveButton.setText(positiveText);
            multipleButtonArea.setVisibility(View.VISIBLE);
        } else if (singleText != null) {
            singleButton.setText(singleText);
            singleButtonArea.setVisibility(View.VISIBLE);
        }

        // Colours are applied even to a button row that stays hidden; 0 keeps the layout colour,
        // so fully transparent black cannot be chosen.
        if (negativeTextColor != 0) {
            negativeButton.setTextColor(negativeTextColor);
        }
        if (positiveTextColor != 0) {
            positiveButton.setTextColor(positiveTextColor);
        }
        if (singleColor != 0) {
            singleButton.setTextColor(singleColor);
        }

        // Clicks go through the final handlers below, so subclasses cannot change the
        // dismiss-then-notify order.
        negativeButton.setOnClickListener(view -> onNegativeClicked(view));
        positiveButton.setOnClickListener(view -> onPositiveClicked(view));
        singleButton.setOnClickListener(view -> onSingleClicked(view));
        backgroundView.setOnClickListener(view -> onBackgroundClicked(view));
    }

    final void onNegativeClicked(View view) {
        // The dialog is dismissed first, and then both listener overloads run in order: the
        // no-argument one, then the one with callbackData.
        dismiss();
        if (listener != null) {
            listener.onNegativeButtonClicked();
            listener.onNegativeButtonClicked(this.callbackData);
        }
    }

    final void onPositiveClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onPositiveButtonClicked();
            listener.onPositiveButtonClicked(this.callbackData);
        }
    }

    final void onSingleClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onSingleClicked();
            listener.onSingleClicked(this.callbackData);
        }
    }

    final void onBackgroundClicked(View view) {
        // Tapping the background closes the dialog only when it is cancelable, and no listener is
        // notified either way.
        if (cancelable) {
            dismiss();
        }
    }

    @Override
    protected void onPostBind() {
        // This runs after bindData, so a subclass's extra view can rely on bound fields; the view
        // fills the container's width and takes its own height.
        View contentView = createContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customContainer.addView(contentView, params);
        }
    }

}
