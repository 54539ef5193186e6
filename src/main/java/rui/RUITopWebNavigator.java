/*
 * Web-page navigation bar with back, close and title views, an optional right button and a loading
 * progress bar. Inflation binds the title and right button to their own props objects and wires
 * clicks to actions 2000 (back), 2001 (close) and 2002 (right button), all sent without data. Prop
 * 2000 sets the title under key 1000, prop 2001 takes a ButtonData that shows or hides the right
 * button, and prop 2002 sets the progress within a range of 0 to 100.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.didi.nova.rui.widget.R;

import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.util.ObjectUtils;

public class RUITopWebNavigator extends RUIFrameLayout {

    /**
     * The starting progress, also used when a null progress is applied.
     */
    private interface PropDefault {
        Integer PROGRESS = 0;
    }

    private RUIText rightButton;
    private ProgressBar progressBar;
    /**
     * Last applied right-button data; the binding compares against it so an equal value changes
     * nothing.
     */
    private ButtonData buttonData;
    private RUIProps titleProps = RUIProps.create();
    private RUIProps rightButtonProps = RUIProps.create();


    public RUITopWebNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RUITopWebNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public RUITopWebNavigator(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflateViews(context);
        bindProps();
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rui_view_top_web_navigator_view, this, true);

        RUIText backButton = (RUIText) findViewById(R.id.rui_ct_top_web_navigator_back);
        RUIText closeButton = (RUIText) findViewById(R.id.rui_ct_top_web_navigator_close);
        RUIText titleView = (RUIText) findViewById(R.id.rui_t_top_web_navigator_title);
        rightButton = (RUIText) findViewById(R.id.rui_t_top_web_navigator_right_button);
        progressBar = (ProgressBar) findViewById(R.id.rui_pb_top_web_navigator_loading);

        titleProps.bindView(titleView);
        rightButtonProps.bindView(rightButton);
        progressBar.setProgress(PropDefault.PROGRESS);
        // The range is 0 to 100, and ProgressBar clamps values outside it.
        progressBar.setMax(100);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(2000);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(2001);
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(2002);
            }
        });
    }

    private void bindProps() {
        bindProperty(2000, new PropBinding<CharSequence>() {
            @Override
            public void update(CharSequence value) {
                titleProps.put(1000, value);
            }

            @Override
            public CharSequence get() {
                return (CharSequence) titleProps.get(1000);
            }
        });

        bindProperty(2001, new PropBinding<ButtonData>() {
            @Override
            public void update(ButtonData value) {
                // An equal value leaves text and visibility untouched; otherwise the new value
                // replaces the stored one.
                if (!ObjectUtils.isEqual(buttonData, value)) {
                    buttonData = value;
                    if (value != null) {
                        // Only the text is shown, and any non-null ButtonData makes the button
                        // visible, even one whose text is null.
                        rightButtonProps.put(1000, value.mText);
                        rightButton.setVisibility(VISIBLE);
                    } else {
                        rightButton.setVisibility(GONE);
                    }
                }
            }

            @Override
            public ButtonData get() {
                return buttonData;
            }
        });

        bindProperty(2002, new PropBinding<Integer>() {
            @Override
            public void update(Integer value) {
                // A null progress resets the bar; for example, update(null) sets it to 0.
                if (value == null) {
                    value = PropDefault.PROGRESS;
                }

                progressBar.setProgress(value);
            }

            @Override
            public Integer get() {
                // Read back from the bar, so clamping shows: applying 150 returns 100.
                return progressBar.getProgress();
            }
        });
    }

    public static class Style<T extends RUITopWebNavigator> extends RUIFrameLayout.Style<T> {
    }

    /**
     * Equality compares only the text, which drives the skip check in binding 2001.
     */
    public static class ButtonData {
        private String mText;

        private ButtonData() {
        }

        public static ButtonData create() {
            return new ButtonData();
        }

        public ButtonData setText(String text) {
            mText = text;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ButtonData)) {
                return false;
            }

            ButtonData that = (ButtonData) o;
            return ObjectUtils.isEqual(mText, that.mText);
        }
    }
}
