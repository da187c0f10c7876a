/*
 * Completes a future from outside, with a value, a failure or another future. Each setter succeeds
 * only if it compare-and-swaps the state from null, so the first caller wins and later calls
 * return false. On success complete(this) runs the completion work. setFuture may instead install
 * a SetFuture placeholder that is registered as a listener on the source future.
 */
package androidx.work.impl.utils.futures;

import java.util.Objects;

import com.google.common.util.concurrent.ListenableFuture;

public final class SettableFuture<V> extends AbstractFuture<V> {
    public final boolean setException(Throwable throwable) {
        // requireNonNull rejects a null throwable before any state is touched.
        Failure fail = new Failure(Objects.requireNonNull(throwable));
        if (ATOMIC_HELPER.casValue(this, null, fail)) {
            complete(this);
            return true;
        }
        return false;
    }

    public final boolean setFuture(ListenableFuture<? extends V> future) {
        // Throws NullPointerException on a null future before this future's state is read.
        future.getClass();
        Object obj = this.value;
        if (obj == null) {
            AbstractFuture abstractFuture = (AbstractFuture) future;
            // A source that has already finished is copied directly, so no listener is needed.
            if (abstractFuture.isDone()) {
                Object body = getFutureValue(future);
                if (!ATOMIC_HELPER.casValue(this, null, body)) {
                    return false;
                }
                complete(this);
                return true;
            }
            SetFuture listener = new SetFuture(this, future);
            // Once installed, the placeholder makes the value non-null, so any later set call on
            // this future fails.
            if (ATOMIC_HELPER.casValue(this, null, listener)) {
                try {
                    DirectExecutor executor = DirectExecutor.INSTANCE;
                    abstractFuture.addListener(listener, executor);
                } catch (Throwable error) {
                    Failure failure;
                    try {
                        failure = new Failure(error);
                    } catch (Throwable ignored) {
                        failure = Failure.FALLBACK_INSTANCE;
                    }
                    ATOMIC_HELPER.casValue(this, listener, failure);
                }
                return true;
            }
            obj = this.value;
        }
        // A cancelled future passes the cancellation on to the source, including whether it was
        // interrupted.
        if (obj instanceof Cancellation) {
            ((AbstractFuture) future).cancel(((Cancellation) obj).wasInterrupted);
        }
        return false;
    }

    public final boolean set(V value) {
        // Null is stored as the NULL sentinel, because null in the value slot means the future is
        // not yet set.
        if (value == null) {
            value = (V) NULL;
        }
        if (ATOMIC_HELPER.casValue(this, null, value)) {
            complete(this);
            return true;
        }
        return false;
    }
}
