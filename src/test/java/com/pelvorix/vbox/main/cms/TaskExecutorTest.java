package com.pelvorix.vbox.main.cms;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void workRunsOnAWorkerAndPostsRunOnTheMainThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> main = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                main.set(Thread.currentThread());
            }
        });
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), main.get());
    }
}
