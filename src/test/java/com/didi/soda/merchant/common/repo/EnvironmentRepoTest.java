/*
 * Sets the two properties, initialises the repo's storage, and reads back its name and its URLs;
 * the After step clears the properties so later tests see no override.
 */
package com.didi.soda.merchant.common.repo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.swarm.launcher.ServiceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With nothing stored, the "merchant.env" setting picks the first environment; the local one
 * points at the stand-in server named by "merchant.api.url".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvironmentRepoTest {

    @After
    public void clearSettings() {
        // System properties outlive the test, so both are removed afterwards.
        System.clearProperty("merchant.env");
        System.clearProperty("merchant.api.url");
    }

    @Test
    public void settingPicksLocalEnvironmentAtTheStandInServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is registered with ServiceStore before the repo is fetched and
        // initialised.
        ServiceStore.register(Application.class, app);
        System.setProperty("merchant.env", "local");
        System.setProperty("merchant.api.url", "http://127.0.0.1:18999");
        EnvironmentRepo repo = RepoAccess.getRepo(EnvironmentRepo.class);
        // initStorage reads the properties, so they are set before this call.
        repo.initStorage(app);

        assertEquals("local", repo.getEnvName());
        assertEquals("http://127.0.0.1:18999", repo.getBaseUrl());
        // The H5 URL is the base URL with /h5 appended.
        assertEquals("http://127.0.0.1:18999/h5", repo.getH5Url());
    }
}
