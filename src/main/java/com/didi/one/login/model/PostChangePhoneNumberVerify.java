package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of LoginNet's changePhoneNumberVerify (/login/v2/changeCell): the new phone number
 * and the code sent to it, with the common params of BaseParam.
 */
public class PostChangePhoneNumberVerify extends BaseParam implements Serializable {

    public String cell;
    public String code;
}
