/*
 * Toast view inflated from a layout that holds a progress bar, an icon image and a content text.
 * Property 2000 sets the icon through its own props and hides the icon when the value is null.
 * Property 2001 stores the content text after inserting line breaks. setShowProgress toggles the
 * progress bar, so initViews must run before applyAttributes.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.didi.nova.rui.widget.R;

import rui.prop.PropBinding;
import rui.prop.RUIProps;

public class RUIToastView extends RUIFrameLayout {

    public static class Style<T extends RUIToastView> extends RUIFrameLayout.Style<T> {
    }

    private ProgressBar progressBar;
    private RUIImage icon;
    /**
     * Starts false, so when the attribute is false or missing, setShowProgress makes no change and
     * the progress bar keeps the visibility given in the layout.
     */
    private boolean showProgress = false;

    /**
     * Field initializers run before the constructor body calls init, so these exist by the time
     * initViews binds them.
     */
    private RUIProps iconProps = RUIProps.create();
    private RUIProps contentProps = RUIProps.create();

    public RUIToastView(Context context) {
        this(context, null);
    }

    public RUIToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initViews(context);

        applyAttributes(context, attrs);

        bindProps();
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.rui_view_toast_view, this, true);

        progressBar = (ProgressBar) findViewById(R.id.pb_toast_loading);
        icon = (RUIImage) findViewById(R.id.rui_i_toast_icon);
        RUIText content = (RUIText) findViewById(R.id.rui_t_toast_content);

        // The icon image and content text are later written through these props under key 1000.
        iconProps.bindView(icon);
        contentProps.bindView(content);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        boolean showProgress = this.showProgress;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUIToastView);
            showProgress = a.getBoolean(R.styleable.RUIToastView_rui_tv_show_progress_bar, showProgress);
            a.recycle();
        }
        setShowProgress(showProgress);
    }

    public void setShowProgress(boolean showProgress) {
        if (this.showProgress != showProgress) {
            this.showProgress = showProgress;
            progressBar.setVisibility(this.showProgress ? VISIBLE : GONE);
        }
    }

    private void bindProps() {
        // icon image
        bindProperty(2000, new PropBinding<RUIImage.ImageLoadData>() {
            @Override
            public void update(RUIImage.ImageLoadData value) {
                iconProps.put(1000, value);

                // Visibility follows the value: a null image hides the icon, and any other value
                // shows it.
                if (value == null) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                }
            }

            @Override
            public RUIImage.ImageLoadData get() {
                return (RUIImage.ImageLoadData) iconProps.get(1000);
            }
        });

        // content text, wrapped every 12 characters
        bindProperty(2001, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {

                // Null or empty text is stored unchanged. Otherwise a newline follows every 12
                // characters, with no break after a final full line. For example, 13 characters
                // give count 1 and a break after the 12th, 24 give 12, a break, then 12, and 25
                // give count 2 with breaks at positions 12 and 25 of the growing builder.
                if (!TextUtils.isEmpty(value)) {
                    int length = value.length();
                    if (length > 12) {
                        length = length - 1;
                        int count = length / 12;

                        StringBuilder stringBuilder = new StringBuilder(value);
                        for (int i = 0; i < count; i++) {
                            try {
                                // Each earlier insert shifts the text by one, so the next break
                                // goes 13 positions further on rather than 12.
                                stringBuilder.insert((i + 1) * 13 - 1, "\n");
                            } catch (Throwable t) {
                                break;
                            }
                        }

                        // The stored value is now a String, and get() returns this wrapped form,
                        // not the text first passed in.
                        value = stringBuilder.toString();
                    }
                }
                contentProps.put(1000, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) contentProps.get(1000);
            }
        });
    }
}
