/*
 * Checks RUI prop binding on real widgets. Binding RUIProps pushes its values into a view, and
 * each later put follows until other props are bound. A navigator builds its right-side buttons
 * from a prop list and reports clicks to its action listener. An action interceptor that returns
 * true keeps the action from the listener.
 */
package rui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rui.prop.RUIProps;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RUIPropsBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void boundPropsFollowEveryPutUntilTheViewTakesOtherProps() {
        // Prop 1000 is shown as the button's text once the props are bound.
        RUIButton button = new RUIButton(context);
        RUIProps first = RUIProps.create().put(1000, "Accept");
        first.bindView(button);
        assertEquals("Accept", button.getText().toString());

        // A put on props that are still bound reaches the view at once.
        first.put(1000, "Accepted");
        assertEquals("Accepted", button.getProp(1000).toString());

        RUIProps second = RUIProps.create().put(1000, "Print");
        // Binding the second props unbinds the first from this button.
        second.bindView(button);
        assertFalse(first.isBoundTo(button));
        // A put on unbound props no longer touches the view, so the text stays "Print".
        first.put(1000, "stale");
        assertEquals("Print", button.getText().toString());
    }

    @Test
    public void navigatorRendersItsButtonsAndReportsTheClickedOne() {
        RUITopBaseNavigator navigator = new RUITopBaseNavigator(context);
        List<Object> clicked = new ArrayList<>();
        // The listener gets the action, the view and varargs data; a right-button click gives
        // action 2000 with data[0] printing as the button's text.
        navigator.setActionListener((action, view, data) -> clicked.add(action + ":" + data[0]));
        // 2000 is the title and 2002 the list of right buttons, here one "Refresh" button.
        navigator.applyProps(RUIProps.create()
                .put(2000, "Orders")
                .put(2002, Arrays.asList(RUITopBaseNavigator.ButtonData.create().setText("Refresh"))));

        assertEquals("Orders", navigator.getProp(2000).toString());
        LinearLayout right = (LinearLayout) navigator.findViewById(com.didi.nova.rui.widget.R.id.ll_top_base_navigator_right_button_container);
        assertEquals(1, right.getChildCount());
        RUIText refresh = (RUIText) right.getChildAt(0);
        assertEquals("Refresh", refresh.getText().toString());
        refresh.performClick();
        assertEquals(Arrays.asList("2000:Refresh"), clicked);
    }

    @Test
    public void anInterceptorThatTakesTheActionKeepsItFromTheListener() {
        RUIButton button = new RUIButton(context);
        List<Integer> heard = new ArrayList<>();
        // The first click, with no interceptor set, reaches the listener.
        button.setActionListener((action, view, data) -> heard.add(action));
        button.performClick();
        // The interceptor returns true for action 1000, so the second click is taken before the
        // listener and heard keeps one entry.
        button.setActionInterceptor((action, view, data) -> action == 1000);
        button.performClick();
        assertEquals(Arrays.asList(1000), heard);
        // A key never put gives null.
        assertTrue(button.getProp(Integer.MAX_VALUE) == null);
    }
}
