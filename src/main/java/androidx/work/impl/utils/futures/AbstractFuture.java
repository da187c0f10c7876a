/*
 * Implements a listenable future whose whole state lives in one volatile field that changes only
 * by compare-and-set, so only the first move out of a pending state (null or a SetFuture) takes
 * effect. The winner calls complete. Complete takes the listener list under the object's lock,
 * sets the list to null, wakes threads blocked in get, and then runs the tasks outside the lock. A
 * listener added after that runs at once on the caller's thread. A SetFuture, when run, copies a
 * followed future's stored state into its owner, unless the owner has already left that
 * placeholder.
 */
package androidx.work.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future whose state is the single field value: null while pending, a SetFuture while it follows
 * another future, and once done the result (NULL for null), a Failure or a Cancellation.
 */
public abstract class AbstractFuture<V> implements ListenableFuture<V> {
    /**
     * Sentinel stored in value for a null result, so that null can keep meaning pending;
     * getDoneValue maps it back to null.
     */
    static final Object NULL = new Object();
    static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    /**
     * Read without locking by isDone, isCancelled and the get methods; written only through
     * ATOMIC_HELPER.casValue, so each transition is atomic.
     */
    volatile Object value;
    /** Listeners still to run; null once the future has completed. Guarded by this. */
    private List<Runnable> listeners = new ArrayList<>();

    static final class AtomicHelper {
        /**
         * The updater needs a volatile field named value of this class, and it fails when the
         * class initialises if that field is renamed or loses volatile.
         */
        private static final AtomicReferenceFieldUpdater<AbstractFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Object.class, "value");

        boolean casValue(AbstractFuture<?> future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    static final class Failure {
        static final Failure FALLBACK_INSTANCE = new Failure(new Throwable("Failure while completing a future"));
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    static final class Cancellation {
        final boolean wasInterrupted;

        Cancellation(boolean wasInterrupted) {
            this.wasInterrupted = wasInterrupted;
        }
    }

    /** Placeholder of an owner that follows a pending future: copies its result when it is done. */
    static final class SetFuture implements Runnable {
        final AbstractFuture<?> owner;
        final ListenableFuture<?> future;

        SetFuture(AbstractFuture<?> owner, ListenableFuture<?> future) {
            this.owner = owner;
            this.future = future;
        }

        @Override
        public void run() {
            // The cheap value == this check skips the swap once the owner has moved on, for
            // example by cancel. The compare-and-set still guards the race between that check and
            // the swap, so complete runs at most once for the owner.
            if (owner.value == this && ATOMIC_HELPER.casValue(owner, this, getFutureValue(future))) {
                complete(owner);
            }
        }
    }

    /** The stored state of a done source future, as this future stores it. */
    static Object getFutureValue(ListenableFuture<?> future) {
        // Returns the raw stored state, so a source's NULL, Failure or Cancellation lands in the
        // owner unchanged.
        return ((AbstractFuture<?>) future).value;
    }

    /** Wakes the waiters of a future that has just been given its state and runs its listeners. */
    static void complete(AbstractFuture<?> future) {
        List<Runnable> toRun;
        // Taking the list and nulling it under the same lock that addListener uses means each task
        // either is in this snapshot or runs directly in addListener, never both and never lost.
        // notifyAll also needs the lock, because get waits on this object.
        synchronized (future) {
            toRun = future.listeners;
            future.listeners = null;
            future.notifyAll();
        }
        // Runs outside the lock, so a listener that blocks or calls back into this future does not
        // hold the monitor against other threads.
        for (Runnable listener : toRun) {
            listener.run();
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Wraps the executor call so that a RuntimeException from execute is printed instead of
        // escaping into complete and skipping the listeners after it.
        Runnable task = () -> {
            try {
                executor.execute(listener);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
        synchronized (this) {
            if (listeners != null) {
                listeners.add(task);
                return;
            }
        }
        // Reached only when listeners was already null, that is, the future is done, so the task
        // runs now on the calling thread.
        task.run();
    }

    @Override
    public boolean isDone() {
        Object state = value;
        // A SetFuture counts as not done, because the owner is still waiting on the followed
        // future.
        return state != null && !(state instanceof SetFuture);
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object state = value;
        // A failed compare-and-set means another thread changed value, so the state is reread.
        // Once it holds a done state, the loop ends and cancel returns false.
        while (state == null || state instanceof SetFuture) {
            if (ATOMIC_HELPER.casValue(this, state, new Cancellation(mayInterruptIfRunning))) {
                complete(this);
                // The followed future is cancelled only after this one is complete, so its later
                // completion cannot overwrite the owner: SetFuture.run finds value != this.
                if (state instanceof SetFuture) {
                    ((SetFuture) state).future.cancel(mayInterruptIfRunning);
                }
                return true;
            }
            state = value;
        }
        return false;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The loop covers spurious wake-ups; complete calls notifyAll after the swap, so
            // isDone is already true when a waiter wakes for it.
            while (!isDone()) {
                wait();
            }
        }
        return getDoneValue(value);
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // An absolute deadline keeps early wake-ups from stretching the total wait. For example, a
        // 2 s timeout with a wake after 0.5 s leaves 1.5 s for the next wait.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!isDone()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return getDoneValue(value);
    }

    @SuppressWarnings("unchecked")
    private V getDoneValue(Object state) throws ExecutionException {
        // A cancelled state throws CancellationException and a failure wraps its cause in
        // ExecutionException; any other state is the result itself.
        if (state instanceof Cancellation) {
            throw new CancellationException("Task was cancelled.");
        }
        if (state instanceof Failure) {
            throw new ExecutionException(((Failure) state).exception);
        }
        return state == NULL ? null : (V) state;
    }
}
