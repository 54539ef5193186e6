/*
 * Checks the manual JSON parsers for the order list and its orders: a JSON null answer and an
 * empty order object give empty lists and default values, and a full answer keeps each field it
 * carries.
 */
package com.didi.soda.merchant.business.order.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonNull;

import org.junit.Test;

/** The order list parser (and the order parsers under it) on an empty answer and on a full one. */
public class OrderParsersTest {

    @Test
    public void emptyAnswerGivesEmptyListsAndDefaults() {
        // A JSON null as the whole answer still yields non-null, empty lists.
        OrderListResult result = OrderListResultEntity_JsonManualParser.modelWithJson(JsonNull.INSTANCE);
        assertTrue(result.unconfirmed.isEmpty() && result.highlight.isEmpty() && result.serving.isEmpty());
        assertTrue(result.collectHighlightAndServing().isEmpty());

        OrderV2 order = OrderV2_JsonManualParser.modelWithJson(JsonValueHelper.parseJsonObject("{}"));
        // Missing fields fall back to an empty id and −1 for the index and the expected income.
        assertEquals("", order.orderId);
        assertEquals(-1, order.orderIndex);
        assertEquals(-1L, order.expectedIncome);
        assertTrue(order.itemList.isEmpty() && order.actions.isEmpty());
        assertFalse(order.displayInfo.timerEnabled);
    }

    @Test
    public void fullAnswerKeepsEveryField() {
        String json = "{\"unconfirmed\":[\"9\"],"
                + "\"highlight\":[{\"orderId\":\"7\",\"orderIndex\":3,\"displayStatus\":2,\"isPrinted\":1,"
                + "\"displayInfo\":{\"statusText\":\"Preparing\",\"countDown\":true},"
                + "\"actions\":[{\"text\":\"Meal ready\",\"type\":\"2\"}],"
                + "\"itemList\":[{\"itemName\":\"Noodles\",\"count\":2,\"totalPrice\":3000,\"tags\":[\"hot\"]}],"
                + "\"expectedIncome\":2500}],"
                + "\"serving\":[{\"orderId\":\"8\",\"orderIndex\":4}]}";
        OrderListResult result = OrderListResultEntity_JsonManualParser.modelWithJson(JsonValueHelper.parseJsonObject(json));

        assertEquals("9", result.unconfirmed.get(0));
        OrderV2 order = result.highlight.get(0);
        assertEquals("7", order.orderId);
        assertEquals(3, order.orderIndex);
        // The JSON key isPrinted fills the printed field, and countDown fills
        // displayInfo.timerEnabled.
        assertEquals(1, order.printed);
        assertEquals("Preparing", order.displayInfo.statusText);
        assertTrue(order.displayInfo.timerEnabled);
        assertEquals("2", order.actions.get(0).type);
        assertEquals("Noodles", order.itemList.get(0).itemName);
        // totalPrice is kept as the same long number of cents, with no conversion.
        assertEquals(3000L, order.itemList.get(0).totalPrice);
        assertEquals(2500L, order.expectedIncome);
        // highlight first, then serving
        assertEquals("8", result.collectHighlightAndServing().get(1).orderId);
    }
}
