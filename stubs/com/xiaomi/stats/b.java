/* Stand-in for the Xiaomi push statistics: the job that sends a bind listener's stat. */
package com.xiaomi.stats;

class b implements Runnable {
    private final BindStateListener listener;
    private final int type;

    b(BindStateListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        listener.sendStat();
    }
}
