package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of LoginNet's changePhoneNumber (/login/v2/smsMtNcu): the new phone number that
 * the code is sent to, with the common params of BaseParam.
 */
public class PostChangePhoneNumber extends BaseParam implements Serializable {

    public String cell;
}
