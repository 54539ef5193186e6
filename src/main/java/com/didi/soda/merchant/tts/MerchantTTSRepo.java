/*
 * Keeps the merchant text-to-speech switch in persistent storage, reading a stored config and
 * writing it back whole.
 */
package com.didi.soda.merchant.tts;

import com.didi.app.nova.foundation.storage.DataStorage;
import com.didi.app.nova.skeleton.repo.Repo;

public class MerchantTTSRepo extends Repo<MerchantTTSConfig> {

    private TTSStorage storage = new TTSStorage();

    public MerchantTTSRepo() {}

    public void setEnabled(boolean enabled) {
        // Read-modify-write: the current config is loaded and then replaced as a whole, so fields
        // other than enabled are kept.
        MerchantTTSConfig config = loadConfig();
        config.enabled = enabled;
        storage.setData(config);
    }

    public boolean isEnabled() {
        return loadConfig().enabled;
    }

    private MerchantTTSConfig loadConfig() {
        // When nothing is stored yet, a new default config is returned, which reports enabled as
        // false.
        return storage.getData() == null ? new MerchantTTSConfig() : storage.getData();
    }

    private static class TTSStorage extends DataStorage<MerchantTTSConfig> {

        private TTSStorage() {
        }
    }
}
