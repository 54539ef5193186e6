/*
 * Test-print job that logs a tracking event when created and prints a sample ticket.
 * buildLocalData lays out a fixed sample with LEPrintData. buildServerData asks the order API for
 * ticket instructions using the shop name, Base64-decodes the returned print data and parses it
 * into bytes. It falls back to the local sample when the response is null, its data is empty or
 * the call throws. Success needs no follow-up here.
 */
package com.didi.soda.merchant.function.printer;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.model.TicketInstructionEntity;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.ByteStringParser;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.util.PhoneUtils;

public class TestPrintTask extends BasePrintTask {

    public TestPrintTask(int copies) {
        super(copies);
        MerchantEventTracker.create("soda_b_x_setprinter_testprint_ck")
                .track();
    }

    @Override
    protected byte[] buildLocalData() {
        logger.info("print test data(native)");

        LEPrintData output = new LEPrintData();
        // Calls most LEPrintData layout methods once, with two feed rows before the closing line.
        output.printDividerFeed(0)
                .printKeyValue("88", "")
                .feedLines(1)
                .printLine("", 0, 0, false)
                .printLine("出餐时间： 12月24日 15:30", 0, 0, false)
                .printDivider()
                .printLine("", 0, 17, false)
                .printRowWithPadding(1, "", "", "18.88")
                .printDivider()
                .printRow(0, "", "1")
                .printRow(0, "", "4")
                .printRow(0, "", "-5")
                .printDivider()
                .printCenteredPair("", "")
                .printDivider()
                .printPairRight(PhoneUtils.formatPhone(""), "")
                .printLine("顾客的地址在这里", 0, 0, false)
                .feedLines(2)
                .printLine(".", 0, 0, false);

        return output.toBytes();
    }

    @Override
    protected byte[] buildServerData() {
        logger.info("print test data(server)");
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        // Uses the shop name, or an empty string when no shop is loaded, as the last request
        // argument.
        String sidOrSno = shop != null ? shop.getShopName() : "";
        try {
            TicketInstructionEntity entity = RpcServiceManager.getOrderApi().getTicketInstruction("0", 2, 0, "", "", sidOrSno);
            if (entity != null) {
                logger.info(entity.toString());
                String print_data = entity.printData;
                // Empty printData also falls back to the local sample. The decoded text goes to
                // ByteStringParser to become printer bytes, and a decode or parse failure is
                // caught below and falls back too.
                return (TextUtils.isEmpty(print_data) ?
                        buildLocalData() : ByteStringParser.parseBytes(new String(Base64.decode(print_data, Base64.NO_WRAP))));
            } else {
                logger.info("test data from server is empty");
            }

        } catch (Exception ex) {
            logger.info("get test data from server failed");
        }
        return buildLocalData();
    }

    @Override
    protected void onPrintSuccess() {
    }
}
