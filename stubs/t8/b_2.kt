// Stand-in for the home-screen widget plug-in's provider base, which no registry serves: on every
// update it hands the widget the "HomeWidgetPreferences" store that the app writes.
package t8

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.SharedPreferences

abstract class b_2 : AppWidgetProvider() {
    abstract fun a(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, preferences: SharedPreferences)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        a(context, appWidgetManager, appWidgetIds, context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE))
    }
}
