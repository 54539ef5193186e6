/*
 * A dialog page for creating a new category, inflated from its own layout. Its close icon, title
 * and name field are bound by ButterKnife ids; the page attaches no listeners or text to them.
 */
package com.didi.soda.merchant.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.nova.assembly.dialog.page.base.BaseDialogPage;
import com.didi.soda.merchant.R;

/**
 *  新建分类
 */
public class CreateCategoryDialog extends BaseDialogPage {
    @BindView(R.id.merchant_iv_close)
    ImageView mClose;
    @BindView(R.id.merchant_tv_title)
    TextView mTitle;
    @BindView(R.id.merchant_et_category_name)
    EditText mStockName;

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.merchant_dialog_create_category, null);
    }

    @Override
    protected void onCreate(View rootView) {
        super.onCreate(rootView);
    }
}
