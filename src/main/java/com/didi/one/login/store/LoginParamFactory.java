/*
 * Builds the parameter objects for three requests: asking the server for a code, setting a
 * password, and fetching a captcha. buildServerCodeParam gathers app and device identifiers from
 * SystemUtil, DeviceUtil and Build, then signs the fields set so far. After that it adds more
 * device details and values read from the LoginStore singleton, which must already hold the role,
 * login type, version and channel. Each builder ends by calling putFields or setContext on the
 * finished object.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.util.DeviceUtil;
import com.didi.one.login.util.DigestUtil;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

/**
 * 登录参数生成
 */
public class LoginParamFactory {

  /**
   * 请求服务端验证码参数
   */
  public static GetServerCodeParam buildServerCodeParam(Context context, String cell) {
    GetServerCodeParam serverCodeParam = new GetServerCodeParam();
    serverCodeParam.phone = cell;

    serverCodeParam.vcode = SystemUtil.getVersionCode();
    serverCodeParam.deviceid = SystemUtil.getIMEI();
    serverCodeParam.appversion = SystemUtil.getVersionName();
    serverCodeParam.model = Build.MODEL;
    serverCodeParam.os = Build.VERSION.RELEASE;
    serverCodeParam.imei = SystemUtil.getIMEI();
    serverCodeParam.suuid = DeviceUtil.getDeviceId();
    serverCodeParam.channel = SystemUtil.getChannelId();
    serverCodeParam.datatype = 1;
    // cancel is "test" followed by the lowercased MD5 string of suuid joined with a fixed suffix.
    serverCodeParam.cancel = "test" + DigestUtil.md5(serverCodeParam.suuid + "SALT_PLACEHOLDER").toLowerCase();
    serverCodeParam.maptype = "soso";
    serverCodeParam.city_id = "1";

    //计算sign
    serverCodeParam.sig = DigestUtil.signWithSalt(new Gson().toJson(serverCodeParam));

    serverCodeParam.pixels = "1440*2392";
    serverCodeParam.mac = SystemUtil.getMacSerialno();
    serverCodeParam.cpu = SystemUtil.getCPUSerialno();
    serverCodeParam.android_id = DeviceUtil.getAndroidId();
    serverCodeParam.networkType = SystemUtil.getNetworkType();
    // Labels are joined directly to the values: android_id "a", imei "b" and cpu "c" give
    // md5("1_a2_b3_c"), and a null value is joined as the text "null".
    serverCodeParam.uuid = DigestUtil.md5("1_" + serverCodeParam.android_id + "2_" + serverCodeParam.imei
            + "3_" + serverCodeParam.cpu);

    serverCodeParam.role = LoginStore.getInstance().getRole();
    serverCodeParam.source = LoginStore.getInstance().getLoginType();

    serverCodeParam.origin_id = LoginStore.getInstance().getVersion();
    serverCodeParam.client_tag = LoginStore.getInstance().getChannel();

    serverCodeParam.putFields();

    return serverCodeParam;
  }

  /**
   * 生成设置密码参数
   */
  public static SetPasswordParam buildSetPasswordParam(Context context, String cellNum, String password,
                                                       String encryptedPwd, String code, String ticket,
                                                       String appSecretKey) {

    SetPasswordParam setPasswordParam = new SetPasswordParam();
    // appSecretKey is passed to setScene; each setter returns the param so the calls chain.
    setPasswordParam.setCell(cellNum).setPassword(password).setRsakey(encryptedPwd).setCode(code).setTicket(ticket).setScene(appSecretKey);
    return setPasswordParam.setContext(context);
  }

  /**
   * lat and lng arrive as strings and md5deviceId becomes the key; unlike buildServerCodeParam, no
   * signature is computed here.
   */
  public static CaptchaGetParam buildCaptchaParam(Context context, String md5deviceId, String bizType,
                                                  String lat, String lng) {
    CaptchaGetParam captchaGetParam = new CaptchaGetParam();
    captchaGetParam.setAppVersion(SystemUtil.getVersionName());
    captchaGetParam.setImei(SystemUtil.getIMEI());
    captchaGetParam.setSuuid(DeviceUtil.getDeviceId());
    captchaGetParam.setModel(Build.MODEL);
    captchaGetParam.setLat(lat);
    captchaGetParam.setLng(lng);
    captchaGetParam.setKey(md5deviceId);
    captchaGetParam.setBizType(bizType);
    captchaGetParam.setOs(Build.VERSION.RELEASE);
    captchaGetParam.putFields();
    return captchaGetParam;
  }
}
