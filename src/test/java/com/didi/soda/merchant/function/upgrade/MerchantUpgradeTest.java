/*
 * Builds MerchantUpgradePopup twice from one DownloadEntity, once forced and once optional. Each
 * time it reads the ProgressPopup the popup built, through reflection, to check its buttons and
 * message. hostedScope supplies the page scope the popup needs, taken from a started host
 * activity.
 */
package com.didi.soda.merchant.function.upgrade;

import static org.junit.Assert.assertEquals;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.app.nova.skeleton.TextPage;
import com.didi.upgrade.sdk.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import rui.widget.popup.type.progress.ProgressPopup;

/**
 * The upgrade popup's forced and optional branches (the check and the download run from the
 * program's start in VersionJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantUpgradeTest {

    /**
     * Starts a host activity, attaches a TextPage as its controller and returns that page's scope,
     * so the popup is built against a live page.
     */
    private static PageScope hostedScope() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        TextPage page = new TextPage("about", new ArrayList<>());
        activity.createHost().addController(page);
        return page.getScopeContext();
    }

    @Test
    public void forcedUpgradeOffersNoLaterButtonAndOptionalOneDoes() throws Exception {
        PageScope scope = hostedScope();
        DownloadEntity entity = new DownloadEntity();
        entity.mAppVersion = "9.9.9";
        entity.mDescription = "<b>new</b>";
        entity.isForce = true;
        MerchantUpgradePopup forced = new MerchantUpgradePopup(org.robolectric.RuntimeEnvironment.getApplication(), scope)
                .bindDownloadEntity(entity);
        ProgressPopup config = popupOf(forced);
        assertEquals(1, config.getLeftItems().size());
        assertEquals("马上升级", config.getLeftItems().get(0).label);
        // The description's HTML tags are dropped: <b>new</b> becomes the message new.
        assertEquals("new", config.message);

        // The same entity is reused with only isForce flipped, so the version and description stay
        // the same for both popups.
        entity.isForce = false;
        MerchantUpgradePopup optional = new MerchantUpgradePopup(org.robolectric.RuntimeEnvironment.getApplication(), scope)
                .bindDownloadEntity(entity);
        ProgressPopup optionalConfig = popupOf(optional);
        assertEquals(2, optionalConfig.getLeftItems().size());
        assertEquals("稍后升级", optionalConfig.getLeftItems().get(0).label);
        assertEquals(1, optionalConfig.getRightItems().size());
    }

    private static ProgressPopup popupOf(MerchantUpgradePopup popup) throws Exception {
        // Reads the private popupConfig field. If that field is renamed in the popup,
        // getDeclaredField throws and the test fails.
        java.lang.reflect.Field f = MerchantUpgradePopup.class.getDeclaredField("popupConfig");
        f.setAccessible(true);
        return (ProgressPopup) f.get(popup);
    }
}
