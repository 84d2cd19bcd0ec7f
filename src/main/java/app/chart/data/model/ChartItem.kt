/*
 * One chart point: its label, its BigDecimal value and the text shown with it.
 */
package app.chart.data.model

import java.math.BigDecimal

data class ChartItem(val label: String, val value: BigDecimal, val text: String)
