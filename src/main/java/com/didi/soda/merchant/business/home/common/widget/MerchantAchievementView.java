/*
 * Shows one StatItem as a label, a value and an optional unit. The views come from an inflated
 * layout and are looked up once in initViews. bindStat fills them, sets the value text size in sp
 * from the caller's maxValueSize, and places a "%" unit to the right of the value and any other
 * unit to the left.
 */
package com.didi.soda.merchant.business.home.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;

public class MerchantAchievementView extends LinearLayout {

    private TextView valueView;
    private TextView unitLeftView;
    private TextView unitRightView;
    private TextView textView;

    public MerchantAchievementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MerchantAchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MerchantAchievementView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated children are added straight into this view,
        // which the findViewById lookups below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_view_archievement, this, true);
        valueView = findViewById(R.id.value);
        unitLeftView = findViewById(R.id.unit_left);
        unitRightView = findViewById(R.id.unit_right);
        textView = findViewById(R.id.text);
    }


    /**
     * statItem must be non-null. Each call sets the visibility of both unit views, so a rebind
     * fully replaces the earlier unit state. For example, a unit of "%" shows the right view and
     * hides the left, "km" does the reverse, and a null or empty unit hides both.
     */
    public void bindStat(DashboardEntity.StatItem statItem, float maxValueSize) {
        textView.setText(statItem.text);
        valueView.setText(statItem.value);
        // The size is applied in scaled pixels exactly as given, whatever the length of the value
        // string.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxValueSize);
        // 百分号显示在数值右侧，其余单位显示在左侧
        if(statItem.unit !=null && !statItem.unit.isEmpty()) {
            if("%".equals(statItem.unit)) {
                unitRightView.setText(statItem.unit);
                ViewUtils.show(unitRightView);
                ViewUtils.hide(unitLeftView);
            } else {
                unitLeftView.setText(statItem.unit);
                ViewUtils.show(unitLeftView);
                ViewUtils.hide(unitRightView);
            }
        } else {
            ViewUtils.hide(unitLeftView);
            ViewUtils.hide(unitRightView);
        }
    }
}
