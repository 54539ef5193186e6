package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of LoginNet's ticketRefresh (/login/refreshTicket): the ticket to refresh, with the
 * common params of BaseParam.
 */
public class TicketRefreshParam extends BaseParam implements Serializable {

    public String ticket;
}
