/*
 * Shows a bottom-anchored dialog that lists two fixed identity choices and reports the tapped one
 * to a listener. The caller sets the title and the listener before showing it. onCreateView
 * inflates the layout, applies the title, builds the item list and hands that list to
 * IdentityAdapter, which renders each item's label centered. onStart then styles the window with a
 * transparent background, the popup animation, full display width, a dimmed backdrop and bottom
 * gravity. Tapping an item dismisses the dialog before passing that item to the listener, while
 * the title bar's left action only dismisses.
 */
package com.didi.one.login.fullpagedriver;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.view.CommonPopupTitleBar;

import java.util.ArrayList;
import java.util.List;

public class IdentitySelectorPopup extends DialogFragment {

    /**
     * Read only once, in onCreateView, so setTitle must be called before the view is created; a
     * later call does not update the bar.
     */
    private String title;
    private CommonPopupTitleBar titleBar;
    private ListView listView;

    /**
     * The same list instance backs the adapter and the click listener, so a clicked row position
     * is a direct index into this list.
     */
    private List<IdentityItem> identities;

    /**
     * May stay null, in which case an item tap just dismisses the dialog.
     */
    private IdentityChooseListener chooseListener;

    public IdentitySelectorPopup() {
        // hotpatch class-loading hook, never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.one_login_layout_v_popup, container, false);

        titleBar = (CommonPopupTitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setLeft(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        identities = buildIdentityItems();

        listView = (ListView) contentView.findViewById(R.id.lv_content_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdentitySelectorPopup.this.dismiss();
                // Indexing by position is valid because the adapter was built over this same
                // identities list, e.g. position 1 is the second entry.
                IdentityItem item = identities.get(position);
                if (item != null && chooseListener != null) {
                    chooseListener.onChooseIdentity(item);
                }

            }
        });

        IdentityAdapter adapter = new IdentityAdapter(getActivity(), identities);
        listView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is styled in onStart rather than onCreateView; the null check skips all
        // styling if the dialog has no window.
        Window window = getDialog().getWindow();

        if (window != null) {
            // Make background transparent
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Popup animation
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.windowAnimations = R.style.one_login_style_popup_anim_style;

            // Make popup width as metric width
            DisplayMetrics metric = new DisplayMetrics();
            // The width comes from the activity's default display, so the popup spans the full
            // screen width in pixels while its height wraps the list.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            window.setLayout(metric.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Attributes are fetched again after setLayout so the width and height it just set are
            // written back with the dim and gravity changes.
            windowParams = window.getAttributes();
            windowParams.dimAmount = 0.4f;
            // dimAmount has effect only with FLAG_DIM_BEHIND set, so both are needed for the 0.4
            // backdrop.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowParams.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog are ignored; it closes through the title bar's left action or
        // an item tap.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds a fresh list on each call with two entries in fixed order: "taxi" with role 0, then
     * "gulfstream" with role 2. iconId is left at 0.
     */
    private List<IdentityItem> buildIdentityItems() {
        List<IdentityItem> items = new ArrayList<>();

        IdentityItem itemTaxi = new IdentityItem();
        itemTaxi.name = "taxi";
        itemTaxi.label = "出租车";
        itemTaxi.role = 0;

        IdentityItem itemGulfstream = new IdentityItem();
        itemGulfstream.name = "gulfstream";
        itemGulfstream.label = "专车/快车等";
        itemGulfstream.role = 2;

        items.add(itemTaxi);
        items.add(itemGulfstream);

        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChooseListener(IdentityChooseListener listener) {
        this.chooseListener = listener;
    }

    public static class IdentityAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<IdentityItem> data;

        public IdentityAdapter(Context context, List<IdentityItem> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public IdentityItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers must identify rows by position, as the click
            // listener does.
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, which skips inflating and
            // looking up the views again.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.one_login_layout_v_popup_list_item, parent, false);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            IdentityItem item = getItem(position);

            if (item != null) {
                // The cast requires ll_root to sit directly inside a FrameLayout in the item
                // layout; otherwise it throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.contentView.getLayoutParams();
                params.gravity = Gravity.CENTER;
                holder.contentView.setLayoutParams(params);
                holder.textView.setText(item.label);
            }

            return contentView;
        }

        static class ViewHolder {
            LinearLayout contentView;
            ImageView imageView;
            TextView textView;
            TextView minContextView;

            ViewHolder(View contentView) {
                this.contentView = (LinearLayout) contentView.findViewById(R.id.ll_root);
                imageView = (ImageView) contentView.findViewById(R.id.iv_icon);
                textView = (TextView) contentView.findViewById(R.id.tv_content);
                minContextView = (TextView) contentView.findViewById(R.id.tv_min_content);
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }
        }
    }

    /**
     * label is the text shown in the list; name and role are what the chooser's listener reads
     * back after a tap.
     */
    public static class IdentityItem {
        public String name;
        public String label;
        public int role;

        public int iconId;

        public IdentityItem() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public interface IdentityChooseListener {
        void onChooseIdentity(IdentityItem item);
    }
}
