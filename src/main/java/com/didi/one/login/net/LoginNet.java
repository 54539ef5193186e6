package com.didi.one.login.net;

import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.CountryRequseParam;
import com.didi.one.login.model.DriverResetPasswordParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PasswordVerifyParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.SmsVerifyParam;
import com.didi.one.login.model.TicketRefreshParam;
import com.didi.one.login.model.UserWithdrawParam;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.g;
import com.didichuxing.foundation.rpc.annotation.i;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.k;

import java.util.Map;

/**
 * RPC interfaces for the login endpoints. Most methods send their request object under the key
 * "q". CommonService, CaptchaService and XJService send a map under the key "" instead.
 */
public class LoginNet {

    /**
     * These annotation values sit on PassportService only. The other interfaces in this file do
     * not carry them.
     */
    @k(a = 5000L, b = 5000L, c = 5000L)
    public interface PassportService extends RpcService {

        /**
         * Paths are under "/login/v2/", except loginOut, ticketRefresh and getServerCode4Test,
         * which post to "/login/" without v2.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/sms")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchTokenV2(
                @a(a = "q") GetTokenParamV2 param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/smsVerify")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void smsVerify(
                @a(a = "q") SmsVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/captchaverify")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void verifyCaptcha(
                @a(a = "q") CaptchaVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/identityAuth")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void identityAuth4Driver(
                @a(a = "q") IdentityAuthParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/password")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void loginByPassword(
                @a(a = "q") PasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/userWithdraw")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void userWithdraw(
                @a(a = "q") UserWithdrawParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Same PasswordParam as loginByPassword, but posts to "/login/v2/driverPassword".
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/driverPassword")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void loginByPassword4Driver(
                @a(a = "q") PasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * The parameter name says login, but the type is SetPasswordParam. It is sent under "q"
         * like the rest.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/setpassword")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void setPassword(
                @a(a = "q") SetPasswordParam loginWithPasswordParam,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/resetpassword")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void resetpassword(
                @a(a = "q") DriverResetPasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/getpublickey")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchPublicKey(
                @a(a = "q") GetPublicKeyParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/passwordVerify")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void passwordVerify(
                @a(a = "q") PasswordVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Takes a raw map, so the sent keys are whatever the caller puts in it.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/logout")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void loginOut(
                @a(a = "q") Map<String, String> loginET,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/refreshTicket")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void ticketRefresh(
                @a(a = "q") TicketRefreshParam param,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/gatekeeper")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchLoginWay(
                @a(a = "q") GetKeeperParam getKeeperParam,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * fetchCode and fetchCodeNcu pass the signature as its own "sig" entry beside "q",
         * separate from the param object.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/smsMt")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchCode(
                @a(a = "q") GetCodeParam param,
                @a(a = "sig") String sig,
                RpcService.Callback<ResponseInfo> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/smsMtNcu")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchCodeNcu(
                @a(a = "q") GetCodeParam param,
                @a(a = "sig") String sig,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Separate from XJService.fetchServerCode. This one posts a GetServerCode4Test object to
         * "/login/smsgetmo".
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/smsgetmo")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void getServerCode4Test(
                @a(a = "q") GetServerCode4Test param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Same path as fetchCodeNcu, but with a different param type and a Callback of Object.
         * Changing one path leaves the other unchanged.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/smsMtNcu")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void changePhoneNumber(
                @a(a = "q") PostChangePhoneNumber param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);

        /**
         * The three phone-number calls and getCountries take Callback of Object marked
         * ThreadType.MAIN, unlike the ResponseInfo calls.
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/changeCellCheck")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void checkChangePhoneNumber(
                @a(a = "q") PostCheckChangePhoneNumber param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);

        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/v2/changeCell")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void changePhoneNumberVerify(
                @a(a = "q") PostChangePhoneNumberVerify param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);
    }

    /**
     * The interface name stands as spelled. Renaming it means updating every reference.
     */
    public interface CountrySrevice extends RpcService {
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/login/getCountryList")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void getCountries(@a(a = "q") CountryRequseParam param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);
    }

    public interface CaptchaService extends RpcService {

        /**
         * No path annotation here. The response goes through BitmapDeserializer into a
         * BitmapWapper, not a ResponseInfo.
         */
        @com.didichuxing.foundation.net.rpc.http.a.b
        @b(a = BitmapDeserializer.class)
        @i(a = com.didichuxing.foundation.gson.b.class)
        void getCaptcha(
                @g(a = "") Map<String, String> param,
                RpcService.Callback<BitmapDeserializer.BitmapWapper> callback);
    }

    public interface CommonService extends RpcService {

        /**
         * Posts to "/passenger/login" with the whole map under the key "", not "q".
         */
        @e
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/passenger/login")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void login(
                @a(a = "") Map<String, String> param,
                RpcService.Callback<ResponseInfo> callback);
    }

    public interface XJService extends RpcService {

        /**
         * Same method annotation set as getCaptcha, but with a path "/getloginsms" and a
         * ResponseInfo response. The map goes under the key "".
         */
        @com.didichuxing.foundation.net.rpc.http.a.b
        @b(a = com.didichuxing.foundation.gson.a.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/getloginsms")
        @i(a = com.didichuxing.foundation.gson.b.class)
        void fetchServerCode(
                @g(a = "") Map<String, String> param,
                RpcService.Callback<ResponseInfo> callback);
    }

}
