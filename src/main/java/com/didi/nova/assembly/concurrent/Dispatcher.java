/*
 * Runs work off the main thread through AsyncTask, by default on AsyncTask.THREAD_POOL_EXECUTOR.
 * execute runs a plain Runnable in the background. dispatch runs a DispatchRunnable's onWorkThread
 * in the background and then its onMainThread on the main thread. Each call builds a fresh
 * AsyncTask, because an AsyncTask instance can run only once.
 */
package com.didi.nova.assembly.concurrent;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 异步线程调度，默认使用 AsyncTask 的后台线程池
 */
public class Dispatcher {

    public static Executor getThreadPoolExecutor(){
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static void execute(Runnable runnable){
        execute(getThreadPoolExecutor(),runnable);
    }

    public static void execute(Executor executor, Runnable runnable){
        // AsyncTask requires executeOnExecutor to be called on the main thread, so every execute
        // and dispatch overload must be called from there too.
        new RunnableTask().executeOnExecutor(executor,runnable);
    }

    public static void dispatch(DispatchRunnable runnable){
        dispatch(getThreadPoolExecutor(),runnable);
    }

    public static void dispatch(Executor executor, DispatchRunnable runnable){
        new DispatchTask().executeOnExecutor(executor,runnable);
    }

    private static class RunnableTask extends AsyncTask<Runnable,Void,Void>{

        @Override
        protected Void doInBackground(Runnable... runnable) {
            runnable[0].run();
            return null;
        }
    }

    private static class DispatchTask extends AsyncTask<DispatchRunnable,Void,DispatchRunnable>{

        @Override
        protected DispatchRunnable doInBackground(DispatchRunnable... runnables) {
            runnables[0].onWorkThread();
            return runnables[0];
        }

        @Override
        protected void onPostExecute(DispatchRunnable runnable) {
            // This runs only if doInBackground returned normally and the task was not cancelled;
            // if onWorkThread throws, onMainThread is never called.
            runnable.onMainThread();
        }
    }

    public interface DispatchRunnable{

        public abstract void onWorkThread();

        public abstract void onMainThread();

    }


}
