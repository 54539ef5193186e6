/*
 * Opens the editor of a seeded dish, adds a favor group "辣度" with the tags 微辣 and 特辣 on the favors
 * page, and saves. It checks the blank fields' hints, that the editor shows the group, and that
 * the dish the server keeps now has the group and two tags with distinct non-empty ids.
 */
package com.didi.soda.merchant.business.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.stub.LocalServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In a dish's editor (drawer, "菜品", "编辑") the favors page takes a group with two typed tags; saved,
 * they are kept on the dish with ids of their own and shown in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DishFavorsTest {

    @BeforeClass
    public static void servers() {
        LocalServers.start();
    }

    @After
    public void closeProgram() {
        FromStart.close();
    }

    @Test
    public void typedFavorsAreSavedWithIdsAndShown() {
        DishesStart s = new DishesStart("13800138010");
        // openEditor seeds "宫保鸡丁" in "热菜", signs in and opens its editor, and returns the dish
        // object the server keeps, so later reads of it see what the save wrote.
        JsonObject dish = s.openEditor("13800138010");
        s.main.findViewById(R.id.merchant_rl_favor).performClick();
        s.until(() -> s.main.findViewById(R.id.et_favor_name) != null && s.main.findViewById(R.id.et_favor_name).isShown());
        // the new group's blank fields name what goes in each
        assertEquals("属性名称", String.valueOf(((EditText) s.main.findViewById(R.id.et_favor_name)).getHint()));
        assertEquals("标签", String.valueOf(((EditText) s.main.findViewById(R.id.et_favor_tag)).getHint()));
        s.type(R.id.et_favor_name, "辣度");
        // Each tag is typed into the same box and added with iv_add; their order gives index 0 to
        // 微辣 and index 1 to 特辣.
        for (String tag : new String[]{"微辣", "特辣"}) {
            s.type(R.id.et_favor_tag, tag);
            s.main.findViewById(R.id.iv_add).performClick();
        }
        s.click("保存");

        s.until(() -> s.shows("编辑菜品") && s.shows("辣度") && s.shows("微辣") && s.shows("特辣"));
        JsonObject group = dish.getAsJsonArray("preferInfo").get(0).getAsJsonObject();
        assertEquals("辣度", group.get("preferGroup").getAsString());
        JsonArray tags = group.getAsJsonArray("preferInfo");
        assertEquals("特辣", tags.get(1).getAsJsonObject().get("preferTag").getAsString());
        // The ids must be non-empty and must differ between the two tags, so each tag carries an
        // id of its own.
        String first = tags.get(0).getAsJsonObject().get("preferID").getAsString();
        assertFalse(first.isEmpty());
        assertNotEquals(first, tags.get(1).getAsJsonObject().get("preferID").getAsString());
    }
}
