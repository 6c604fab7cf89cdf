/*
 * Holds one thread pool; createPool must run before getExecutor, which otherwise returns null. The
 * pool keeps 2 core threads, grows to 5, lets extra threads idle for 30 minutes, and queues up to
 * 5 tasks. For example, with 11 long tasks, 2 start at once, 5 wait, 3 more threads open, and the
 * 11th reaches the rejection handler, which blocks the submitting thread on put until a queue slot
 * frees.
 */
package com.renvivex.manage.thread;

import android.annotation.SuppressLint;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理线程池
 */
public class ThreadPoolManager {
    private ThreadPoolExecutor executor = null;

    @SuppressLint("NewApi")
    public void createPool() {
        executor = new ThreadPoolExecutor(2, 5, 30, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(5),
                new NamedThreadFactory(), new RequeueRejectionHandler());
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);

            String threadName = ThreadPoolManager.class.getSimpleName()
                    + counter.addAndGet(1);
            // Names run ThreadPoolManager1, ThreadPoolManager2 and onward, each printed to
            // standard output when its thread is created.
            System.out.println(threadName);

            t.setName(threadName);
            return t;
        }

    }

    // 队列已满时阻塞等待，直到任务重新入队
    private class RequeueRejectionHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable task,
                                      ThreadPoolExecutor executor) {
            try {
                executor.getQueue().put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
