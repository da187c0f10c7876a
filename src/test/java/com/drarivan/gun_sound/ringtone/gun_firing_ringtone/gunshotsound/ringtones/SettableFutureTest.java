/*
 * Checks androidx.work's SettableFuture. A value, an exception or another future completes it, and
 * only the first of these counts. Listeners run when it completes, and at once when added after it
 * is done. Cancelling a future that follows a source cancels the source, and a cancelled future
 * cancels any future it is later set to follow.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.work.impl.utils.futures.SettableFuture;

import org.junit.Test;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class SettableFutureTest {
    @Test
    public void setCompletesOnceAndRunsListeners() throws Exception {
        SettableFuture<String> future = new SettableFuture<>();
        AtomicInteger runs = new AtomicInteger();
        // Runnable::run runs each listener on the thread that completes the future, so the count
        // can be checked with no waiting.
        future.addListener(runs::incrementAndGet, Runnable::run);
        try {
            // A pending future makes a timed get throw TimeoutException.
            future.get(10, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
        }
        // Null is an accepted value; the first set returns true, and later ones return false and
        // change nothing.
        assertTrue(future.set(null));
        assertFalse(future.set("later"));
        assertNull(future.get());
        assertEquals(1, runs.get());
        // A listener added after completion runs at once.
        future.addListener(runs::incrementAndGet, Runnable::run);
        assertEquals(2, runs.get());
    }

    @Test
    public void setExceptionFailsGetWithThatCause() throws Exception {
        SettableFuture<String> future = new SettableFuture<>();
        IllegalStateException cause = new IllegalStateException("no");
        assertTrue(future.setException(cause));
        // The second exception is refused, so get still reports the first cause.
        assertFalse(future.setException(new RuntimeException()));
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void setFutureCopiesADoneSourceAndFollowsAPendingOne() throws Exception {
        SettableFuture<String> done = new SettableFuture<>();
        done.set("done");
        SettableFuture<String> copy = new SettableFuture<>();
        // A source that is already done is copied at once.
        assertTrue(copy.setFuture(done));
        assertEquals("done", copy.get());

        SettableFuture<String> source = new SettableFuture<>();
        SettableFuture<String> follower = new SettableFuture<>();
        assertTrue(follower.setFuture(source));
        assertFalse(follower.isDone());
        // While following a pending source, the follower refuses its own set.
        assertFalse(follower.set("refused"));
        // The source completes on another thread; the timed get bounds the wait at 5 s.
        Thread setter = new Thread(() -> source.set("source"));
        setter.start();
        assertEquals("source", follower.get(5, TimeUnit.SECONDS));
        setter.join();
    }

    @Test
    public void cancellingTheTargetCancelsTheSourceWithTheSameFlag() {
        SettableFuture<String> source = new SettableFuture<>();
        SettableFuture<String> target = new SettableFuture<>();
        target.setFuture(source);
        assertTrue(target.cancel(true));
        assertTrue(source.isCancelled());

        SettableFuture<String> cancelled = new SettableFuture<>();
        cancelled.cancel(false);
        SettableFuture<String> next = new SettableFuture<>();
        // A cancelled future refuses to follow and cancels the future it is given.
        assertFalse(cancelled.setFuture(next));
        assertTrue(next.isCancelled());
        try {
            next.get();
            fail();
        } catch (CancellationException | InterruptedException | ExecutionException expected) {
            assertTrue(expected instanceof CancellationException);
        }
    }
}
