/*
 * Static factory of styled views that the popup renderers stack into a PopupContainer. Sizes are
 * written in dp and turned into pixels with UiUtils.dp2px, so they scale with screen density.
 * addItems builds a button row from a PopupItem list through createButton and createSpacer. Some
 * builders tag child views, and those tags are how later code, such as
 * ProgressPopupRenderer.setProgress, finds them again with findViewWithTag.
 */
package rui.widget.popup.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.nova.rui.widget.R;

import java.util.List;

import rui.RUICheckBox;
import rui.RUIText;
import rui.internal.loopview.LoopView;
import rui.style.TextStyles;
import rui.util.UiUtils;
import rui.widget.button.ButtonStyles;

public class PopupViews {

	/**
	 * Title line in the large title style and the dark brand color, with 20dp padding on both
	 * sides and none above or below.
	 */
	public static RUIText createBrandText(Context context, String text) {
		RUIText brandText = new RUIText(context);
		TextStyles.setTitleLarge(brandText);
		brandText.setText(text);
		brandText.setPadding((int) UiUtils.dp2px(context, 20), 0, (int) UiUtils.dp2px(context, 20), 0);
		brandText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.rui_color_brands_dark, null));
		return brandText;
	}

	/**
	 * Message line in the normal style and grey_2, padded like the title so the two align.
	 */
	public static RUIText createGreyText(Context context, String text) {
		RUIText msgText = new RUIText(context);
		TextStyles.setNormalText(msgText);
		msgText.setText(text);
		msgText.setPadding((int) UiUtils.dp2px(context, 20), 0, (int) UiUtils.dp2px(context, 20), 0);
		msgText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.rui_color_grey_2, null));
		return msgText;
	}

	/**
	 * Unlike createGreyText, this adds 10dp above the text, 6dp of extra line spacing and left
	 * gravity, so long multi-line text reads as a paragraph.
	 */
	public static RUIText createDescriptionText(Context context, String text) {
		RUIText descText = new RUIText(context);
		TextStyles.setNormalText(descText);
		descText.setText(text);
		descText.setPadding((int) UiUtils.dp2px(context, 20), (int) UiUtils.dp2px(context, 10), (int) UiUtils.dp2px(context, 20), 0);
		descText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.rui_color_grey_2, null));
		descText.setLineSpacing((int) UiUtils.dp2px(context, 6), 1);
		descText.setGravity(Gravity.LEFT);
		return descText;
	}

	/**
	 * Full-width, wrap-height wrapper with a 20dp top margin, used to hold a caller-supplied view
	 * below the message.
	 */
	public static FrameLayout createFrameLayout(Context context) {
		FrameLayout layout = new FrameLayout(context);
		FrameLayout.LayoutParams msgLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		msgLP.topMargin = (int) UiUtils.dp2px(context, 20);
		layout.setLayoutParams(msgLP);
		return layout;
	}

	/**
	 * Button row with 20dp padding on the left, top and right, and none at the bottom.
	 */
	public static LinearLayout createHorizontalLayout(Context context) {
		LinearLayout btnCt = new LinearLayout(context);
		btnCt.setOrientation(LinearLayout.HORIZONTAL);
		btnCt.setPadding((int) UiUtils.dp2px(context, 20), (int) UiUtils.dp2px(context, 20), (int) UiUtils.dp2px(context, 20), 0);
		return btnCt;
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it puts a spacer before every button except
	 * the first, so three items give button, spacer, button, spacer, button: five children.
	 */
	public static void addItems(Context context, LinearLayout layout, List<PopupItem> items) {
		if (items == null || items.isEmpty()) return;
		for (int i = 0; i < items.size(); i++){
			if (i != 0) {
				layout.addView(createSpacer(context));
			}
			PopupItem item = items.get(i);
			Button btn = createButton(context, item.label, item.tag, item.clickListener);
			layout.addView(btn);
		}
	}

	/**
	 * Width 0 with weight 1 makes the buttons in a row share equally the width left after the
	 * spacers; two buttons each get half of what remains after one 16dp gap.
	 */
	public static Button createButton(Context context, String label, String tag, View.OnClickListener clickListener) {
		Button btn = new Button(context);
		ButtonStyles.apply(tag, btn);
		btn.setText(label);
		btn.setOnClickListener(clickListener);
		LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLP.weight = 1;
		btn.setLayoutParams(btnLP);
		return btn;
	}

	/**
	 * Gap between buttons: 16dp wide and only 1px tall, so it adds width but almost no height.
	 */
	public static View createSpacer(Context context) {
		View spacer = new View(context);
		LinearLayout.LayoutParams spaceLP = new LinearLayout.LayoutParams(
				(int) UiUtils.dp2px(context, 16),
				1);
		spacer.setLayoutParams(spaceLP);
		return spacer;
	}

	/**
	 * Height 0 with weight 1: in a vertical LinearLayout it takes whatever height the other
	 * children leave, instead of growing with its content.
	 */
	public static ScrollView createScrollView(Context context) {
		ScrollView sv = new ScrollView(context);
		LinearLayout.LayoutParams scLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0);
		scLP.weight = 1;
		sv.setLayoutParams(scLP);
		return sv;
	}

	public static LinearLayout createVerticalLayout(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding((int) UiUtils.dp2px(context, 20), 0, (int) UiUtils.dp2px(context, 20), 0);
		return ll;
	}

	/**
	 * Inflating with a null parent means the root's layout_ attributes in rui_popup_list_item are
	 * not turned into layout params, so the view that adds the row decides them.
	 */
	public static View createListItem(Context context, String title, boolean isChecked) {
		View v = LayoutInflater.from(context).inflate(R.layout.rui_popup_list_item,
				null, false);
		TextView tv_title = (TextView) v.findViewById(R.id.title);
		tv_title.setText(title);
		((RUICheckBox) v.findViewById(R.id.checkbox)).setChecked(isChecked);
		return v;
	}

	public static View createTabs(Context context, String leftTabText, String rightTabText, boolean showCloseButton) {
		View tabsView = LayoutInflater.from(context).inflate(R.layout.rui_popup_tab_two,
				null, false);
		((Button) tabsView.findViewById(R.id.tv_left_tab)).setText(leftTabText);
		((Button) tabsView.findViewById(R.id.tv_right_tab)).setText(rightTabText);
		// INVISIBLE rather than GONE keeps the close button's space in the layout when it is
		// hidden.
		tabsView.findViewById(R.id.rui_ct_roller_picker_close).setVisibility(
				showCloseButton ? View.VISIBLE : View.INVISIBLE);
		return tabsView;
	}

	public static View createDivider(Context context) {
		View lineV = new View(context);
		lineV.setBackgroundColor(Color.parseColor("#E5E5E5"));
		lineV.setLayoutParams(new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) UiUtils.dp2px(context, 0.5f)));
		return lineV;
	}

	/**
	 * Builds a full-width frame that holds a horizontal row inset 35dp on each side, plus two
	 * 0.5dp dividers. Callers reach the three children through the tags content, split1 and
	 * split2.
	 */
	public static View createSplitContentLayout(Context context) {
		FrameLayout ct_split = new FrameLayout(context);
		ct_split.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setTag("content");
		FrameLayout.LayoutParams llLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		llLP.leftMargin = (int) UiUtils.dp2px(context, 35);
		llLP.rightMargin = (int) UiUtils.dp2px(context, 35);

		ct_split.addView(linearLayout, llLP);

		View line_top = createDivider(context);
		line_top.setTag("split1");
		// The dividers are added after the row, so where they overlap it they are drawn on top.
		ct_split.addView(line_top);

		View line_bottom = createDivider(context);
		line_bottom.setTag("split2");
		ct_split.addView(line_bottom);

		return ct_split;
	}

	/**
	 * Picker wheel with 20dp text, one center color, two outer colors and seven visible items. Its
	 * divider color is 0, which as an ARGB int is fully transparent.
	 */
	public static LoopView createLoopView(Context context) {
		LoopView loopView = new LoopView(context);
		loopView.setTextSize(UiUtils.dp2px(context, 20));
		loopView.setCenterTextColor(context.getResources().getColor(R.color.rui_color_grey_1));
		loopView.setOuterTextColor(new int[]{
				context.getResources().getColor(R.color.rui_color_grey_3),
				context.getResources().getColor(R.color.rui_color_grey_4)});
		loopView.initPaints();
		loopView.setDividerColor(0x0);
		loopView.setItemsVisibleCount(7);
		return loopView;
	}

	/**
	 * Progress block: a 50dp horizontal ProgressBar with a white, size-14 label centered over it,
	 * inset 20dp on the left, right and top.
	 */
	public static FrameLayout createLoadingView(Context context, int progressStyle) {
		FrameLayout layout = new FrameLayout(context);
		LinearLayout.LayoutParams msgLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		msgLP.leftMargin = (int) UiUtils.dp2px(context, 20);
		msgLP.rightMargin = (int) UiUtils.dp2px(context, 20);
		msgLP.topMargin = (int) UiUtils.dp2px(context, 20);
		layout.setLayoutParams(msgLP);

		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams progresslp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) UiUtils.dp2px(context, 50));
		// Integer.MIN_VALUE means no custom drawable, which is the default of
		// ProgressPopup.progressStyle. Any other value is passed to UiUtils.getDrawable, and the
		// result replaces the bar's progress drawable.
		if (progressStyle != Integer.MIN_VALUE) {
			progress.setProgressDrawable(UiUtils.getDrawable(context, progressStyle));
		}
		// ProgressPopupRenderer.setProgress finds the bar by this tag and the label by "title",
		// so these tags must stay the same.
		progress.setTag("progress");

		TextView percentage = new TextView(context);
		UiUtils.setTextSize(percentage, 14);
		percentage.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams percentagelp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
		percentagelp.gravity = Gravity.CENTER;
		percentage.setTag("title");

		// The label is added after the bar so that it is drawn over it.
		layout.addView(progress, progresslp);
		layout.addView(percentage, percentagelp);

		return layout;
	}
}
