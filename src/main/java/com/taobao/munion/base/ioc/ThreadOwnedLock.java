package com.taobao.munion.base.ioc;

import android.util.Log;

/**
 * 创建、维护多线程安全锁的辅助类
 */
public final class ThreadOwnedLock {

	/** Indicates if object is currently locked by a thread */
	private volatile boolean locked;
	/** ID of thread that owns this lock */
	private volatile long ownerThreadId;

	/**
	 * The owner calling again returns at once without counting, so a single unlock() releases it.
	 */
	public final synchronized void lock() {
		long threadId = Thread.currentThread().getId();
		if (!locked) {
			ownerThreadId = threadId;
			locked = true;
		} else if (ownerThreadId != threadId) {
			// After a wake-up the lock is tried again. An interrupt returns without the lock being
			// held.
			try {
				// Wait for activity completion
				wait();
				// Attempt locking again
				lock();
			} catch (InterruptedException ex) {
				/* Ignore */
			}
		}
	}

	/** 
	 * Waits for unlock by lock owner if it is locked; if not, returns immediately.
	 * Note that the caller must be the lock owner or undefined behavior may result
	 * @see #awaitUnlock(boolean)
	 */
	public final synchronized void awaitUnlockByOwner() {
		awaitUnlock(true);
	}

	/**
	 * Waits for unlock by any thread if it is locked; if not, returns immediately
	 * @see #awaitUnlockByOwner()
	 * @param restrictToOwner when true, lock is only waited for if current thread owns it.
	 * when false, any lock is waited for. When false, is functionally similar to 
	 * synchronized{}-like semantics, and you'll end up blocking almost always
	 * whether a lock is in place or not.
	 */
	public final synchronized void awaitUnlock(boolean restrictToOwner) {
		long threadId = Thread.currentThread().getId();
		// With restrictToOwner, only the owner waits, so it blocks until another thread calls
		// forceUnlock or unlockIfLocked.
		if (locked && (!restrictToOwner || ownerThreadId == threadId)) {
			try {
				// Wait for activity completion
				wait();
				// Check again whether the lock is still held
				awaitUnlock(restrictToOwner);
			} catch (InterruptedException ex) {
				/* Ignore */
			}
		}
	}

	/**
	 * Releases regardless of owner and wakes every waiter.
	 */
	public final synchronized void forceUnlock() {
		locked = false;
		ownerThreadId = -1;
		notifyAll();
	}

	public final synchronized void unlock() {
		if (locked) {
			// A non-owner's unlock only logs. The lock stays held.
			if (ownerThreadId == Thread.currentThread().getId()) {
				locked = false;
				ownerThreadId = -1;
				notifyAll();
			} else {
				Log.w(getClass().getSimpleName(), "Thread " + Thread.currentThread().getName() + " attempted to unlock but is not lock owner!");
			}
		}
	}

	public final synchronized void unlockIfLocked() {
		if (locked) {
			locked = false;
			ownerThreadId = -1;
			notifyAll();
		}
	}

}
