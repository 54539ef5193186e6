package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Request body of LoginNet's getCountries (/login/getCountryList): only the common params of
 * BaseParam.
 */
public class CountryRequseParam extends BaseParam implements Serializable {
}
