package com.lanrelio.trippster.fragments;

/**
 * Imports the stored pending file once, then clears it so it is not imported again.
 */
final class PendingImportRunner implements Runnable {
  final PlannerFragment fragment;

  PendingImportRunner(PlannerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.importFile(PlannerFragment.pendingImportFile);
    // If importFile throws, this line is skipped and the pending file stays set.
    PlannerFragment.pendingImportFile = null;
  }
}
