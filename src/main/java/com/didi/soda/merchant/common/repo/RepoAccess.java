/*
 * Lazily builds one process-wide RepoManager and hands out repos from it. getRepo creates the
 * manager on first use, while findRepo never creates it and returns null until some getRepo call
 * has run. The manager's monitor logs each repo creation and destruction.
 */
package com.didi.soda.merchant.common.repo;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.RepoManager;
import com.didi.sdk.logging.Logger2;

public class RepoAccess {
    /**
     * Volatile so that the double-checked creation in getRepo publishes a fully built manager to
     * other threads.
     */
    static volatile RepoManager repoManager;

    public static <T extends Repo> T getRepo(Class<T> cls) {
        if (repoManager == null) {
            synchronized (RepoAccess.class) {
                if (repoManager == null) {
                    repoManager = new RepoManager.Builder().monitor(new RepoManager.RepoMonitor() {
                        final Logger2 logger = LoggerProvider.getLogger("RepoManager");

                        @Override
                        public void onRepoCreate(Repo repo) {
                            logger.info("%s#onRepoCreate() ", String.valueOf(repo));
                        }

                        @Override
                        public void onRepoDestroy(Repo repo) {
                            logger.info("%s#onRepoDestroy() ", String.valueOf(repo));
                        }
                    }).build();
                }
            }
        }
        return repoManager.getRepo(cls);
    }

    public static <T> T findRepo(Class<T> cls) {
        if (repoManager == null) {
            return null;
        }
        return repoManager.findRepo(cls);
    }
}
