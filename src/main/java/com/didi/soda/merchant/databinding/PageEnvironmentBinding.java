/*
 * Binds the environment page, with its radio groups and buttons, paired TextView and EditText
 * fields and submit button under a NestedScrollView root, to typed fields. The static table
 * assigns the 21 child ids to slots 1 to 21. mapBindings returns a 22-slot array, which the
 * constructor casts field by field. No data is bound: invalidateAll sets a dirty bit and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports it. bind checks the root's
 * layout tag before building the binding.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

import rui.RUIButton;

public class PageEnvironmentBinding extends ViewDataBinding {
    
    /**
     * Null since the page includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    public final RUIButton btnSubmit;
    public final EditText etApi;
    public final EditText etH5Host;
    public final EditText etMessageHost;
    public final EditText etPushIp;
    public final EditText etPushPort;
    private final NestedScrollView rootLayout;
    public final RadioButton rbDev;
    public final RadioButton rbOnline;
    public final RadioButton rbPpDebug;
    public final RadioButton rbPpOnline;
    public final RadioButton rbPre;
    public final RadioButton rbQa;
    public final RadioGroup rgEnv;
    public final RadioGroup rgPassport;
    public final TextView tvApi;
    public final TextView tvH5Host;
    public final TextView tvInfo;
    public final TextView tvMessageHost;
    public final TextView tvPassport;
    public final TextView tvPushIp;
    public final TextView tvPushPort;
    /**
     * -1 sets every bit, so the binding counts as dirty until invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // rg_env sits at 2 with rb_dev to rb_online at 3 to 6, rg_passport at 8 with its two rb_pp
        // ids at 9 and 10, and each tv_ id from 11 on is followed by the et_ id of the same name,
        // ending with btn_submit at 21.
        sViewsWithIds.put(R.id.tv_info, 1);
        sViewsWithIds.put(R.id.rg_env, 2);
        sViewsWithIds.put(R.id.rb_dev, 3);
        sViewsWithIds.put(R.id.rb_qa, 4);
        sViewsWithIds.put(R.id.rb_pre, 5);
        sViewsWithIds.put(R.id.rb_online, 6);
        sViewsWithIds.put(R.id.tv_passport, 7);
        sViewsWithIds.put(R.id.rg_passport, 8);
        sViewsWithIds.put(R.id.rb_pp_debug, 9);
        sViewsWithIds.put(R.id.rb_pp_online, 10);
        sViewsWithIds.put(R.id.tv_api, 11);
        sViewsWithIds.put(R.id.et_api, 12);
        sViewsWithIds.put(R.id.tv_h5_host, 13);
        sViewsWithIds.put(R.id.et_h5_host, 14);
        sViewsWithIds.put(R.id.tv_message_host, 15);
        sViewsWithIds.put(R.id.et_message_host, 16);
        sViewsWithIds.put(R.id.tv_push_ip, 17);
        sViewsWithIds.put(R.id.et_push_ip, 18);
        sViewsWithIds.put(R.id.tv_push_port, 19);
        sViewsWithIds.put(R.id.et_push_port, 20);
        sViewsWithIds.put(R.id.btn_submit, 21);
        
    }
    
    public PageEnvironmentBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 22 is one more than btn_submit's slot 21, the highest in the table; a smaller size would
        // leave that view without a slot.
        final Object[] bindings = mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds);
        // Fields are filled in name order, not slot order, so each cast index must match the slot
        // that the table gives that id, e.g. btnSubmit reads slot 21.
        this.btnSubmit = (RUIButton) bindings[21];
        this.etApi = (EditText) bindings[12];
        this.etH5Host = (EditText) bindings[14];
        this.etMessageHost = (EditText) bindings[16];
        this.etPushIp = (EditText) bindings[18];
        this.etPushPort = (EditText) bindings[20];
        // The root is a NestedScrollView, unlike the ConstraintLayout roots of the item bindings,
        // and it still takes slot 0.
        this.rootLayout = (NestedScrollView) bindings[0];
        // Clears the root's layout tag after mapping, so bind's tag check fails on this root
        // afterwards.
        this.rootLayout.setTag(null);
        this.rbDev = (RadioButton) bindings[3];
        this.rbOnline = (RadioButton) bindings[6];
        this.rbPpDebug = (RadioButton) bindings[9];
        this.rbPpOnline = (RadioButton) bindings[10];
        this.rbPre = (RadioButton) bindings[5];
        this.rbQa = (RadioButton) bindings[4];
        this.rgEnv = (RadioGroup) bindings[2];
        this.rgPassport = (RadioGroup) bindings[8];
        this.tvApi = (TextView) bindings[11];
        this.tvH5Host = (TextView) bindings[13];
        this.tvInfo = (TextView) bindings[1];
        this.tvMessageHost = (TextView) bindings[15];
        this.tvPassport = (TextView) bindings[7];
        this.tvPushIp = (TextView) bindings[17];
        this.tvPushPort = (TextView) bindings[19];
        setRootTag(view);
        // Sets the dirty flag and requests a rebind, so that a first pass runs after construction.
        invalidateAll();
        // Keeps a reference to the hotpatch Hack class; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    
    /**
     * The layout declares no variables, so none is ever set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flag with 0x1, the only bit this binding uses, under the lock shared
            // with executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no local field id matches.
        switch(localFieldId) {
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The read and the reset happen in one locked step, so a mark made later is kept for
            // the next pass.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    public static PageEnvironmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this page's layout is accepted; otherwise a RuntimeException
        // shows the tag it found.
        if (!"layout/merchant_page_environment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageEnvironmentBinding(bindingComponent, view);
    }
    
}
