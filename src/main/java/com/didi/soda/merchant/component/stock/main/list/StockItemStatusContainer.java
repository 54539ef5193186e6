/*
 * Holds int constants and IntDef annotations for two separate code sets: how a stock row displays
 * its status (1 sold out, 2 on sale, 3 stopped) and which status change is requested (1 to 4). It
 * also holds toast texts for completed changes. The annotations only let lint check arguments.
 * Both sets reuse the values 1 and 2, so nothing at run time tells them apart.
 */
package com.didi.soda.merchant.component.stock.main.list;

import android.support.annotation.IntDef;

import com.didi.hotpatch.Hack;

/**
 * @description: 此类用来定义几种item类型的常量
 */
final class StockItemStatusContainer {

    /**
     * @description: 库存页列表item展示类型，即不同状态
     */
    static class ItemDisPlayType {
        @IntDef({
                ItemDisPlayType.DISPLAY_SOLD_OUT,
                ItemDisPlayType.DISPLAY_SOLD_ON,
                ItemDisPlayType.DISPLAY_SOLD_STOP})
        @interface ITEM_DISPLAY_TYPE {
        }

        /** 售罄 */
        static final int DISPLAY_SOLD_OUT = 1;

        /** 开售 */
        static final int DISPLAY_SOLD_ON = 2;

        /**  停售 */
        static final int DISPLAY_SOLD_STOP = 3;

        ItemDisPlayType() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * The batch menu in StockListView sends REQUEST_SOLD_OUT for its first entry and
     * REQUEST_SOLD_STOP for any other.
     */
    static class ItemRequestType {

        @IntDef({
                ItemRequestType.REQUEST_SOLD_OUT,
                ItemRequestType.REQUEST_SOLD_ON,
                ItemRequestType.REQUEST_SOLD_START,
                ItemRequestType.REQUEST_SOLD_STOP})
        @interface ITEM_REQUEST_TYPE {
        }

        /**
         * 售罄
         */
        static final int REQUEST_SOLD_OUT = 1;

        /**
         * 开售
         */
        static final int REQUEST_SOLD_ON = 2;
        /**
         * 上架
         */
        static final int REQUEST_SOLD_START = 3;


        /**
         * 下架
         */
        static final int REQUEST_SOLD_STOP = 4;

        /**
         * 售罄状态，弹Toast显示内容
         */
        static final String SOLD_OUT_MSG = "售罄成功";

        /**
         * 下架状态，弹Toast显示内容
         */
        static final String SOL_STOP_MSG = "下架成功";

        /**
         * 上架状态，弹Toast显示内容
         */
        static final String SOLD_START_MSG = "上架成功";

        ItemRequestType() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
