/*
 * Runnable that calls finishAppTask on its HKVMain_Start owner when it runs, for example from a
 * delayed Handler post.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

class FinishRunnable implements Runnable {
    final HKVMain_Start owner;

    FinishRunnable(HKVMain_Start owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishAppTask();
    }
}
