// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData: keeps the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarLineScatterCandleBubbleData<T> {
	private final List<String> xVals;
	private final List<T> dataSets;

	public BarLineScatterCandleBubbleData(List<String> xVals, List<T> dataSets) {
		// No check; MPAndroidChart throws when a set has more entries than x values.
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}
}
