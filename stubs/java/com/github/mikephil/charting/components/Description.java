// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the description text of a chart (the plain charts write none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
