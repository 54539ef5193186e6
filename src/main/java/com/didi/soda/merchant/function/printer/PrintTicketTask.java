/*
 * Builds the bytes for one order's receipt for a Bluetooth printer and reports the outcome to the
 * server. Either buildLocalData lays the receipt out on the device from the ticket detail, or
 * buildServerData decodes ready-made printer instructions sent by the server. Both first check the
 * same preconditions and store the server's ack id in ticketId, which onPrintSuccess later sends
 * back, so a build must run before the success hook. A static list shared by all instances records
 * the order keys that were printed automatically, so the same order is not printed automatically
 * twice. handleError decides from the error code whether a failure is only logged or also
 * announced by voice.
 */
package com.didi.soda.merchant.function.printer;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.model.TicketEntity;
import com.didi.soda.merchant.common.model.TicketInstructionEntity;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.ByteStringParser;
import com.didi.soda.merchant.common.util.ExceptionUtils;
import com.didi.soda.merchant.common.util.MoneyUtils;
import com.didi.soda.merchant.common.util.PhoneUtils;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PrintTicketTask extends BasePrintTask {

    /**
     * Keys from getCategory for orders printed automatically; shared by every task in the process
     * and only added to, never cleared here.
     */
    private static List<String> printedOrders = new ArrayList<>();

    private String orderId;
    private String ticketId;
    private String shopName;
    private boolean manual;


    public PrintTicketTask(int pieces, String orderId, String shopName, boolean isManual) {
        super(pieces);
        this.orderId = orderId;
        this.shopName = shopName;
        this.manual = isManual;
        PrintLogger.info("TicketPrintTaskConstructor ->" + "pieces : " + pieces + " ,orderId : " + orderId
                + " ,isManual : " + isManual + " ,shopName : " + shopName);
    }


    @Override
    public String getCategory() {
        // Key used for duplicate checks, e.g. order "A1" with orderType 2 gives
        // "TicketPrintTask#A1#2". Without an ongoing order it is just "TicketPrintTask#A1", so the
        // same order can yield two different keys over time.
        String category = "TicketPrintTask" + "#" + orderId;
        OrderV2 orderV2 = RepoAccess.getRepo(OrderRepo.class).findOngoingOrder(orderId);
        if (null != orderV2) {
            category += "#" + orderV2.orderType;
        }
        return category;
    }


    /**
     * Throws IllegalStateException to stop the build before any request is made: on an automatic
     * repeat of an already printed key, with no current shop, or with no connected Bluetooth
     * device. Manual prints skip only the repeat check.
     */
    private void checkPrintPreconditions() {
        if (!manual && printedOrders.indexOf(getCategory()) >= 0) {
            throw new IllegalStateException("自动打印场景下，订单(" + orderId + ")已打印过");
        }
        if (RepoAccess.getRepo(MerchantRepo.class).getShop() == null) {
            throw new IllegalStateException("No Current Shop.");
        }
        if (BleManager.getInstance().getConnectedDevice() == null) {
            throw new IllegalStateException("No device connected.");
        }
    }


    /**
     * Fetches the ticket detail with a blocking call and turns it into printer commands through
     * LEPrintData, section by section, in print order.
     */
    @Override
    protected byte[] buildLocalData() {
        checkPrintPreconditions();
        PrintLogger.info("开始执行打印(native) -> getPrinterData -> PrintedOrders -> size : " + printedOrders.size()
                + " ,isManual : " + manual + " ,content : " + printedOrders);

        // 请求服务器获取打印内容
        TicketEntity ticketEntity = RpcServiceManager.getOrderApi().getTicketDetail(orderId, manual ? 1 : 0);

        PrintLogger.info("小票详情 : " + GsonUtil.toJson(ticketEntity));

        // Kept so onPrintSuccess can ack this exact ticket.
        this.ticketId = ticketEntity.ackId;
        LEPrintData printData = new LEPrintData();
        printData.printDividerFeed(0);

        // 标头
        if (ticketEntity.titles != null && ticketEntity.titles.length > 0) {
            String[] titles = ticketEntity.titles;
            for (int i = 0; i < titles.length; i++) {
                String titleLine = titles[i];
                if (!TextUtils.isEmpty(titleLine)) {
                    // Only the element at index 0 is printed as a key/value pair with a fixed
                    // label; if that element is empty, none of the later titles takes its place.
                    if (i == 0) {
                        printData.printKeyValue(titleLine, "示例送餐").feedLines(1);
                    } else {
                        printData.printLine(titleLine, 0, 17, false);
                    }
                }
            }
        }

        // 店铺信息
        if (!TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(ticketEntity.time)) {
            // Shop name and time are printed only as a pair; if either one is empty, both are left
            // out along with the divider.
            printData.printLine(shopName, 0, 0, false)
                    .printLine(ticketEntity.time, 0, 0, false).printDivider();
        }
        if (!TextUtils.isEmpty(ticketEntity.remark)) {
            printData.printText(ticketEntity.remark, 0, 17);
        }


        // 菜单
        List<TicketEntity.Item> items = ticketEntity.items;
        // Template type 1 prints each item with its quantity and formatted total price, e.g.
        // amount 2 gives "x2" and a price column; any other type prints name and quantity only.
        if (items != null && items.size() > 0) {
            for (TicketEntity.Item item : items) {
                if (ticketEntity.templateType == 1) {
                    printData.printRowWithPadding(1, item.name, "x" + item.amount,
                            MoneyUtils.formatAmount(item.totalPrice));
                } else {
                    printData.printRow(1, item.name, "x" + item.amount);
                }
            }
        }

        // 费用明细
        if (ticketEntity.templateType == 1) {
            // The fee breakdown, total, contact block and QR code are all printed only for
            // template type 1.
            List<TicketEntity.Price> prices = ticketEntity.prices;
            if (prices != null && prices.size() > 0) {
                printData.printDivider();
                for (TicketEntity.Price price : prices) {
                    printData.printRow(0, price.name, MoneyUtils.formatAmount(price.amount));
                }
            }
        }

        // 合计
        if (ticketEntity.templateType == 1 && !TextUtils.isEmpty(ticketEntity.totalDisplay)) {
            // The total is formatted with MoneyUtils.formatFen and printed centered together with
            // the server's label text.
            printData.printDivider()
                    .printCenteredPair(ticketEntity.totalDisplay, String.format("%s元",
                            MoneyUtils.formatFen(ticketEntity.totalAmount)));
        }

        // 联系方式
        if (ticketEntity.templateType == 1) {
            if (ticketEntity.customer != null) {
                printData.printDivider()
                        .printPairRight(PhoneUtils.formatPhone(
                                ticketEntity.customer.phone), ticketEntity.customer.name)
                        .printLine(ticketEntity.customer.address, 0, 0, false);
            }

            // 二维码
            if (!TextUtils.isEmpty(ticketEntity.qrcode)) {
                // Prints the QR code from the server's string, passing 12 and 1 to
                // printQrCodeAligned.
                printData.printQrCodeAligned(ticketEntity.qrcode, 12, 1);
            }
        }
        // Feeds two blank lines and prints a lone "." so the end of the receipt clears the printer
        // head before it is torn off.
        printData.feedLines(2).printLine(".", 0, 0, false).breakLine();
        return printData.toBytes();
    }


    @Override
    protected byte[] buildServerData() {
        checkPrintPreconditions();
        PrintLogger.info("开始执行打印(server) -> getPrinterData -> PrintedOrders -> size : " + printedOrders.size()
                + " ,isManual : " + manual + " ,content : " + printedOrders);
        // Stays empty when the server returns nothing or no printData, so the caller gets a
        // zero-length payload instead of an exception.
        byte[] ticketData = new byte[0];

        // 请求服务器获取打印内容

        TicketInstructionEntity ticketInstructionEntity = RpcServiceManager.getOrderApi().getTicketInstruction(orderId,
                manual ? 1 : 0, 0, "", "", shopName);

        // When the response is null, ticketId keeps its earlier value.
        if (ticketInstructionEntity != null) {
            String ticketInstruction = ticketInstructionEntity.printData;
            this.ticketId = ticketInstructionEntity.ackId;
            if (!TextUtils.isEmpty(ticketInstruction)) {
                // printData arrives Base64 encoded without line wraps; it is decoded to text with
                // the platform's default charset.
                ticketInstruction = new String(Base64.decode(ticketInstruction, Base64.NO_WRAP));
                PrintLogger.info("TicketDetailsServer -> " + ticketInstruction);
                // The decoded text is handed to ByteStringParser.parseBytes, and its result is the
                // payload sent to the printer.
                ticketData = ByteStringParser.parseBytes(ticketInstruction);

            }
        }
        return ticketData;
    }


    @Override
    protected void onPrintSuccess() {
        // Only automatic prints are recorded, so manual reprints never block later prints.
        if (!manual) { // 非手动状态
            printedOrders.add(getCategory());
        }
        // Acks the printed ticket on the IO scheduler and does not wait for it; success is ignored
        // and a failure is only logged, so a failed ack does not undo the recorded key.
        RpcServiceManager.getOrderApi().ackTicketPrint(orderId, ticketId, 1)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PrintLogger.info("Ticket Print Ack Failure. Order:" + orderId + ", " + throwable);
                    }
                });
    }


    @Override
    protected void handleError(Exception ex) {
        // The failure is converted to an RPC exception so that its code can select how it is
        // handled.
        SFRpcException sfRpcException = ExceptionUtils.toRpcException(ex);
        PrintLogger.info("Ticket Printer Failure. Order:" + orderId
                + ", ex[" + sfRpcException.getCode() + ", " + sfRpcException.getMessage() + "]");
        // Codes 12001, 12002 and 12005 end here with only the log line above.
        switch (sfRpcException.getCode()) {
            // these error codes are not announced
            case 12001:
            case 12002:
            case 12005:
                break;
            default:
                // Precondition failures from checkPrintPreconditions are logged with a stack trace
                // and never announced.
                if (ex instanceof IllegalStateException) {
                    PrintLogger.info("Ticket Printer Failure. Exception : " + ExceptionUtils.getStackTraceString(ex));
                } else {
                    // Other failures are spoken only when the device repo's auto-open setting is
                    // on.
                    if (RepoAccess.getRepo(LEDeviceRepo.class).isAutoOpen()) {
                        OrderV2 orderV2 = RepoAccess.getRepo(OrderRepo.class).findOngoingOrder(orderId);
                        // Passes 12 and the order's index to the announcer; when the order is no
                        // longer ongoing, the index falls back to 0.
                        TtsAnnouncer.speakWithArgs(12, orderV2 != null ? orderV2.orderIndex : 0);
                    }
                }
        }
    }
}
