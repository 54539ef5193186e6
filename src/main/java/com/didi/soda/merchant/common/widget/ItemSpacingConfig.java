package com.didi.soda.merchant.common.widget;

import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorationConfig;

/**
 * The merchant app's name for a binder's row spacing: left and right margins and the gap between
 * rows (ItemDecorationConfig).
 */
public class ItemSpacingConfig extends ItemDecorationConfig {
}
