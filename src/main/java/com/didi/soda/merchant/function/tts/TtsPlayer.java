/*
 * Plays announcements through the VoicePlayer service as a linked chain of PlayData nodes.
 * buildData makes one unit: a clip node followed by a text node, or a text node alone. speak links
 * playCount of these units end to end and hands the head of the chain to the player in a single
 * play call.
 */
package com.didi.soda.merchant.function.tts;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.service.ServiceProvider;
import com.didi.app.nova.foundation.tts.VoicePlayer;
import com.didi.app.nova.foundation.utils.SingletonHolder;
import com.didi.tts.PlayData;

public class TtsPlayer
{
    private VoicePlayer player;

    com.didi.sdk.logging.Logger2 logger;

    private TtsPlayer()
    {
        logger = LoggerProvider.getLogger("MerchantTTSService");
        player = ServiceProvider.getService(VoicePlayer.class);
    }

    public static TtsPlayer getInstance()
    {
        // Callers go through this accessor, since the constructor is private.
        return SingletonHolder.getInstance(TtsPlayer.class);
    }

    public void speak(int audioSwitch, String content, PlayData.TtsPriority priority, int playCount)
    {
        PlayData data = buildData(audioSwitch, content, priority);
        // playData tracks the tail of the chain, while data stays the head that is played.
        PlayData playData = data;
        // chain the repeats; with a sound clip the next copy follows the text node
        for (int i = 0; i < playCount - 1; i++)
        {
            // A unit with a clip is two nodes long, so the next unit hangs off its text node
            // through next.next. Example: playCount 3 with a clip gives clip, text, clip, text,
            // clip, text; without a clip it gives text, text, text. A playCount of 1 or less skips
            // the loop and plays one unit.
            if (audioSwitch > 0)
            {
                playData.next.next = buildData(audioSwitch, content, priority);
                playData = playData.next.next;
            }
            else
            {
                playData.next = buildData(audioSwitch, content, priority);
                playData = playData.next;
            }
        }

        player.play(data);
        logger.info("speakText: text " + content + ", priority " + priority + ", playCount " + playCount);
    }

    private PlayData buildData(int audioSwitch, String text, PlayData.TtsPriority priority)
    {
        PlayData playData;
        // A positive resource id puts the clip before the text; 0 or -1 gives a text-only node.
        if (audioSwitch > 0)
        {
            playData = new PlayData(audioSwitch, priority);
            playData.next = new PlayData(text, priority);
        }
        else
        {
            playData = new PlayData(text, priority);
        }

        return playData;
    }
}
