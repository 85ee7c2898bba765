/*
 * Moves to the last stop in the planner's list. In two-pane mode it selects that stop; otherwise
 * it scrolls the list to it.
 */
package com.lanrelio.trippster.fragments;

final class ScrollToEndRunnable implements Runnable {

    ScrollToEndRunnable(PlannerFragment fragment) {
        planner = fragment;
    }

    final PlannerFragment planner;

    @Override
    public void run() {
        if(planner.twoPane) planner.setSelectedPosition(planner.adapter.
            getCount() - 1); else planner.listView.
                          setSelection(planner.adapter.getCount() - 1);
        planner.listView.refreshDrawableState();
    }

}
