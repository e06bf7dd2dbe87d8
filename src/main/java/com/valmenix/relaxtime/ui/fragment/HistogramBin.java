/*
 * Collects values for one time slot, split into three value ranges with a sum and a count for
 * each. computeAverage then sets averageValue to the mean of the range that holds the most values,
 * and compareTo orders bins by startTime.
 */
package com.valmenix.relaxtime.ui.fragment;

final class HistogramBin implements Comparable<HistogramBin> {
  long startTime;
  float averageValue;
  // per value range: below 10, below 25, 25 and above
  float[] sums;
  int[] counts;

  // Sets the average of the range that holds the most values
  static void computeAverage(HistogramBin bin) {
    // A bin with no data keeps its earlier averageValue, which is 0 from the constructor.
    if (bin.hasData()) {
      // Ties go to the lower range: counts {2,2,1} with sums[0] = 12 pick range 0, so the average
      // is 6.0.
      if (bin.counts[0] >= bin.counts[1] && bin.counts[0] >= bin.counts[2]) {
        bin.averageValue = bin.sums[0] / bin.counts[0];
      } else if (bin.counts[1] >= bin.counts[0] && bin.counts[1] >= bin.counts[2]) {
        bin.averageValue = bin.sums[1] / bin.counts[1];
      } else {
        bin.averageValue = bin.sums[2] / bin.counts[2];
      }
    }
  }

  HistogramBin(long startTime) {
    this.startTime = startTime;
    this.averageValue = 0.0F;
    this.sums = new float[3];
    this.counts = new int[3];
  }

  final boolean hasData() {
    return this.counts[0] > 0 || this.counts[1] > 0 || this.counts[2] > 0;
  }

  @Override
  public final int compareTo(HistogramBin other) {
    // The earlier startTime sorts first.
    return (int) (this.startTime - other.startTime);
  }

  static void addValue(HistogramBin bin, float value) {
    // Boundaries: 9.9 goes to range 0, 10 to range 1, and 25 to range 2.
    if (value < 10.0F) {
      bin.sums[0] += value;
      bin.counts[0]++;
    } else if (value < 25.0F) {
      bin.sums[1] += value;
      bin.counts[1]++;
    } else {
      bin.sums[2] += value;
      bin.counts[2]++;
    }
  }
}
