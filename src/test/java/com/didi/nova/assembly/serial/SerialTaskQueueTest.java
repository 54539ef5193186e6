package com.didi.nova.assembly.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerialTaskQueueTest {

    private final List<String> log = new ArrayList<>();

    private class Step extends SerialTask {
        private final String name;
        private final String category;

        Step(String name, String category) {
            this.name = name;
            this.category = category;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public void onWorkThread() {
            synchronized (log) {
                log.add("work " + name);
            }
        }

        @Override
        public void onMainThread() {
            log.add("done " + name);
        }

        @Override
        public void onCancel() {
            log.add("cancel " + name);
        }
    }

    private void runUntil(int entries) throws InterruptedException {
        for (int i = 0; i < 500 && log.size() < entries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void runsInOrderAndReplacesOrDiscardsByCategory() throws InterruptedException {
        SerialTaskQueue queue = new SerialTaskQueue();
        queue.append(new Step("a", "load"), SerialTaskQueue.AppendMode.Normal);
        queue.append(new Step("b", "list"), SerialTaskQueue.AppendMode.Normal);
        // b is still waiting behind a: Replace drops it, Discard turns the next one away
        queue.append(new Step("c", "list"), SerialTaskQueue.AppendMode.Replace);
        queue.append(new Step("d", "list"), SerialTaskQueue.AppendMode.Discard);
        // a is running: only DiscardStrict looks at it
        queue.append(new Step("e", "load"), SerialTaskQueue.AppendMode.DiscardStrict);
        runUntil(7);

        assertEquals(Arrays.asList("cancel b", "cancel d", "cancel e", "work a", "done a", "work c", "done c"), log);
    }

    @Test
    public void cancellingARunningTaskSkipsItsMainThreadPart() throws InterruptedException {
        SerialTaskQueue queue = new SerialTaskQueue();
        queue.append(new Step("a", "x"), SerialTaskQueue.AppendMode.Normal).cancel();
        queue.append(new Step("b", "y"), SerialTaskQueue.AppendMode.Normal);
        runUntil(3);
        runUntil(4 - (log.contains("work a") ? 0 : 1));

        // a's background part may or may not have started before the cancel; its main-thread part never runs
        assertTrue(log.contains("cancel a"));
        assertFalse(log.contains("done a"));
        assertEquals(Arrays.asList("work b", "done b"), log.subList(log.size() - 2, log.size()));
    }
}
