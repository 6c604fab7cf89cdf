// Stand-in for MPAndroidChart's CandleData: only named by the app's chart data-provider interfaces; no chart here holds it.
package com.github.mikephil.charting.data;

public class CandleData {
}
