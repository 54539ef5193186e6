/*
 * Logging hook for the TTS code. Its default instance writes to Log.d, or forwards to a delegate
 * logger when one has been set.
 */
package com.didi.tts;

import android.util.Log;

import com.didi.hotpatch.Hack;

public interface TtsLogger {

    void log(String tag ,String message);

    static final TtsLogger DEFAULT_LOGGER = new TtsLogger() {

        private TtsLogger mLogger;

        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public void setLogger(TtsLogger logger) {
            mLogger = logger;
        }

        @Override
        public void log(String tag,String message) {
            if(mLogger == null){
                Log.d(tag,message);
            } else {
                mLogger.log(tag,message);
            }
        }};
    /**
     * Interface fields are implicitly static and final, so begin runs once when the interface is
     * initialised and begun is always true.
     */
    boolean begun = begin();

    static boolean begin(){
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
        return true;
    }
}
