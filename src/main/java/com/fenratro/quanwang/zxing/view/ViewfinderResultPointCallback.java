package com.fenratro.quanwang.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;

/**
 * This class is meant to be a callback that will catch each {@link ResultPoint} and collect it
 * in the possible result points of the {@link ViewfinderView}.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public final void foundPossibleResultPoint(ResultPoint point) {
    List<ResultPoint> points = viewfinderView.possibleResultPoints;
    // The list is locked on itself, so any other code that touches possibleResultPoints must lock
    // the same object.
    synchronized (points) {
      points.add(point);
      int size = points.size();
      // keep only the 10 most recent points once more than 20 have piled up
      if (size > 20) {
        // Trimming happens only once the size passes 20. At 21 points the first 11 are removed,
        // which leaves the 10 newest.
        points.subList(0, size - 10).clear();
      }
    }
  }

}
