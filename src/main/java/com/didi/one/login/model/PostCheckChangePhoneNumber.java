package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of the LoginNet call that takes it; it carries the common params of BaseParam.
 */
public class PostCheckChangePhoneNumber extends BaseParam implements Serializable {
}
