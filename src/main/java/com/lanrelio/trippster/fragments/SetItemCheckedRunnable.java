/*
 * Marks the planner's selectedPosition row as checked in its list view. CheckSelectedRunnable runs
 * it on the UI thread.
 */
package com.lanrelio.trippster.fragments;

final class SetItemCheckedRunnable implements Runnable {

    SetItemCheckedRunnable(CheckSelectedRunnable myTask) {
        task = myTask;
    }

    final CheckSelectedRunnable task;

    @Override
    public void run() {
        task.planner.listView.setItemChecked(
            task.planner.selectedPosition, true);
    }

}
