/*
 * Renders the spirit animal widget: name, description, picture and a tap target, all read from
 * shared preferences. Both onUpdate and onAppWidgetOptionsChanged go through updateWidget, so a
 * resize rebuilds the whole widget rather than only toggling views. The widget's minimum width
 * chooses between a wide arrangement and a narrow one. The wide one has the short title,
 * description and column; the narrow one shows only the other title. The picture falls back from
 * an image file to a named drawable to "empty_animal".
 */
package app.obratro.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.io.File

class SpiritAnimalWidget : HomeWidgetProvider() {
    companion object {
        @JvmStatic
        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int,
            preferences: SharedPreferences
        ) {
            val views = RemoteViews(context.packageName, R.layout.widget_spirit_animal_layout).apply {
                val pendingIntent = HomeWidgetLaunchIntent.getActivity(
                    context,
                    Uri.parse("obratro://widget/spirit_animal")
                )
                setOnClickPendingIntent(R.id.widget_container, pendingIntent)

                // Missing keys fall back to defaults. The elvis repeats each default because
                // getString is typed as nullable.
                val animalName = preferences.getString("spiritAnimal_name", "Lama") ?: "Lama"
                val animalDescription = preferences.getString("spiritAnimal_description", "Your spirit animal") ?: "Your spirit animal"
                val assetName: String = preferences.getString("spiritAnimal_assetName", "empty_animal") ?: "empty_animal"
                val imagePath: String? = preferences.getString("spiritAnimal_imagePath", null)

                // Both title views get the name, and the width check below decides which one is
                // visible.
                setTextViewText(R.id.widget_title_lama, animalName)
                setTextViewText(R.id.widget_title_short, animalName)
                setTextViewText(R.id.widget_description, animalDescription)
                val options = appWidgetManager.getAppWidgetOptions(widgetId)
                // The minimum width is in dp. It reads 0 when the option is absent, which selects
                // the narrow arrangement.
                val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                // For example, minWidth 200 shows the short title, description and column.
                // minWidth 120 hides those and shows only widget_title_lama.
                if (minWidth >= 180) {
                    setViewVisibility(R.id.widget_title_short, View.VISIBLE)
                    setViewVisibility(R.id.widget_title_lama, View.GONE)
                    setViewVisibility(R.id.widget_description, View.VISIBLE)
                    setViewVisibility(R.id.widget_layout_column, View.VISIBLE)
                } else {
                    setViewVisibility(R.id.widget_title_short, View.GONE)
                    setViewVisibility(R.id.widget_title_lama, View.VISIBLE)
                    setViewVisibility(R.id.widget_description, View.GONE)
                    setViewVisibility(R.id.widget_layout_column, View.GONE)
                }
                var imageSet = false

                // A file that is missing or fails to decode skips the drawable lookup below,
                // because "__FILE__" is not looked up as a drawable name. It ends on
                // "empty_animal".
                if (assetName == "__FILE__" && imagePath != null) {
                    try {
                        val imageFile = File(imagePath)
                        if (imageFile.exists()) {
                            val bitmap = BitmapFactory.decodeFile(imagePath)
                            if (bitmap != null) {
                                setImageViewBitmap(R.id.widget_picture_icon, bitmap)
                                imageSet = true
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                if (!imageSet && assetName != "__FILE__") {
                    // A result of 0 means no drawable by that name exists, so the default below is
                    // tried.
                    val resId = context.resources.getIdentifier(assetName, "drawable", context.packageName)
                    if (resId != 0) {
                        setImageViewResource(R.id.widget_picture_icon, resId)
                        imageSet = true
                    }
                }

                if (!imageSet) {
                    val resId = context.resources.getIdentifier("empty_animal", "drawable", context.packageName)
                    if (resId != 0) {
                        setImageViewResource(R.id.widget_picture_icon, resId)
                    }
                }
            }
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    /**
     * Every id is rebuilt with the preferences the provider passes in.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, preferences: SharedPreferences) {
        appWidgetIds.forEach { widgetId ->
            updateWidget(context, appWidgetManager, widgetId, preferences)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // This callback receives no preferences, so the file is opened by name here before the
        // rebuild.
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        updateWidget(context, appWidgetManager, appWidgetId, prefs)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }
}
