/*
 * Runnable posted after a code input; when run, it asks its tracker to reset the input unless a
 * newer input arrived.
 */
package com.pelnemex.starter;

class DelayedVerify implements Runnable
{
    private final int attempt;
    final LockCodeTracker owner;

    DelayedVerify(LockCodeTracker owner, int attempt)
    {
        this.owner = owner;
        this.attempt = attempt;
    }

    @Override
    public void run()
    {
        owner.verifyIfCurrent(attempt);
    }
}
