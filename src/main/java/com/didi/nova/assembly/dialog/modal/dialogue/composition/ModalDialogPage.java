/*
 * Hosts a modal dialog whose layout is split into a backdrop container and a subject container,
 * and fills each with a component. onInflateView binds the views with ButterKnife, so the bound
 * containers are set before setupComponents hands them to the components. The subject component
 * receives the page arguments and customView, and the backdrop component receives dataList.
 */
package com.didi.nova.assembly.dialog.modal.dialogue.composition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.conductor.ControllerChangeHandler;
import com.didi.app.nova.skeleton.conductor.changehandler.d;
import com.didi.nova.assembly.dialog.modal.dialogue.composition.backdrop.ModalDialogBackdropComponent;
import com.didi.nova.assembly.dialog.modal.dialogue.composition.subject.ModalDialogSubjectComponent;

import java.util.List;

/**
 * 模态弹窗容器，使用组合组件填充背景板，和主体视图
 */
public class ModalDialogPage extends ScopeController {

    private Bundle arguments;
    private List<String> dataList;
    private View customView;

    @BindView
    ViewGroup mBackdropViewGroup;

    @BindView
    ViewGroup mSubjectViewGroup;

    @BindView
    View mView;

    @OnClick
    void onClick(){
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.nova_assembly_page_modal_dialog,parent,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void setupComponents(View view) {
        arguments = getArgs();
        if (arguments == null){
            // With no arguments there is nothing to render, so the page finishes instead of adding
            // components.
            finish();
        }else{
            addComponent(new ModalDialogBackdropComponent(mBackdropViewGroup){
                @Override
                protected List<String> transportDataList() {
                    return dataList;
                }
            });
            addComponent(new ModalDialogSubjectComponent(mSubjectViewGroup){
                @Override
                protected Bundle transportBundle() {
                    return arguments;
                }
                @Override
                protected View customizedView(){
                    return customView;
                }
            });
        }
    }

    @Override
    public boolean onHandleBack() {
        // Every back press is reported as handled.
        return true;
    }

    @Override
    public ControllerChangeHandler getPushHandler(){
        return new d(false);
    }

    @Override
    public ControllerChangeHandler getPopHandler() {
        return new d();
    }
}
