/*
 * Keeps the enabled flag of a MerchantTTSConfig in persistent storage. Reads and writes both go
 * through getConfig. When nothing is stored, getConfig supplies a new config with enabled false.
 * setEnabled then saves the whole config.
 */
package com.didi.soda.merchant.function.tts;

import com.didi.app.nova.skeleton.repo.Repo;

public class MerchantTTSRepo extends Repo<MerchantTTSConfig>
{
    private TTSStorage storage = new TTSStorage();

    public MerchantTTSRepo()
    {

    }

    public void setEnabled(boolean enabled)
    {
        MerchantTTSConfig merchantTTSConfig = getConfig();
        merchantTTSConfig.enabled = enabled;
        storage.setData(merchantTTSConfig);
    }

    public boolean isEnabled()
    {
        return getConfig().enabled;
    }

    private MerchantTTSConfig getConfig()
    {
        // With nothing stored, isEnabled returns false, and setEnabled saves a fresh config
        // carrying the new flag.
        return (storage.getData() == null ? new MerchantTTSConfig() : storage.getData());
    }

    private static class TTSStorage extends com.didi.app.nova.foundation.storage.PersistentStorage<MerchantTTSConfig>
    {
        private TTSStorage()
        {

        }
    }
}
