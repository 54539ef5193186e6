/*
 * Shows the stored server environment and lets a tester replace it. One of four presets (dev, qa,
 * pre, online) is picked in a radio group, its hosts can be edited in text fields, and passport
 * debug is chosen in a second group. onCreate loads the stored environment and the preset API
 * hosts from EnvironmentRepo. The check handlers swap currentEnvironment and passportDebug, and
 * updateViews copies them into the fields. On submit, saveEnvironment reads the fields back into
 * currentEnvironment and hands it to switchEnvironment.
 */
package com.didi.soda.merchant.business.setting.env;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.model.Environment;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.databinding.PageEnvironmentBinding;

public class EnvironmentActivity extends FragmentActivity implements View.OnClickListener {
    private PageEnvironmentBinding binding;
    /**
     * Starts as the stored environment and is replaced by a freshly built preset whenever a
     * different environment button is checked.
     */
    private Environment currentEnvironment;
    /**
     * Written into the environment on save; set from the preset on an environment change and from
     * the passport group after that.
     */
    private boolean passportDebug;
    private EnvironmentRepo environmentRepo = RepoAccess.getRepo(EnvironmentRepo.class);

    /**
     * API hosts of the four presets, read once in onCreate only to label the radio buttons.
     */
    private String devHost;
    private String qaHost;
    private String preHost;
    private String onlineHost;

    /**
     * An Application is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity from it; an Activity context starts it in its own task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EnvironmentActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.merchant_page_environment);
        binding.btnSubmit.setOnClickListener(this);
        currentEnvironment = environmentRepo.getEnvironment();
        passportDebug = environmentRepo.isDebugEnabled();
        devHost = environmentRepo.buildEnvironment("dev").apiUrl;
        qaHost = environmentRepo.buildEnvironment("qa").apiUrl;
        preHost = environmentRepo.buildEnvironment("pre").apiUrl;
        onlineHost = environmentRepo.buildEnvironment("online").apiUrl;
        // Describes the stored environment, not the selected preset, so this text does not change
        // while the user switches buttons.
        binding.tvInfo.setText(String.format("当前环境信息： %1$s \nApiHost: %2$s \nH5Host: %3$s \nMessageHost: %4$s \nPushHost: %5$s, PushPost: %6$s \nIsPassportDebug: %7$s",
                currentEnvironment.name, currentEnvironment.apiUrl, currentEnvironment.h5ResourceUrl,
                currentEnvironment.messageApiUrl, currentEnvironment.pushHost, currentEnvironment.pushPort, String.valueOf(currentEnvironment.isPassportDebug)));
        // Any unknown name falls through to the online button, e.g. "staging" checks rbOnline.
        switch (environmentRepo.getEnvName()){
            case "dev":
                binding.rbDev.setChecked(true); break;
            case "qa":
                binding.rbQa.setChecked(true); break;
            case "pre":
                binding.rbPre.setChecked(true); break;
            case "online": default:
                binding.rbOnline.setChecked(true); break;
        }
        binding.rbDev.setText(String.format("设置 Dev 环境： %1$s", devHost));
        binding.rbQa.setText(String.format("设置 Qa 环境： %1$s", qaHost));
        binding.rbPre.setText(String.format("设置 Pre 环境： %1$s", preHost));
        binding.rbOnline.setText(String.format("设置 Online 环境： %1$s", onlineHost));

        // Listeners are attached only after the initial checks and updateViews, so setting the
        // starting buttons fires neither handler and the stored values, including edited hosts,
        // stay in the fields.
        updateViews();
        binding.rgEnv.setOnCheckedChangeListener(this::onEnvironmentChecked);
        binding.rgPassport.setOnCheckedChangeListener(this::onPassportDebugChecked);
    }

    /**
     * Builds a fresh preset for the checked button, discarding anything typed into the fields; any
     * id other than the first three selects online.
     */
    final void onEnvironmentChecked(RadioGroup group, int checkedId) {
       if (checkedId == binding.rbDev.getId()) {
            currentEnvironment = environmentRepo.buildEnvironment("dev");
            passportDebug = environmentRepo.buildEnvironment("dev").isPassportDebug;
        } else if (checkedId == binding.rbQa.getId()) {
            currentEnvironment = environmentRepo.buildEnvironment("qa");
            passportDebug = environmentRepo.buildEnvironment("qa").isPassportDebug;
        } else if (checkedId == binding.rbPre.getId()) {
            currentEnvironment = environmentRepo.buildEnvironment("pre");
            passportDebug = environmentRepo.buildEnvironment("pre").isPassportDebug;
        } else {
            currentEnvironment = environmentRepo.buildEnvironment("online");
            passportDebug = environmentRepo.buildEnvironment("online").isPassportDebug;
        }
        binding.etApi.setText(currentEnvironment.apiUrl);
        updateViews();
    }

    /**
     * Only rbPpDebug gives true. This also fires when updateViews checks a passport button after
     * the listeners are attached.
     */
    final void onPassportDebugChecked(RadioGroup group, int checkedId) {
        if (checkedId == binding.rbPpDebug.getId()) {
            passportDebug = true;
        } else {
            passportDebug = false;
        }
    }

    /**
     * Checking a passport button here keeps the passport group in step with the chosen preset.
     */
    private void updateViews() {
        if (passportDebug) {
            binding.rbPpDebug.setChecked(true);
        } else {
            binding.rbPpOnline.setChecked(true);
        }
        binding.etApi.setText(currentEnvironment.apiUrl);
        binding.etH5Host.setText(currentEnvironment.h5ResourceUrl);
        binding.etMessageHost.setText(currentEnvironment.messageApiUrl);
        binding.etPushIp.setText(currentEnvironment.pushHost);
        binding.etPushPort.setText(currentEnvironment.pushPort);
    }

    /**
     * Each field is trimmed and written into currentEnvironment itself, so a blank field is saved
     * as an empty string and the repo receives that same object.
     */
    private void saveEnvironment() {
        currentEnvironment.apiUrl = binding.etApi.getText().toString().trim();
        currentEnvironment.h5ResourceUrl = binding.etH5Host.getText().toString().trim();
        currentEnvironment.messageApiUrl = binding.etMessageHost.getText().toString().trim();
        currentEnvironment.pushHost = binding.etPushIp.getText().toString().trim();
        currentEnvironment.pushPort = binding.etPushPort.getText().toString().trim();
        currentEnvironment.isPassportDebug = passportDebug;

        environmentRepo.switchEnvironment(currentEnvironment);
    }

    @Override
    public void onClick(final View v) {
        if (v == binding.btnSubmit) {
            saveEnvironment();
        }
    }
}
