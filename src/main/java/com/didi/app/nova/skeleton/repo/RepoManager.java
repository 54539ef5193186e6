package com.didi.app.nova.skeleton.repo;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes and keeps one repo of each class (through its no-argument constructor) and tells a
 * monitor when one is made.
 */
public class RepoManager {

    private final Map<Class<?>, Repo> repos = new HashMap<>();
    private final RepoMonitor monitor;

    private RepoManager(Builder builder) {
        this.monitor = builder.monitor;
    }

    /**
     * The repo of this class, made on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Repo> T getRepo(Class<T> cls) {
        Repo repo = repos.get(cls);
        if (repo == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                repo = constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create repo " + cls.getName(), e);
            }
            repos.put(cls, repo);
            repo.performCreate();
            if (monitor != null) {
                monitor.onRepoCreate(repo);
            }
        }
        return (T) repo;
    }

    /**
     * The repo of this class if it was made already, else null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findRepo(Class<T> cls) {
        return (T) repos.get(cls);
    }

    public interface RepoMonitor {
        void onRepoCreate(Repo repo);

        void onRepoDestroy(Repo repo);
    }

    public static class Builder {
        private RepoMonitor monitor;

        public Builder monitor(RepoMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public RepoManager build() {
            return new RepoManager(this);
        }
    }
}
