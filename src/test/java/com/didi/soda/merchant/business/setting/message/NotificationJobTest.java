package com.didi.soda.merchant.business.setting.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.tts.MerchantTTSRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification settings page, hosted as the program hosts it: tapping the repeat-voice switch
 * saves the new state in the voice settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void repeatVoiceSwitchIsSaved() {
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        activity.createHost().addController(new SettingMessageRemindPage());
        shadowOf(Looper.getMainLooper()).idle();
        MerchantTTSRepo voice = RepoAccess.getRepo(MerchantTTSRepo.class);
        boolean before = voice.isEnabled();
        CheckBox repeat = activity.findViewById(R.id.cb_tts_play_cycle);
        assertEquals(before, repeat.isChecked());

        repeat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, voice.isEnabled());

        repeat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, voice.isEnabled());
    }
}
