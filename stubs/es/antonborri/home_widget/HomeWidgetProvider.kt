// Stand-in for the home-screen widget plug-in's provider base, which no registry serves: on every
// update it hands the widget the "HomeWidgetPreferences" store that the app writes.
package es.antonborri.home_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.SharedPreferences

abstract class HomeWidgetProvider : AppWidgetProvider() {
    abstract fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, preferences: SharedPreferences)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        onUpdate(context, appWidgetManager, appWidgetIds, context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE))
    }
}
