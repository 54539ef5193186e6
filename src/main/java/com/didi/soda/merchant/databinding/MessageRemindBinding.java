/*
 * Binds the message-remind settings page by wiring twelve ids from its layout to typed view
 * fields, so callers can reach the rows, the status texts, the check box and the one-click button
 * without lookups. Construction runs in a fixed order: map the view tree, clear the root tag,
 * attach the binding to the root, then mark everything dirty. The layout has no variables or
 * observed fields, so each rebind only clears the dirty flags.
 */
package com.didi.soda.merchant.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

import rui.RUIButton;

public class MessageRemindBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Maps each layout view id to its slot in the array that mapBindings fills. Slots 1 to 12 come
   * from here and slot 0 is the root, which is why the size passed below is 13.
   */
  private static final SparseIntArray sIdMap = new SparseIntArray();

  static {
    sIdMap.put(R.id.rl_tts_play_cycle, 1);
    sIdMap.put(R.id.tv_tts_play_cycle, 2);
    sIdMap.put(R.id.cb_tts_play_cycle, 3);
    sIdMap.put(R.id.rl_wlan, 4);
    sIdMap.put(R.id.tv_wlan_status, 5);
    sIdMap.put(R.id.rl_notification, 6);
    sIdMap.put(R.id.tv_notification_status, 7);
    sIdMap.put(R.id.rl_lock, 8);
    sIdMap.put(R.id.tv_lock_status, 9);
    sIdMap.put(R.id.rl_back, 10);
    sIdMap.put(R.id.tv_back_status, 11);
    sIdMap.put(R.id.btn_one_click_setting, 12);
  }

  // views
  public final RUIButton oneClickButton;
  public final CheckBox ttsPlayCycleCheckBox;
  public final RelativeLayout backLayout;
  public final RelativeLayout lockLayout;
  public final RelativeLayout notificationLayout;
  public final RelativeLayout ttsPlayCycleLayout;
  public final RelativeLayout wlanLayout;
  public final TextView backStatusText;
  public final TextView lockStatusText;
  public final TextView notificationStatusText;
  public final TextView ttsPlayCycleText;
  public final TextView wlanStatusText;
  private final ScrollView scrollView;

  // dirty flags
  private long dirtyFlags = -1;

  public MessageRemindBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, sIdMap);
    this.oneClickButton = (RUIButton) bindings[12];
    this.ttsPlayCycleCheckBox = (CheckBox) bindings[3];
    this.scrollView = (ScrollView) bindings[0];
    // The root ScrollView sits in slot 0, and this clears its tag, which is the tag bind() checks.
    // A later bind() on the same view no longer sees the layout tag and throws.
    this.scrollView.setTag(null);
    this.backLayout = (RelativeLayout) bindings[10];
    this.lockLayout = (RelativeLayout) bindings[8];
    this.notificationLayout = (RelativeLayout) bindings[6];
    this.ttsPlayCycleLayout = (RelativeLayout) bindings[1];
    this.wlanLayout = (RelativeLayout) bindings[4];
    this.backStatusText = (TextView) bindings[11];
    this.lockStatusText = (TextView) bindings[9];
    this.notificationStatusText = (TextView) bindings[7];
    this.ttsPlayCycleText = (TextView) bindings[2];
    this.wlanStatusText = (TextView) bindings[5];
    setRootTag(root);
    // Replaces the initial -1 with the single dirty bit and requests a rebind, so
    // hasPendingBindings() reports true until executeBindings() runs.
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
    // Writes under the same lock that executeBindings() and hasPendingBindings() take, so a reset
    // cannot interleave with a read-and-clear.
    synchronized (this) {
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

  /**
   * The super constructor is given 0 local fields, so no observable routes a change here, and
   * false means nothing needs rebinding.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId
  ) {
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags in one locked step. With no bound expressions, the clearing is
    // the whole rebind and is what makes hasPendingBindings() turn false.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
  public static MessageRemindBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects any view whose tag is not this layout's root tag, such as a root from another layout
    // or one already bound, with a RuntimeException naming the tag it found.
    if (!"layout/merchant_page_setting_message_remind_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MessageRemindBinding(bindingComponent, view);
  }
}
