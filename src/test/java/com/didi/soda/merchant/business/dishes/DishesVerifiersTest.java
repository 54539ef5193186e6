/*
 * Feeds real views to the DishesVerifiers streams and counts what they emit. Two text edits and
 * one click give three values, and after both subscriptions are disposed, further edits and clicks
 * add none. Called with no views, each factory returns null instead of a stream.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.didi.soda.merchant.business.dishes.details.DishesVerifiers;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The details form's verifiers: edits and clicks are reported until disposed; no views, no stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DishesVerifiersTest {

    @Test
    public void editsAndClicksAreReportedUntilDisposed() {
        Application app = RuntimeEnvironment.getApplication();
        EditText name = new EditText(app);
        EditText price = new EditText(app);
        Button add = new Button(app);
        List<Boolean> seen = new ArrayList<>();
        // Both streams put their values into the same list, so its size counts the edits and
        // clicks together.
        Disposable edits = DishesVerifiers.textVerifier(name, price).subscribe(seen::add);
        Disposable clicks = DishesVerifiers.clickVerifier(add).subscribe(seen::add);

        name.setText("宫保鸡丁");
        price.setText("18");
        add.performClick();
        // One value for each of the two setText calls and one for the click, so 3 in total.
        assertEquals(3, seen.size());

        edits.dispose();
        clicks.dispose();
        name.setText("鱼香肉丝");
        add.performClick();
        // Still 3: a disposed subscription no longer reports the rename or the click.
        assertEquals(3, seen.size());
    }

    @Test
    public void noViewsGiveNoStream() {
        // With no views passed, each factory returns null, so callers must check for null before
        // subscribing.
        assertNull(DishesVerifiers.textVerifier());
        assertNull(DishesVerifiers.clickVerifier());
    }
}
