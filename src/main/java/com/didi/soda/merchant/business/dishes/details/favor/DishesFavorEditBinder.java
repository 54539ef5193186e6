/*
 * Binds each FavorInfo to an editable row with a group-name field, a tag input with an add icon, a
 * selected-tag layout and a delete icon. create inflates the row once, and the holder sets up its
 * input filters and the add-icon state a single time. bind runs on every reuse: it loads the
 * item's name and tags, then reattaches listeners that capture the current item. Every user action
 * is passed to an abstract hook that a subclass implements.
 */
package com.didi.soda.merchant.business.dishes.details.favor;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.FavorInfo;
import com.didi.soda.merchant.business.dishes.common.widget.FavorSelectedTagLayout;

/**
 * 修改菜加料的binder
 */
public abstract class DishesFavorEditBinder extends ItemBinder<FavorInfo, DishesFavorEditBinder.FavorViewHolder> {

    @Override
    public FavorViewHolder create(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.merchant_item_stock_favor_edit, container, false);
        FavorViewHolder holder = new FavorViewHolder(itemView);

        return holder;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bind(final FavorViewHolder holder, final FavorInfo item) {
        // The watcher from the previous bind must come off before setText, or loading this item's
        // name would fire it and report a change against the previously bound FavorInfo.
        if (holder.mNameWatcher != null) {
            holder.mETFavorName.removeTextChangedListener(holder.mNameWatcher);
        }
        holder.mETFavorName.setText(item.getFavorGroupName());
        holder.mVSelectedTag.setTags(item.getFavorTags());
        // The tag layout is hidden when the item has no tags, whether the list is null or empty,
        // so an empty row shows no tag area.
        if (item.getFavorTags() == null || item.getFavorTags().isEmpty()) {
            ViewUtils.hide(holder.mVSelectedTag);
        } else {
            ViewUtils.show(holder.mVSelectedTag);
        }

        holder.mETFavorName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onNameInputFocusedListener(holder.mETFavorName);
                }
            }
        });
        // A new watcher is made per bind so it captures this item, and it is stored on the holder
        // so the next bind can remove it.
        holder.mNameWatcher = new TextWatcher() {
            //保存旧的输入内容
            String preInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                preInput = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a real change to the trimmed text is reported. For example, editing "Spicy"
                // to "Spicy2" calls onNameInputChangedListener(item, "Spicy", "Spicy2"), while an
                // edit that leaves the trimmed text the same reports nothing.
                if (!s.toString().trim().equals(preInput)) {
                    onNameInputChangedListener(item, preInput, s.toString().trim());
                }
            }
        };
        holder.mETFavorName.addTextChangedListener(holder.mNameWatcher);

        holder.mIVDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClickListener(item);
            }
        });

        holder.mETFavorTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // This passes the name as currently typed in the field, not the name stored on
                    // the item.
                    onTagInputFocusedListener(holder.mETFavorName.getText().toString().trim(), holder.mVSelectedTag);
                }
            }
        });

        holder.mIVAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add icon is enabled only while the tag field is non-empty (see
                // restrictViews). Clearing the field here also disables the icon again through
                // that watcher. The layout's onAdded callback then forwards the new tag.
                FavorInfo.FavorTag tag = new FavorInfo.FavorTag();
                tag.setTagName(holder.mETFavorTag.getText().toString().trim());
                holder.mETFavorTag.setText("");
                holder.mVSelectedTag.addTag(tag);
            }
        });

        holder.mVSelectedTag.setOnTagChangedListener(new FavorSelectedTagLayout.OnTagChangedListener() {
            @Override
            public void onDeleted(FavorInfo.FavorTag tag) {
                // The layout is hidden once its last tag is removed, and onAdded below shows it
                // again, keeping visibility in step with the tag count.
                if (holder.mVSelectedTag.getChildCount() == 0){
                    ViewUtils.hide( holder.mVSelectedTag);
                }
                onTagDeletedClickListener(item, tag);
            }

            @Override
            public void onAdded(FavorInfo.FavorTag tag) {
                if (ViewUtils.isHidden(holder.mVSelectedTag)) {
                    ViewUtils.show(holder.mVSelectedTag);
                }
                onTagAddedListener(item, tag);
            }
        });
    }

    /**
     * The hooks are package-private and abstract, so only a subclass in this package can implement
     * them.
     */
    abstract void onDeleteClickListener(FavorInfo favorInfo);

    abstract void onTagAddedListener(FavorInfo favorInfo, FavorInfo.FavorTag favorTag);

    abstract void onTagDeletedClickListener(FavorInfo favorInfo, FavorInfo.FavorTag favorTag);

    abstract void onTagInputFocusedListener(String favorName, FavorSelectedTagLayout favorTagLayout);

    abstract void onNameInputFocusedListener(EditText etName);

    abstract void onNameInputChangedListener(FavorInfo favorInfo, String preInput, String currentInput);

    @Override
    public Class<FavorInfo> bindDataType() {
        return FavorInfo.class;
    }

    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    DishesFavorEditBinder(ItemDecorator binderAdapter) {
        super(binderAdapter);
    }

    static final class FavorViewHolder extends ItemViewHolder<FavorInfo> {
        private EditText mETFavorName;
        private ImageView mIVDelete;
        private EditText mETFavorTag;
        private ImageView mIVAddTag;
        private FavorSelectedTagLayout mVSelectedTag;
        /**
         * This holds the name watcher attached by the last bind, or null before the first bind.
         */
        private TextWatcher mNameWatcher;

        FavorViewHolder(View itemView) {
            super(itemView);
            mETFavorName = (EditText) findViewById(R.id.et_favor_name);
            mIVDelete = (ImageView) findViewById(R.id.iv_delete);
            mETFavorTag = (EditText) findViewById(R.id.et_favor_tag);
            mIVAddTag = (ImageView) findViewById(R.id.iv_add);
            mVSelectedTag = (FavorSelectedTagLayout) findViewById(R.id.v_selected_tag);
            restrictViews();
        }

        /**
         * The filter drops the whole insertion if any character in it is whitespace, so typing or
         * pasting "ab c" inserts nothing. Returning null accepts the text unchanged.
         */
        private static class BlankInputFilter implements InputFilter {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (char c : (source.toString()).toCharArray()) {
                    if (Character.isWhitespace(c)) {
                        return "";
                    }
                }
                return null;
            }
        }

        /**
         * Both fields reject whitespace and are capped at 10 characters. The add icon starts
         * disabled because the tag field starts empty.
         */
        private void restrictViews() {
            mETFavorName.setFilters(new InputFilter[]{new BlankInputFilter(), new InputFilter.LengthFilter(
                    10)});
            mETFavorTag.setFilters(new InputFilter[]{new BlankInputFilter(), new InputFilter.LengthFilter(
                    10)});
            mIVAddTag.setClickable(false);
            mIVAddTag.setEnabled(false);
            // This watcher lives for the holder's whole lifetime, unlike the name watcher, because
            // it touches only the holder's own views and no bound item.
            mETFavorTag.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().isEmpty()) {
                        mIVAddTag.setClickable(false);
                        mIVAddTag.setEnabled(false);
                    } else {
                        mIVAddTag.setClickable(true);
                        mIVAddTag.setEnabled(true);
                    }
                }
            });
        }
    }
}
