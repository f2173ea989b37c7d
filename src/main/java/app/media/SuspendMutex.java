/*
 * Implements a suspending mutex whose whole state is one volatile field changed only by
 * compare-and-set. That field holds an EmptyWrapper with the unlocked marker or the owner, a
 * LockedQueue of waiters with its owner, or an AtomicDescriptor partway through an update, which
 * any thread that meets it performs before retrying. read acquires the lock: it takes a free lock
 * at once, or else queues a LockContinuation and suspends. write releases it, handing the lock
 * straight to the first waiter that can be resumed, or using UnlockOp to swap an empty queue back
 * to unlocked. toString reports the current owner.
 */
package app.media;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SuspendMutex implements Mutex {
  /**
   * Each state change goes through compareAndSet on this updater, so a change lands only if _state
   * still holds the value that was read.
   */
  public static final AtomicReferenceFieldUpdater stateUpdater;
  volatile Object _state;

  @Override
  public final Object read(Continuation continuation) {
    while(true) {
      Object state = _state;
      if (state instanceof EmptyWrapper) {
        EmptyWrapper wrapper = (EmptyWrapper)state;
        if (wrapper.value == SyncSymbols.UNLOCKED_VALUE) {
          // A failed CAS means another thread changed the state first, so the loop reads it again.
          if (stateUpdater.compareAndSet(this, state, SyncSymbols.LOCKED_EMPTY)) {
            return Unit.INSTANCE;
          }
          continue;
        }
      } else if (!(state instanceof LockedQueue)) {
        // The only other legal state is a descriptor, and the loop helps it finish before
        // retrying.
        if (!(state instanceof AtomicDescriptor)) {
          String message = ("Illegal state " + state).toString();
          throw new IllegalStateException(message);
        }

        ((AtomicDescriptor)state).perform(this);
        continue;
      } else if (((LockedQueue)state).owner == null) {
        String message = "Already locked by null".toString();
        throw new IllegalStateException(message);
      }

      // the lock is held: suspend until a waiter slot gets the lock
      Continuation intercepted = MediaUtils.interceptContinuation(continuation);
      // The cancellable continuation lets write resume the waiter, or lets a cancellation remove
      // it from the queue.
      CancellableContinuationImpl cancellable = DeviceProtocol.unwrapResult(intercepted);
      LockContinuation waiter = new LockContinuation(cancellable);

      while(true) {
        Object current = _state;
        if (current instanceof EmptyWrapper) {
          EmptyWrapper currentWrapper = (EmptyWrapper)current;
          if (currentWrapper.value != SyncSymbols.UNLOCKED_VALUE) {
            // locked without a queue yet: install one that keeps the owner
            Object lockOwner = currentWrapper.value;
            LockedQueue newQueue = new LockedQueue();
            newQueue.owner = lockOwner;
            // The loop repeats only while the state is still this wrapper; if another thread
            // replaced it, the outer loop reads the new state.
            while (!stateUpdater.compareAndSet(this, current, newQueue) && stateUpdater.get(this) == current) {
            }
            continue;
          }

          // The lock was freed in the meantime, so this thread takes it and resumes its caller at
          // once instead of suspending.
          if (stateUpdater.compareAndSet(this, current, SyncSymbols.LOCKED_EMPTY)) {
            Object unit = Unit.INSTANCE;
            CancelHandler2 onCancel = new CancelHandler2(this, null);
            cancellable.resumeImpl(unit, cancellable.resumeMode, onCancel);
            break;
          }
        } else if (current instanceof LockedQueue) {
          LockedQueue queue = (LockedQueue)current;
          if (queue.owner == null) {
            String message = "Already locked by null".toString();
            throw new IllegalStateException(message);
          }

          // addNext is retried until it accepts the waiter into the queue.
          while (!queue.getPrevious().addNext(waiter, queue)) {
          }

          // The queued waiter is kept if this queue is still the state, or if an unlocker already
          // claimed it (the CAS fails), because it will then be resumed. If the queue was replaced
          // and this CAS succeeds, this thread has marked the node taken and no unlocker will
          // resume it, so a fresh waiter is built and the state is read again.
          if (_state == current || !LockWaiter.takenUpdater.compareAndSet(waiter, 0, 1)) {
            cancellable.invokeOnCancellation(new RemoveNodeOnCancel(waiter));
            break;
          }

          waiter = new LockContinuation(cancellable);
        } else {
          if (!(current instanceof AtomicDescriptor)) {
            String message = ("Illegal state " + current).toString();
            throw new IllegalStateException(message);
          }

          ((AtomicDescriptor)current).perform(this);
        }
      }

      // COROUTINE_SUSPENDED means the caller is still waiting; any other result means it was
      // already resumed, so Unit is returned.
      Object result = cancellable.getResult();
      SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
      if (result != suspended) {
        result = Unit.INSTANCE;
      }

      if (result == suspended) {
        return result;
      }

      return Unit.INSTANCE;
    }
  }

  @Override
  public final void write(Object owner) {
    while(true) {
      Object state = _state;
      if (state instanceof EmptyWrapper) {
        EmptyWrapper wrapper = (EmptyWrapper)state;
        if (owner == null) {
          if (wrapper.value == SyncSymbols.UNLOCKED_VALUE) {
            throw new IllegalStateException(("Mutex is not locked").toString());
          }
        } else if (wrapper.value != owner) {
          String message = ("Mutex is locked by " + wrapper.value + " but expected " + owner).toString();
          throw new IllegalStateException(message);
        }

        // For an uncontended unlock the state swaps back to UNLOCKED_EMPTY, and the loop retries
        // if the CAS fails.
        if (stateUpdater.compareAndSet(this, state, SyncSymbols.UNLOCKED_EMPTY)) {
          return;
        }
      } else if (state instanceof AtomicDescriptor) {
        ((AtomicDescriptor)state).perform(this);
      } else {
        if (state instanceof LockedQueue) {
          if (owner != null) {
            LockedQueue lockedQueue = (LockedQueue)state;
            if (lockedQueue.owner != owner) {
              String message = ("Mutex is locked by " + lockedQueue.owner + " but expected " + owner).toString();
              throw new IllegalStateException(message);
            }
          }

          LockedQueue queue = (LockedQueue)state;
          BaseTask first;
          // take the first waiter off the queue, helping removals in progress
          while(true) {
            first = (BaseTask)queue.getNext();
            if (first == queue) {
              first = null;
              break;
            }
            // remove() claims the node. If it fails, another thread is removing that node, so this
            // loop helps finish that removal and reads the next node again.
            if (first.remove()) {
              break;
            }
            ((RemovedRef)first.getNext()).node.helpRemove();
          }

          // With no waiters, UnlockOp is published as the state and performed; the write finishes
          // only when perform returns null, and any other outcome retries.
          if (first == null) {
            AtomicStateOp<SuspendMutex> unlockOp = new UnlockOp(queue);
            if (stateUpdater.compareAndSet(this, state, unlockOp)) {
              if (unlockOp.perform(this) == null) {
                return;
              }
            }
            continue;
          }

          LockWaiter waiter = (LockWaiter)first;
          // On hand-off the lock never becomes free. The resumed waiter becomes owner, and a null
          // token is stored as NULL_OWNER so the queue keeps a non-null owner.
          if (waiter.tryResume()) {
            Object token = waiter.token;
            Object newOwner = token;
            if (token == null) {
              newOwner = SyncSymbols.NULL_OWNER;
            }

            queue.owner = newOwner;
            waiter.resume();
            return;
          }
          // tryResume failed because the waiter was cancelled or already taken, so the loop moves
          // on to the next node.
          continue;
        }

        String message = ("Illegal state " + state).toString();
        throw new IllegalStateException(message);
      }
    }
  }

  @Override
  public final String toString() {
    // The loop repeats only to help a pending descriptor finish; otherwise it prints the owner of
    // the wrapper or queue as Mutex[owner].
    while(true) {
      Object state = _state;
      StringBuilder builder;
      Object owner;
      if (state instanceof EmptyWrapper) {
        builder = new StringBuilder();
        String prefix = "Mutex[";
        StringBuilder text = builder.append(prefix);
        owner = ((EmptyWrapper)state).value;
        text = text.append(owner);
        String suffix = "]";
        return text.append(suffix).toString();
      }

      if (state instanceof AtomicDescriptor) {
        ((AtomicDescriptor)state).perform(this);
      } else {
        if (state instanceof LockedQueue) {
          builder = new StringBuilder();
          String prefix = "Mutex[";
          StringBuilder text = builder.append(prefix);
          owner = ((LockedQueue)state).owner;
          text = text.append(owner);
          String suffix = "]";
          return text.append(suffix).toString();
        }

        String message = ("Illegal state " + state).toString();
        throw new IllegalStateException(message);
      }
    }
  }

  static {
    stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SuspendMutex.class, Object.class, "_state");
  }

  /**
   * Sentinel of the waiter list while the mutex is held, with owner set to the current holder's
   * token.
   */
  public static final class LockedQueue extends SentinelNode {
    public volatile Object owner;

    @Override
    public final String toString() {
      StringBuilder builder = new StringBuilder();
      String part = "LockedQueue[";
      StringBuilder text = builder.append(part);
      Object currentOwner = owner;
      text = text.append(currentOwner);
      part = "]";
      return text.append(part).toString();
    }
  }

  /**
   * Queue node for one waiting locker. isTaken goes from 0 to 1 at most once, through tryResume on
   * the unlocking side or through read on the locking side, and whichever side wins that CAS
   * decides what happens to the node. token is null for every waiter, so a hand-off records
   * NULL_OWNER.
   */
  public abstract class LockWaiter extends BaseTask implements Disposable2 {
    public static final AtomicIntegerFieldUpdater takenUpdater;
    private volatile int isTaken = 0;
    public final Object token = null;

    public abstract boolean tryResume();

    public abstract void resume();

    static {
      takenUpdater = AtomicIntegerFieldUpdater.newUpdater(LockWaiter.class, "isTaken");
    }
  }

  public final class LockContinuation extends LockWaiter {
    public final FrameConsumer<Unit> continuation;

    @Override
    public final boolean tryResume() {
      // The node is claimed before the resume attempt. A non-null result from tryResumeWith counts
      // as success, and write then calls resume to complete it.
      if (takenUpdater.compareAndSet(this, 0, 1)) {
        Unit unit = Unit.INSTANCE;
        SuspendMutex mutex = SuspendMutex.this;
        // If the resumed locker is cancelled, the handler releases the lock again through write.
        CancelHandler onCancel = new CancelHandler(mutex, this);
        return this.continuation.tryResumeWith(unit, onCancel) != null;
      } else {
        return false;
      }
    }

    @Override
    public final void resume() {
      this.continuation.completeResume();
    }

    @Override
    public final String toString() {
      StringBuilder builder = new StringBuilder();
      String part = "LockCont[";
      StringBuilder text = builder.append(part).append(this.token);
      part = ", ";
      text = text.append(part).append(this.continuation);
      part = "] for ";
      StringBuilder result = text.append(part);
      SuspendMutex mutex = SuspendMutex.this;
      return result.append(mutex).toString();
    }

    public LockContinuation(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
    }

    final class CancelHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {
      final SuspendMutex mutex;
      final LockContinuation lock;

      public CancelHandler(SuspendMutex mutex, LockContinuation lock) {
        super(1);
        this.mutex = mutex;
        this.lock = lock;
      }

      @Override
      public Object invoke(Object error) {
        invoke((Throwable) error);
        return Unit.INSTANCE;
      }

      /**
       * The release passes the waiter's token, which is null, so write skips the owner check.
       */
      public final void invoke(Throwable error) {
        SuspendMutex mutex = this.mutex;
        Object token = lock.token;
        mutex.write(token);
      }
    }
  }

  /**
   * Two-step unlock used when the queue looks empty: prepare checks the queue again, and complete
   * installs either the unlocked state or the queue.
   */
  public static final class UnlockOp extends AtomicStateOp {
    public final LockedQueue queue;

    public UnlockOp(LockedQueue queue) {
      this.queue = queue;
    }

    @Override
    public final void complete(Object affected, Object failure) {
      SuspendMutex mutex = (SuspendMutex)affected;
      Object update;
      if (failure == null) {
        update = SyncSymbols.UNLOCKED_EMPTY;
      } else {
        update = queue;
      }

      AtomicReferenceFieldUpdater updater = SuspendMutex.stateUpdater;

      boolean updated;
      do {
        // The state is replaced only while it still holds this op, so an outcome already installed
        // by a helping thread is not overwritten.
        updated = updater.compareAndSet(mutex, this, update);
        if (updated) {
          break;
        }
      } while(updater.get(mutex) == this);

    }

    @Override
    public final FailedValue prepare(Object affected) {
      SuspendMutex mutex = (SuspendMutex)affected;
      LockedQueue waiters = queue;
      Object next = waiters.getNext();
      boolean empty = next == waiters;
      // A waiter that arrived after the op was published makes the queue non-empty and yields
      // REMOVE_PREPARED. In complete, a null failure unlocks the mutex and a non-null failure puts
      // the queue back.
      return !empty ? SyncSymbols.REMOVE_PREPARED : null;
    }
  }
}
