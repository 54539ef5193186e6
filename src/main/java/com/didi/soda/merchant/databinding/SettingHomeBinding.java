/*
 * Binds the settings home page by mapping thirty-three ids to typed fields: the section rows,
 * their icons, the status and error icons, the titles, the logout text and a view stub for an
 * environment section, with the NestedScrollView root in slot 0. The stub is wrapped in a
 * ViewStubProxy tied to this binding, so the page's rebind also drives whatever binding the stub
 * produces once it is inflated. Construction resolves the views, clears the root tag, attaches the
 * binding to the root and marks it dirty. There are no variables or observed fields.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class SettingHomeBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Ids map to slots 1 to 33, and with slot 0 for the root the array passed to mapBindings has 34
   * entries. A mismatch between an index here and a cast in the constructor would raise a
   * ClassCastException.
   */
  private static final SparseIntArray sIdMap = new SparseIntArray();

  static {
    sIdMap.put(R.id.tv_page_title, 1);
    sIdMap.put(R.id.rl_biz_time, 2);
    sIdMap.put(R.id.tv_biz_time_title, 3);
    sIdMap.put(R.id.iv_biz_time, 4);
    sIdMap.put(R.id.tv_biz_time, 5);
    sIdMap.put(R.id.rl_contract, 6);
    sIdMap.put(R.id.iv_contract, 7);
    sIdMap.put(R.id.rl_produce_time, 8);
    sIdMap.put(R.id.iv_produce_time, 9);
    sIdMap.put(R.id.tv_produce_time, 10);
    sIdMap.put(R.id.rl_receiver_type, 11);
    sIdMap.put(R.id.iv_receiver_type, 12);
    sIdMap.put(R.id.tv_receiver_type, 13);
    sIdMap.put(R.id.rl_printer, 14);
    sIdMap.put(R.id.tv_printer_title, 15);
    sIdMap.put(R.id.iv_printer, 16);
    sIdMap.put(R.id.tv_printer, 17);
    sIdMap.put(R.id.iv_printer_error, 18);
    sIdMap.put(R.id.rl_message, 19);
    sIdMap.put(R.id.iv_message, 20);
    sIdMap.put(R.id.tv_message, 21);
    sIdMap.put(R.id.iv_message_error, 22);
    sIdMap.put(R.id.rl_self_delivery, 23);
    sIdMap.put(R.id.iv_self_delivery, 24);
    sIdMap.put(R.id.tv_self_delivery, 25);
    sIdMap.put(R.id.iv_self_delivery_error, 26);
    sIdMap.put(R.id.rl_about, 27);
    sIdMap.put(R.id.iv_about, 28);
    sIdMap.put(R.id.rl_account, 29);
    sIdMap.put(R.id.iv_account, 30);
    sIdMap.put(R.id.tv_account, 31);
    sIdMap.put(R.id.tv_logout, 32);
    sIdMap.put(R.id.stub_environment, 33);
  }

  // views
  public final ImageView ivAbout;
  public final ImageView ivAccount;
  public final ImageView ivBizTime;
  public final ImageView ivContract;
  public final ImageView ivMessage;
  public final ImageView ivMessageError;
  public final ImageView ivPrinter;
  public final ImageView ivPrinterError;
  public final ImageView ivProduceTime;
  public final ImageView ivReceiverType;
  public final ImageView ivSelfDelivery;
  public final ImageView ivSelfDeliveryError;
  public final RelativeLayout aboutLayout;
  public final RelativeLayout accountLayout;
  public final RelativeLayout bizTimeLayout;
  public final RelativeLayout contractLayout;
  public final RelativeLayout messageLayout;
  public final RelativeLayout printerLayout;
  public final RelativeLayout produceTimeLayout;
  public final RelativeLayout receiverTypeLayout;
  public final RelativeLayout selfDeliveryLayout;
  public final TextView accountText;
  public final TextView bizTimeText;
  public final TextView bizTimeTitle;
  public final TextView logoutText;
  public final TextView messageText;
  public final TextView pageTitle;
  public final TextView printerText;
  public final TextView printerTitle;
  public final TextView produceTimeText;
  public final TextView receiverTypeText;
  public final TextView selfDeliveryText;
  private final NestedScrollView scrollView;
  /**
   * Wraps the ViewStub from slot 33; the stub's view and binding exist only after it is inflated.
   */
  public final ViewStubProxy environmentStub;

  // dirty flags
  private long dirtyFlags = -1;

  public SettingHomeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 34, includedLayouts, sIdMap);
    this.ivAbout = (ImageView) bindings[28];
    this.ivAccount = (ImageView) bindings[30];
    this.ivBizTime = (ImageView) bindings[4];
    this.ivContract = (ImageView) bindings[7];
    this.ivMessage = (ImageView) bindings[20];
    this.ivMessageError = (ImageView) bindings[22];
    this.ivPrinter = (ImageView) bindings[16];
    this.ivPrinterError = (ImageView) bindings[18];
    this.ivProduceTime = (ImageView) bindings[9];
    this.ivReceiverType = (ImageView) bindings[12];
    this.ivSelfDelivery = (ImageView) bindings[24];
    this.ivSelfDeliveryError = (ImageView) bindings[26];
    this.scrollView = (NestedScrollView) bindings[0];
    // Clearing the root tag means bind() works once per inflated root, because a second call sees
    // a null tag and throws.
    this.scrollView.setTag(null);
    this.aboutLayout = (RelativeLayout) bindings[27];
    this.accountLayout = (RelativeLayout) bindings[29];
    this.bizTimeLayout = (RelativeLayout) bindings[2];
    this.contractLayout = (RelativeLayout) bindings[6];
    this.messageLayout = (RelativeLayout) bindings[19];
    this.printerLayout = (RelativeLayout) bindings[14];
    this.produceTimeLayout = (RelativeLayout) bindings[8];
    this.receiverTypeLayout = (RelativeLayout) bindings[11];
    this.selfDeliveryLayout = (RelativeLayout) bindings[23];
    // Slot 33 holds a raw ViewStub, so it is wrapped rather than cast to a view type.
    this.environmentStub = new ViewStubProxy((ViewStub) bindings[33]);
    // Registers this binding as the container, which the proxy uses when the stub inflates.
    this.environmentStub.setContainingBinding(this);
    this.accountText = (TextView) bindings[31];
    this.bizTimeText = (TextView) bindings[5];
    this.bizTimeTitle = (TextView) bindings[3];
    this.logoutText = (TextView) bindings[32];
    this.messageText = (TextView) bindings[21];
    this.pageTitle = (TextView) bindings[1];
    this.printerText = (TextView) bindings[17];
    this.printerTitle = (TextView) bindings[15];
    this.produceTimeText = (TextView) bindings[10];
    this.receiverTypeText = (TextView) bindings[13];
    this.selfDeliveryText = (TextView) bindings[25];
    setRootTag(root);
    // Marks the binding dirty with bit 0x1, replacing the initial -1, and requests a rebind.
    invalidateAll();
    // never runs; only references the Hack class
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // no variables are declared in this layout
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value counts as pending, and 0x1 is the only bit this class sets.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId
  ) {
    // With 0 local fields given to the super constructor, no observable is tracked, so this
    // reports no change.
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // The flags are swapped out under the lock before any work, so an invalidateAll() arriving
      // during the stub pass re-marks the binding instead of being lost.
      this.dirtyFlags = 0;
    }
    // getBinding() stays null until the stub is inflated, so the environment section is rebound
    // only after that; before then this pass only clears the flags.
    if (environmentStub.getBinding() != null) {
      executeBindingsOn(environmentStub.getBinding());
    }
  }
  public static SettingHomeBinding bind(View view, DataBindingComponent bindingComponent) {
    // Checks the root tag before construction, because the constructor clears it. A mismatched
    // view throws a RuntimeException that includes the tag found.
    if (!"layout/merchant_page_setting_home_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SettingHomeBinding(bindingComponent, view);
  }
}
