// Stand-in for MPAndroidChart's BarData: only named by the app's chart data-provider interfaces; no chart here holds it.
package com.github.mikephil.charting.data;

public class BarData {
}
