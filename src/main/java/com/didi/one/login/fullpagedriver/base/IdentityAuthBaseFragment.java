/*
 * Base for an identity-check fragment. onAttach keeps the application context, and onCreate reads
 * the auth type and the code from the arguments. A subclass calls bindViews on its view so that
 * the submit button runs the subclass's submit. requestIdentityAuth shows a progress dialog and
 * sends the phone, ID card, code and identityName through LoginStore. On success the reply goes to
 * handleResponse; on failure an error toast is shown instead.
 */
package com.didi.one.login.fullpagedriver.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;

/**
 * Base for the identity check screen: the phone and ID-card inputs and a submit button. The code
 * from the previous screen arrives under "key_identity_code"; requestIdentityAuth sends it with the
 * phone and ID card, and the reply goes to handleResponse.
 */
public abstract class IdentityAuthBaseFragment extends Fragment {

    public enum IdentityAuthType {
        DRIVER
    }

    protected Context appContext;
    protected EditText phoneEdit;
    protected EditText idCardEdit;
    protected IdentityAuthType identityAuthType;
    protected String code;
    /**
     * The identity picked in the identity popup; null until the user picks one.
     */
    protected String identityName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The failure toast uses this application context, not the activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, identityAuthType and code stay null, and the null code is passed on
        // to the request.
        if (arguments != null) {
            identityAuthType = (IdentityAuthType) arguments.getSerializable("key_identity_auth_type");
            code = arguments.getString("key_identity_code");
        }
    }

    /**
     * phoneEdit and idCardEdit stay null until this runs; all three ids must exist in view.
     */
    protected void bindViews(View view, int phoneEditId, int idCardEditId, int submitId) {
        phoneEdit = (EditText) view.findViewById(phoneEditId);
        idCardEdit = (EditText) view.findViewById(idCardEditId);
        view.findViewById(submitId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    protected abstract void submit();

    protected abstract void handleResponse(ResponseInfo responseInfo);

    protected void requestIdentityAuth(String phone, String idCard) {
        LoginLog.log("IdentityAuthBaseFragment requestIdentityAuth");
        // The dialog stays up until one of the two callbacks dismisses it.
        ProgressDialogUtil.show(getActivity(), getString(R.string.one_login_str_checking_please_wait), false);
        IdentityAuthParam param = IdentityAuthParam.createWithSelected(appContext, phone, idCard, code, identityName);
        LoginStore.getInstance().identityAuth(param, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                ProgressDialogUtil.dismiss();
                // The reply can arrive after the fragment has left its activity; handleResponse
                // then runs only while it is added, but the dialog is dismissed either way.
                if (isAdded()) {
                    handleResponse(responseInfo);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ProgressDialogUtil.dismiss();
                ToastHelper.showError(appContext, R.string.one_login_str_auth_failed);
            }
        });
    }
}
