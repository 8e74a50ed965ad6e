/*
 * Re-posts itself on the adapter's handler every 1000 ms while the adapter's running flag is true,
 * forcing a redraw so each countdown is recomputed.
 */
package com.normenix.reader.ui.adapter;

class CountdownTicker implements Runnable {

    final LimitTimeFreeAdapter adapter;

    CountdownTicker(LimitTimeFreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.running) {
            // tick 1 s
            adapter.handler.postDelayed(this, 1000);
            adapter.notifyDataSetChanged();
        }
    }
}
