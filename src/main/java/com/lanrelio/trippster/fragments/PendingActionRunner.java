package com.lanrelio.trippster.fragments;

/**
 * Applies the stored pending selection once, then clears it so it is not applied again.
 */
final class PendingActionRunner implements Runnable {
  final PlannerFragment fragment;

  PendingActionRunner(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.importFile(PlannerFragment.pendingSelection);
    PlannerFragment.pendingSelection = null;
  }
}
