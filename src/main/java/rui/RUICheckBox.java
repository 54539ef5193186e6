/*
 * A CheckBox whose three constructors all call setup, which has an empty body, so the widget
 * behaves as the platform CheckBox.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RUICheckBox extends CheckBox {

    public RUICheckBox(Context context) {
        super(context);
        setup(context);
    }

    public RUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public RUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Shared by every constructor; its body is empty, so it adds no state or behaviour.
     */
    private void setup(Context context){

    }


}
