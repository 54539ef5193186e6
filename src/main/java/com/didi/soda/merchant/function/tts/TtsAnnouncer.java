/*
 * Turns an int type code into a voice announcement. buildAndSpeak picks a raw sound clip, a text
 * and a priority for the code, and marks some codes as eligible for repeating. The announcement is
 * queued only when the resulting text is non-empty. enqueue then hands it to the TtsPlayer
 * singleton, set to play three times when the code is eligible and the MerchantTTSRepo setting is
 * on, and once otherwise. The Application is looked up on every call, since every string is loaded
 * from it.
 */
package com.didi.soda.merchant.function.tts;

import android.app.Application;
import android.content.Context;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.tts.PlayData;

public class TtsAnnouncer
{
    /**
     * For codes that take no arguments. The varargs array passed on is empty, not null, so the
     * cases that read arguments see length 0.
     */
    public static void speak(@MerchantTTSConst.TYPE int type)
    {
        buildAndSpeak(type);
    }

    /**
     * texts carries per-code arguments, read from index 0. Codes 6 and 12 take an Integer order
     * index, and codes 7, 8 and 9 take a String text. Other codes ignore it.
     */
    public static void speakWithArgs(@MerchantTTSConst.TYPE int type, Object... texts)
    {
        buildAndSpeak(type, texts);
    }

    private static void buildAndSpeak(@MerchantTTSConst.TYPE int type, Object... texts)
    {
        // audioSwitch stays -1 for codes without a clip, and TtsPlayer treats any id that is not
        // positive as text only. isAudio marks codes whose announcement may be repeated.
        int audioSwitch = -1;
        boolean isAudio = false;
        String text = null;
        PlayData.TtsPriority priority = null;
        Context context = com.didichuxing.swarm.launcher.toolkit.ServiceLocator.getService(Application.class);
        Logger2 logger = LoggerProvider.getLogger("MerchantTTSHelper");
        // Without the Application no string can be loaded, so nothing is announced.
        if (context == null)
        {
            logger.info("context == null");
            return;
        }

        // Codes with no case here, such as 5, leave text null and are dropped by the empty check
        // below.
        switch (type)
        {
            // opening time reached
            case 1:
                audioSwitch = R.raw.tts_push_open_notify;
                text = context.getString(R.string.merchant_tts_reach_open_time);
                priority = PlayData.TtsPriority.HIGH_PRIORITY;

                isAudio = true;
                break;
            // closing time reached
            case 2:
                audioSwitch = R.raw.tts_push_close_notify;
                text = context.getString(R.string.merchant_tts_reach_close_time);
                priority = PlayData.TtsPriority.HIGH_PRIORITY;

                isAudio = true;
                break;

            // shop opened
            case 3:
                audioSwitch = R.raw.tts_open_shop;
                text = context.getString(R.string.merchant_tts_shop_open);
                priority = PlayData.TtsPriority.NORMAL_PRIORITY;
                break;
            // shop closed
            case 4:
                audioSwitch = R.raw.tts_close_shop;
                text = context.getString(R.string.merchant_tts_shop_close);
                priority = PlayData.TtsPriority.NORMAL_PRIORITY;
                break;

            // new order, optional order index as first argument
            case 6:
                int orderNum = 0;
                if (texts != null && texts.length > 0)
                {
                    // The argument must be an Integer; a boxed value of another type makes this
                    // cast throw ClassCastException.
                    orderNum = (int) texts[0];
                }
                text = context.getString(R.string.merchant_tts_new_order);
                // Example: an argument of 12 selects the format string filled with 12. Zero, a
                // negative value or no argument keeps the plain new-order text.
                if (orderNum > 0)
                {
                    text = context.getString(R.string.merchant_tts_new_order_format_order_index, orderNum);
                }
                audioSwitch = R.raw.tts_new_order;
                priority = PlayData.TtsPriority.HIGH_PRIORITY;

                isAudio = true;
                break;
            // order canceled, text given by the caller
            case 7:
                if (texts != null && texts.length > 0)
                {
                    // If the caller passes no text, text stays null and nothing is played, the
                    // clip included.
                    text = (String) texts[0];
                }
                audioSwitch = R.raw.tts_order_canceled;
                priority = PlayData.TtsPriority.HIGH_PRIORITY;

                isAudio = true;
                break;
            // text given by the caller
            case 8:
                if (texts != null && texts.length > 0)
                {
                    text = (String) texts[0];
                }
                // Codes 8 and 9 differ only in isAudio: 8 is always played once, while 9 may be
                // repeated.
                priority = PlayData.TtsPriority.MIDDLE_PRIORITY;
                break;
            // text given by the caller
            case 9:
                if (texts != null && texts.length > 0)
                {
                    text = (String) texts[0];
                }
                priority = PlayData.TtsPriority.MIDDLE_PRIORITY;

                isAudio = true;
                break;

            // network not connected
            case 10:
                text = context.getString(R.string.merchant_tts_network_not_connected);
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                audioSwitch = R.raw.tts_exception;

                isAudio = true;
                break;
            // printer not connected
            case 11:
                text = context.getString(R.string.merchant_tts_printer_not_connected);
                priority = PlayData.TtsPriority.MIDDLE_PRIORITY;
                audioSwitch = R.raw.tts_exception;

                isAudio = true;
                break;
            // printing failed, optional order index as first argument
            case 12:
                // The switch body shares one scope, so this reuses orderNum from case 6. The same
                // Integer rule and positive-index check apply.
                orderNum = 0;
                if (texts != null && texts.length > 0)
                {
                    orderNum = (int) texts[0];
                }
                text = context.getString(R.string.merchant_tts_print_failed);
                if (orderNum > 0)
                {
                    text = context.getString(R.string.merchant_tts_print_failed_format_order_index, orderNum);
                }
                priority = PlayData.TtsPriority.MIDDLE_PRIORITY;
                audioSwitch = R.raw.tts_exception;

                isAudio = true;
                break;
            // out-push notices
            case 13:
                // Codes 13 to 17 have no clip and leave isAudio false, so each is played once, as
                // text only.
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                text = context.getString(R.string.merchant_tts_out_push_order_canceled);
                break;
            case 14:
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                text = context.getString(R.string.merchant_tts_out_push_order_timeout);
                break;
            case 15:
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                text = context.getString(R.string.merchant_tts_out_push_shop_close);
                break;
            case 16:
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                text = context.getString(R.string.merchant_tts_out_push_shop_open);
                break;
            case 17:
                priority = PlayData.TtsPriority.HIGH_PRIORITY;
                text = context.getString(R.string.merchant_tts_out_push_order_new);
                break;
        }

        // Unknown codes and missing caller text leave text empty here, so they queue nothing.
        if (!StringUtil.isEmpty(text))
        {
            enqueue(isAudio, audioSwitch, text, priority);
        }
    }

    private static void enqueue(boolean isAudio, int audioSwitch, String text, PlayData.TtsPriority priority)
    {
        // Example: code 6 with the setting on gives playCount 3. With the setting off, or for any
        // code with isAudio false, playCount stays 1. The setting is read on every call, so a
        // change applies to the next announcement.
        int playCount = 1;
        if (isAudio && RepoAccess.getRepo(MerchantTTSRepo.class).isEnabled())
        {
            playCount *= 3;
        }

        TtsPlayer.getInstance().speak(audioSwitch, text, priority, playCount);
    }

}
