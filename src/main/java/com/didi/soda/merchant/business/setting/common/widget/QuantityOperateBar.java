/*
 * Horizontal minus, count and plus stepper that holds an int count and lets an optional controller
 * decide when each button is enabled. Sizes, text color and spacing come from styled attributes,
 * or from fixed defaults in init. Each enabled click changes the count by one, reports the new
 * value to the controller, then re-reads the controller's add and subtract flags through
 * refreshButtons. setQuantity writes the count directly and refreshes without notifying the
 * controller. Setting a controller does not refresh, so its flags take effect on the next
 * setQuantity or click.
 */
package com.didi.soda.merchant.business.setting.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.merchant.R;

/**
 * 加减按钮组
 */
public class QuantityOperateBar extends LinearLayout {
    /**
     * 加按钮
     */
    private Button addButton;
    /**
     * 减按钮
     */
    private Button subtractButton;
    /**
     * 数量
     */
    private TextView quantityText;
    /**
     * 加减按钮依赖的controller
     */
    private QuantityOperateBarController controller;

    /**
     * Current count shown in quantityText. It starts at 0 and has no bounds of its own, so any
     * limit comes only from the controller's enable flags.
     */
    private int quantity;

    /**
     * QuantityOperateBar
     * @param context 上下文
     */
    QuantityOperateBar(Context context) {
        // Package-private, so only code in this package can build the bar this way. With null
        // attrs every size and color takes its default.
        super(context);
        init(context, null);
    }

    /**
     * QuantityOperateBar
     * @param context 上下文
     * @param attrs   attributeset
     */
    public QuantityOperateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * QuantityOperateBar
     * @param context 上下文
     * @param attrs   attributeset
     * @param defStyleAttr defined style
     */
    public QuantityOperateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }



    private void init(Context context, AttributeSet attrs) {
        // These defaults apply when attrs is null or when an attribute is absent from it.
        int defaultTextColor = getContext().getResources().getColor(R.color.merchant_333333);
        // 14sp is converted to pixels with the screen's scaled density, for example 28px when that
        // density is 2.0. The value stays a float until setTextSize.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        int defaultButtonSize = DisplayUtils.dp2px(context, 22);
        int defaultButtonMargin = DisplayUtils.dp2px(context, 10);
        int defaultTextMinWidth = 0;
        int textColor = defaultTextColor;
        float textSize = defaultTextSize;
        int buttonSize = defaultButtonSize;
        int buttonMargin = defaultButtonMargin;
        int textMinWidth = defaultTextMinWidth;
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuantityOperateBar);
            // 属性下标: 0 按钮大小, 1 文字大小, 2 文字颜色, 3 按钮间距, 4 文字最小宽度
            textSize = a.getDimension(1, defaultTextSize);
            // getDimension returns pixels as a float, and the cast truncates toward zero, so
            // 43.9px becomes 43.
            buttonSize = (int) a.getDimension(0, defaultButtonSize);
            textColor = a.getColor(2, defaultTextColor);
            buttonMargin = (int) a.getDimension(3, defaultButtonMargin);
            textMinWidth = (int) a.getDimension(4, defaultTextMinWidth);
            // recycle returns the TypedArray to the framework pool, and it must not be read
            // afterwards.
            a.recycle();
        }
        addButton = new Button(context);
        subtractButton = new Button(context);
        quantityText = new TextView(context);
        // Both buttons are square. Each margin sits on the button's inner side, spacing it away
        // from the count between them.
        LayoutParams addButtonLayoutParams = new LayoutParams(buttonSize, buttonSize);
        addButtonLayoutParams.leftMargin = buttonMargin;
        addButton.setLayoutParams(addButtonLayoutParams);
        LayoutParams subtractButtonLayoutParams = new LayoutParams(buttonSize, buttonSize);
        subtractButtonLayoutParams.rightMargin = buttonMargin;
        subtractButton.setLayoutParams(subtractButtonLayoutParams);
        // The unit is pixels because textSize is already converted; the default sp unit would
        // scale it a second time.
        quantityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A nonzero minimum width fixes the count's space as digits change, while the default of 0
        // lets it size to the text.
        quantityText.setMinWidth(textMinWidth);
        quantityText.setTextColor(textColor);
        quantityText.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Child order sets the visual order from left to right: subtract, count, add.
        addView(subtractButton);
        addView(quantityText);
        addView(addButton);
        addButton.setBackgroundResource(R.drawable.merchant_selector_common_add);
        subtractButton.setBackgroundResource(R.drawable.merchant_selector_common_subtract);
        // This runs before any controller can be set, so both buttons start enabled and the text
        // shows 0.
        refreshButtons();
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick calls the listener even on a disabled view, so this check stops a
                // click made from code from moving the count past the controller's limit.
                if (addButton.isEnabled()) {
                    quantity++;
                    if (controller != null) {
                        // The controller receives the already incremented value and should update
                        // its own state here, because refreshButtons immediately asks it whether
                        // adding is still allowed. With a cap of 3, going from 2 to 3 reports 3,
                        // and isEnableAdd can then return false.
                        controller.onQuantityChange(quantity);
                    }
                    refreshButtons();
                }
            }
        });
        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subtractButton.isEnabled()) {
                    quantity--;
                    if (controller != null) {
                        controller.onQuantityChange(quantity);
                    }
                    refreshButtons();
                }
            }
        });
    }

    /**
     * 设置数量
     * @param quantity 数量
     */
    public void setQuantity(int quantity) {
        // Does not call onQuantityChange, so a value loaded from code is not echoed back to the
        // controller.
        this.quantity = quantity;
        refreshButtons();
    }

    private void refreshButtons() {
        quantityText.setText(String.valueOf(quantity));
        // With no controller both buttons stay enabled, so repeated subtract clicks can take the
        // count below zero.
        addButton.setEnabled(controller == null || controller.isEnableAdd());
        subtractButton.setEnabled(controller == null || controller.isEnableSubtract());
    }

    /**
     * 设置加减控制的controller
     * @param controller QuantityOperateBarController
     */
    public void setQuantityOperateBarController(QuantityOperateBarController controller) {
        // Only stores the reference. The buttons' current enabled states stay until the next
        // setQuantity or enabled click calls refreshButtons.
        this.controller = controller;
    }

    /**
     * 添加/移除 bar 的 controller
     **/
    public interface QuantityOperateBarController {

        /**
         * 数量变化
         * @param quantity 变化后的数量
         */
        void onQuantityChange(int quantity);

        /**
         * 数量增加的控制
         * @return 是否可以增加
         */
        boolean isEnableAdd();

        /**
         * 数量减少的控制
         * @return 是否可以减少
         */
        boolean isEnableSubtract();
    }
}
