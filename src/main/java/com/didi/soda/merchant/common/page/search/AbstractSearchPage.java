/*
 * Search page base that inflates a layout with an init area and a result area, adds a title
 * component that calls back into this page, and starts with only the init area visible. When the
 * title reports a search, the page hides the init area, shows the result area and passes the
 * keyword to the result component that a subclass supplies. onInflateView must run before
 * setupComponents and onSearch, since both read the binding it stores, and onSearch relies on
 * setupComponents having created the result component. A back click finishes the page.
 */
package com.didi.soda.merchant.common.page.search;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.search.init.SearchInitComponent;
import com.didi.soda.merchant.common.component.search.result.AbstractSearchResultComponent;
import com.didi.soda.merchant.common.component.search.title.SearchTitleComponent;
import com.didi.soda.merchant.databinding.PageSearchBinding;

public abstract class AbstractSearchPage extends ScopeController implements SearchTitleComponent.SearchTitleListener {

    private AbstractSearchResultComponent searchResultComponent;
    private PageSearchBinding binding;

    @Override
    public View onInflateView(LayoutInflater inflate, ViewGroup container) {
        binding = DataBindingUtil
                .inflate(inflate, R.layout.merchant_page_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void setupComponents(View view) {
        super.setupComponents(view);
        SearchTitleComponent titleCp = new SearchTitleComponent((ViewGroup) binding.layoutTitleBarSearch.getRoot(), this);
        addComponent(titleCp);
        addComponent(createInitComponent());
        // Kept in a field because onSearch forwards every keyword to it.
        searchResultComponent = createResultComponent(binding.flResult);
        addComponent(searchResultComponent);
    }

    @Override
    public void onCreate(View view) {
        // The visibility is set here, before super.onCreate, so the page opens on the init area no
        // matter what the layout file declares.
        getTitleBar().setHidden(true);
        binding.flInit.setVisibility(View.VISIBLE);
        binding.flResult.setVisibility(View.GONE);
        super.onCreate(view);
    }

    /**
     * Subclasses may override this; the default builds the init component on binding.flInit, the
     * area shown until the first search.
     */
    public Scope createInitComponent() {
        return new SearchInitComponent(binding.flInit);
    }

    public abstract AbstractSearchResultComponent createResultComponent(ViewGroup container);

    @Override
    public int getSearchInputType() {
        return EditorInfo.TYPE_CLASS_TEXT;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onSearch(String keyword) {
        // Each search shows the result area; there is no step here that returns to the init area.
        binding.flResult.setVisibility(View.VISIBLE);
        binding.flInit.setVisibility(View.GONE);
        searchResultComponent.search(keyword);
    }
}
