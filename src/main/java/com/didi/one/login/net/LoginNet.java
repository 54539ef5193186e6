/*
 * Declares the login network calls as annotated RPC interfaces with no bodies. Each method's
 * annotations give the HTTP verb, request path, serializer, deserializer and the names under which
 * its arguments go into the body. Results return through an RpcService.Callback rather than a
 * return value. PassportService holds the account calls: SMS and password login, captcha, setting
 * and resetting a password, the public key, the ticket, logout and phone-number change. The
 * smaller interfaces cover the country list, the captcha image, a general login and a server-code
 * fetch.
 */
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
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.g;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.k;

import java.util.Map;

/**
 * Holds only nested interfaces and has no fields or methods of its own.
 */
public class LoginNet {

    @k(a = 5000L, b = 5000L, c = 5000L)
    public interface PassportService extends RpcService {

        /**
         * Every call in this interface posts with the same serializer and deserializer pair and,
         * unless noted, puts its one parameter object under the body name q.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/sms")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchTokenV2(
                @BodyParameter("q") GetTokenParamV2 param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * SmsVerifyParam.create builds objects of this body type.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/smsVerify")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void smsVerify(
                @BodyParameter("q") SmsVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/captchaverify")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void verifyCaptcha(
                @BodyParameter("q") CaptchaVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/identityAuth")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void identityAuth4Driver(
                @BodyParameter("q") IdentityAuthParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Shares PasswordParam with loginByPassword4Driver; the two differ only in path.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/password")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void loginByPassword(
                @BodyParameter("q") PasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Takes the object returned by UserWithdrawParam.Builder.build.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/userWithdraw")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void userWithdraw(
                @BodyParameter("q") UserWithdrawParam param,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/driverPassword")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void loginByPassword4Driver(
                @BodyParameter("q") PasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Body type is SetPasswordParam, whose toString leaves the password out.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/setpassword")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void setPassword(
                @BodyParameter("q") SetPasswordParam loginWithPasswordParam,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Takes DriverResetPasswordParam, a different type from the SetPasswordParam that
         * setPassword uses.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/resetpassword")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void resetpassword(
                @BodyParameter("q") DriverResetPasswordParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Its reply type, ResponseInfo, is the one whose getPubkey and getRsakey PublicKeyCallback
         * reads.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/getpublickey")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchPublicKey(
                @BodyParameter("q") GetPublicKeyParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Body type matches what PasswordVerifyModel.verifyPassword builds: phone, encrypted
         * password, rsakey and ticket.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/passwordVerify")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void passwordVerify(
                @BodyParameter("q") PasswordVerifyParam param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * The body is a plain map rather than a BaseParam subclass, so the caller supplies every
         * key; its path, like refreshTicket and smsgetmo, sits outside /login/v2.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/logout")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void loginOut(
                @BodyParameter("q") Map<String, String> loginET,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/refreshTicket")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void ticketRefresh(
                @BodyParameter("q") TicketRefreshParam param,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/gatekeeper")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchLoginWay(
                @BodyParameter("q") GetKeeperParam getKeeperParam,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Two body parameters, q and sig, so the body carries both the parameter object and the
         * sig string.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/smsMt")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchCode(
                @BodyParameter("q") GetCodeParam param,
                @BodyParameter("sig") String sig,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Same shape as fetchCode but a different path, which changePhoneNumber also uses.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/smsMtNcu")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchCodeNcu(
                @BodyParameter("q") GetCodeParam param,
                @BodyParameter("sig") String sig,
                RpcService.Callback<ResponseInfo> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/smsgetmo")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void getServerCode4Test(
                @BodyParameter("q") GetServerCode4Test param,
                RpcService.Callback<ResponseInfo> callback);

        /**
         * Posts to the same path as fetchCodeNcu but without sig; the callback is typed Object, so
         * the caller must cast whatever the deserializer yields.
         */
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/smsMtNcu")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void changePhoneNumber(
                @BodyParameter("q") PostChangePhoneNumber param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/changeCellCheck")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void checkChangePhoneNumber(
                @BodyParameter("q") PostCheckChangePhoneNumber param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/v2/changeCell")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void changePhoneNumberVerify(
                @BodyParameter("q") PostChangePhoneNumberVerify param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);
    }

    public interface CountrySrevice extends RpcService {
        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/login/getCountryList")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void getCountries(@BodyParameter("q") CountryRequseParam param,
                @j(a = ThreadType.MAIN) RpcService.Callback<Object> callback);
    }

    public interface CaptchaService extends RpcService {

        @com.didichuxing.foundation.net.rpc.http.a.b
        @Deserialization(BitmapDeserializer.class)
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void getCaptcha(
                @g(a = "") Map<String, String> param,
                RpcService.Callback<BitmapDeserializer.BitmapWapper> callback);
    }

    /**
     * Posts to /passenger/login, outside the /login tree, with a plain map as the body.
     */
    public interface CommonService extends RpcService {

        @Post
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/passenger/login")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void login(
                @BodyParameter("") Map<String, String> param,
                RpcService.Callback<ResponseInfo> callback);
    }

    public interface XJService extends RpcService {

        @com.didichuxing.foundation.net.rpc.http.a.b
        @Deserialization(com.didichuxing.foundation.gson.a.class)
        @Path("/getloginsms")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        void fetchServerCode(
                @g(a = "") Map<String, String> param,
                RpcService.Callback<ResponseInfo> callback);
    }

}
