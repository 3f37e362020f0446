/* Stand-in for the Xiaomi push statistics: the job that sends a bind listener's stat. */
package com.xiaomi.stats;

class b implements Runnable {
    private final BindStateListener listener;

    /** type: the kind of job; sending a stat is the only kind here */
    b(BindStateListener listener, int type) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.sendStat();
    }
}
