/*
 * Gson model pairing an order id, a template number and an ackId with a printData string.
 */
package com.didi.soda.merchant.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * @description 打印指令 Entity
 */
public class TicketInstructionEntity {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("template")
    public int template;

    @SerializedName("ackId")
    public String ackId;

    @SerializedName("printData")
    public String printData;

    /**
     * Prints all four fields and quotes the strings; null fields appear as 'null', and printData
     * is included in full.
     */
    @Override
    public String toString() {
        return "TicketInstructionEntity{" +
                "orderId='" + orderId + '\'' +
                ", template=" + template +
                ", ackId='" + ackId + '\'' +
                ", printData='" + printData + '\'' +
                '}';
    }
}
