/*
 * Lazily created process-wide holder of one cached thread pool; excuseThread hands each runnable
 * to it for asynchronous execution.
 */
package cn.garsalix.base.function.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPool {

    /**
     * Cached pool: reuses idle threads and creates new ones without a fixed limit.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return SingletonHolder.instance;
    }

    public void excuseThread(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    private static class SingletonHolder {
        static ThreadPool instance = new ThreadPool();
    }
}
