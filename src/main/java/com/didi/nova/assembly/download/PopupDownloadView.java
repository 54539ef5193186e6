/*
 * Builds the download dialog body inside a popup panel and holds references to its buttons,
 * progress bar, progress text, title and message. It exposes chainable package-private setters the
 * presenter uses to switch between the button row and the progress area. Button clicks are
 * forwarded to a Callback. The text setters ignore null or empty strings, leaving earlier content,
 * and the background setters ignore id 0.
 */
package com.didi.nova.assembly.download;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.base.BasePopupPresenter;
import com.didi.nova.assembly.popup.base.BasePopupView;
import com.didi.nova.assembly.popup.widget.PopupPanel;

public class PopupDownloadView<P extends BasePopupPresenter> extends BasePopupView<P> {
    private Button negativeButton;
    private Button positiveButton;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;
    private RelativeLayout progressLayout;

    private Callback callback;

    public PopupDownloadView() {
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreateView(LayoutInflater inflater, PopupPanel panelView) {
        // Inflates the layout attached to the panel. Every field stays null until this runs, so it
        // must precede onCreate and any setter.
        inflater.inflate(R.layout.nova_download_view, panelView, true);
        negativeButton = (Button) panelView.findViewById(R.id.button_negative);
        positiveButton = (Button) panelView.findViewById(R.id.button_positive);
        progressBar = (ProgressBar) panelView.findViewById(R.id.provider_dialog_progressbar);
        progressTextView = (TextView) panelView.findViewById(R.id.provider_dialog_progressbar_txt);
        titleView = (TextView) panelView.findViewById(R.id.text_title);
        messageView = (TextView) panelView.findViewById(R.id.text_message);
        buttonLayout = (LinearLayout) panelView.findViewById(R.id.provider_btn_layout);
        progressLayout = (RelativeLayout) panelView.findViewById(R.id.provider_dialog_progressbar_layout);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Shows the positive button in its pressed look from the start.
        positiveButton.setPressed(true);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // Relies on setCallback having been called; the presenter does this in its
                // onCreate.
                callback.positive(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                callback.negative(v);
            }
        });
    }

    PopupDownloadView setProgress(int progress) {
        progressBar.setProgress(progress);
        return this;
    }

    /**
     * Non-empty text also makes the progress area visible, so this alone can reveal that area.
     */
    PopupDownloadView setProgressText(String text) {
        if (!TextUtils.isEmpty(text)) {
            progressTextView.setText(text);
            progressLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Hides the bar so the text alone serves as a styled button. Empty text leaves text, bar,
     * color and background unchanged.
     */
    PopupDownloadView setProgressTextStyle(String text, int color, int drawable) {
        if (!TextUtils.isEmpty(text)) {
            progressTextView.setText(text);
            progressBar.setVisibility(View.GONE);
            progressTextView.setTextColor(color);
            progressTextView.setBackgroundResource(drawable);
        }
        return this;
    }

    PopupDownloadView setProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
        return this;
    }

    PopupDownloadView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    PopupDownloadView setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        return this;
    }

    /**
     * The message is parsed as HTML, so markup in the description renders as formatted text.
     */
    PopupDownloadView setHtmlMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        }
        return this;
    }

    /**
     * Non-empty text also reveals the button row, which is why the presenter hides that row
     * afterwards for type 1.
     */
    PopupDownloadView setPositiveText(String text) {
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    PopupDownloadView setNegativeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
            buttonLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    PopupDownloadView setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike the text setters, this applies the value unconditionally.
     */
    PopupDownloadView setButtonLayoutVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        return this;
    }

    PopupDownloadView setProgressLayoutVisibility(int visibility) {
        progressLayout.setVisibility(visibility);
        return this;
    }

    /**
     * The listener goes on the progress text, not the bar, so the text acts as the dialog's
     * button.
     */
    PopupDownloadView setProgressClickListener(View.OnClickListener listener) {
        progressTextView.setOnClickListener(listener);
        return this;
    }

    PopupDownloadView setProgressClickable(boolean clickable) {
        progressTextView.setClickable(clickable);
        return this;
    }

    /**
     * An id of 0 is treated as "no resource" and keeps the current background.
     */
    PopupDownloadView setPositiveBackground(int id) {
        if (id != 0) {
            positiveButton.setBackgroundResource(id);
        }
        return this;
    }

    PopupDownloadView setNegativeBackground(int id) {
        if (id != 0) {
            negativeButton.setBackgroundResource(id);
        }
        return this;
    }


    /**
     * Receives the two button taps; the presenter implements it.
     */
    interface Callback {
        void positive(View view);

        void negative(View view);
    }
}
