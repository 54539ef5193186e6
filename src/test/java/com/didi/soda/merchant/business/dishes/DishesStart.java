package com.didi.soda.merchant.business.dishes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.DishRoutes;
import com.didi.soda.merchant.stub.StubServers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the dishes job tests share: a merchant with one shop whose menu the test puts into the
 * stand-in, signed in from the program's start; then the screen as the merchant sees it.
 */
final class DishesStart {

    final AccountRoutes.ShopRecord shop;
    final DishRoutes dishes;
    MainActivity main;

    /** A new owner phone with its shop "老街小馆"; call LocalServers.start() in @BeforeClass first. */
    DishesStart(String phone) {
        shop = StubServers.api().accounts.addShop(phone, "老街小馆");
        dishes = StubServers.api().dishes;
    }

    /** Signs in from the launcher and closes the notice a shop without business hours shows. */
    MainActivity signIn(String phone) {
        main = FromStart.signIn(phone);
        if (shows("知道了")) {
            FromStart.click(root(), "知道了");
        }
        return main;
    }

    /** Signs in and opens the drawer's "菜品": the stock page. */
    ScopeController openStock(String phone) {
        signIn(phone);
        return FromStart.openFunction(main, "菜品");
    }

    /**
     * Puts a dish with a photo, materials and one spec into "热菜", signs in, opens the stock page
     * and the dish's editor ("编辑"); returns the dish as the stand-in keeps it.
     */
    JsonObject openEditor(String phone) {
        DishRoutes.Category hot = dishes.addCategory(shop.shopId, "热菜");
        JsonObject dish = dishes.menu(shop.shopId).items.get(dishes.addDish(shop.shopId, hot.cateId, "宫保鸡丁", 1800));
        dish.add("images", new Gson().toJsonTree(new String[]{"http://127.0.0.1/img/file/1.img"}));
        dish.addProperty("rawMaterial", "鸡肉、花生");
        dish.add("skuInfo", new JsonParser().parse("[{\"price\":1800,\"boxFee\":100,\"unit\":\"份\","
                + "\"attrInfo\":[{\"attrSoldName\":\"类别\",\"attrSoldValue\":\"无\"}]}]"));
        openStock(phone);
        until(() -> shows("宫保鸡丁"));
        click("编辑");
        until(() -> shows("编辑菜品") && shows("18"));
        return dish;
    }

    /** Taps the title bar's menu icon and the menu's item with this name. */
    void menu(String item) {
        ViewGroup right = main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout);
        right.getChildAt(right.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        FromStart.waitUntil(() -> popup.isShowing() && find(popup.getContentView(), item) != null);
        FromStart.click(popup.getContentView(), item);
    }

    View root() {
        return main.getWindow().getDecorView();
    }

    /**
     * Waits, the main looper's clock moving on (pages post delayed loads), telling on a time-out
     * what the screen, the last toast and the server saw.
     */
    void until(BooleanSupplier condition) {
        try {
            FromStart.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; screen " + texts() + ", toast " + toast()
                    + ", server " + StubServers.api().requestLog());
        }
    }

    /** Lets answers already on their way arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        FromStart.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The text of the last toast, or null. */
    String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> t = FromStart.texts(toast.getView());
        return t.isEmpty() ? null : t.get(0);
    }

    List<String> texts() {
        return FromStart.texts(root());
    }

    boolean shows(String text) {
        return texts().contains(text);
    }

    /** The shown view with this text (the last one drawn, the top dialog's or page's). */
    View view(String text) {
        return find(root(), text);
    }

    /** Taps the shown text as a finger would: the nearest view around it that takes clicks. */
    void click(String text) {
        View v = view(text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + texts());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list row that shows this text (a list hands row taps to its item listener). */
    void clickRow(String text) {
        View v = view(text);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row shows " + text);
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Types into the shown view with this id. */
    void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Types into the last input box shown (the dialog on top). */
    void typeInDialog(String text) {
        List<EditText> boxes = new ArrayList<>();
        edits(root(), boxes);
        boxes.get(boxes.size() - 1).setText(text);
    }

    /** Ticks the check box of the row that shows this text. */
    void check(String text) {
        View v = view(text);
        while (v != null && v.getParent() instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) v.getParent();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof android.widget.CheckBox) {
                    row.getChildAt(i).performClick();
                    return;
                }
            }
            v = row;
        }
        throw new AssertionError("no check box by " + text);
    }

    private static void edits(View v, List<EditText> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
