/*
 * Base activity that builds a page from a layout plus an optional view and presenter, and forwards
 * Android callbacks to a scope lifecycle, the view, the presenter and attached components.
 * onCreate sets up the page record, scope context and ButterKnife binding before subclasses run
 * initData, and then wires the view and presenter to each other. Resume, pause and destroy reach
 * these parts in a fixed order: scope lifecycle, view, presenter, components.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.didi.app.nova.skeleton.internal.ScopeContextActivityImpl;
import com.didi.hotpatch.Hack;

import java.util.LinkedList;

public abstract class BaseActivity<V extends PageView, P extends PagePresenter> extends AppCompatActivity {

    private ScopeContext scopeContext;

    public final ScopeContext getScopeContext(){
        return scopeContext;
    }

    private PageRecord pageRecord;

    public final PageRecord getPageRecord(){
        return pageRecord;
    }

    private Unbinder activityUnbinder;
    private Unbinder viewUnbinder;

    private LifecycleDispatcher observers = new LifecycleDispatcher();

    public BaseActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        PageConfig config = Skeleton.getPageConfig();

        pageRecord = new PageRecord(getPageName(), null, config, new LinkedList<>());
        scopeContext = new ScopeContextActivityImpl(this);
        // Binding here, before initData, lets subclasses use their annotated views while they
        // initialize.
        activityUnbinder = ButterKnife.bind(this);

        initData(savedInstanceState);

        // The scope lifecycle sees initialize only after initData, and it sees create only at the
        // very end of onCreate, after the view, presenter, components and onAfterCreate have run.
        scopeContext.getLifecycle().onInitialize(null);

        onInitializePage();

        view = createView();
        presenter = createPresenter();

        if (view != null){
            // The view is bound against this activity, so its annotated fields resolve to views
            // inflated by setContentView.
            viewUnbinder = ButterKnife.bind(view, this);
            view.attachContext(this);
            view.attachPresenter(presenter);
            view.onCreate();
        }
        if (presenter != null){
            presenter.attachScopeContext(scopeContext, pageRecord);
            presenter.attachView(view);
            presenter.onCreate();
        }

        observers.dispatchCreate();

        onAfterCreate();
        scopeContext.getLifecycle().onCreate(null);
    }

    protected void onAfterCreate() {
    }

    /**
     * 执行玩initData以后做一些初始化操作
     */
    protected void onInitializePage(){

    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public abstract PageModel createModel();

    protected V createView(){
        return null;
    }

    /**
     * Both stay null unless a subclass overrides createView or createPresenter, and every callback
     * checks for that.
     */
    private V view;
    private P presenter;

    protected P createPresenter(){
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onCreate having run, since scopeContext is only set there.
        scopeContext.getLifecycle().onResume(null);
        if (view != null){
            view.onResume();
        }
        if (presenter != null){
            presenter.onResume();
        }
        observers.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scopeContext.getLifecycle().onPause(null);
        if (view != null){
            view.onPause();
        }
        if (presenter != null){
            presenter.onPause();
        }
        observers.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scopeContext.getLifecycle().onDestroy(null);
        if (view != null){
            view.onDestroy();
        }
        if (presenter != null){
            presenter.onDestroy();
        }
        observers.dispatchDestroy();
        // Unbinding happens before the finalize stage, so bound views are already released when
        // components and the scope lifecycle finalize.
        if (activityUnbinder != null){
            activityUnbinder.unbind();
            activityUnbinder = null;
        }
        if (viewUnbinder != null){
            viewUnbinder.unbind();
            viewUnbinder = null;
        }
        observers.dispatchFinalize();
        scopeContext.getLifecycle().onFinalize(null);
    }

    /**
     * 把一个普通的页面组件关联至当前页面
     */
    protected void attachComponent(PageComponent component){
        // scopeContext and pageRecord are set only in onCreate, so a component attached earlier
        // receives null. Once added, the component is in the dispatcher that the resume, pause and
        // destroy callbacks notify.
        component.attachScopeContext(getScopeContext(), getPageRecord());
        observers.addComponent(component);
    }

    public String getPageName() {
        // The simple class name is passed into the page record unless a subclass overrides this.
        return getClass().getSimpleName();
    }

}
