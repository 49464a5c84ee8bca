// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a highlighted value (the plain charts never select one).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
