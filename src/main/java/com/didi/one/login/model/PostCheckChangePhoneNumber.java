package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of LoginNet's checkChangePhoneNumber (/login/v2/changeCellCheck): the new phone
 * number to check, with the common params of BaseParam.
 */
public class PostCheckChangePhoneNumber extends BaseParam implements Serializable {

    public String cell;
}
