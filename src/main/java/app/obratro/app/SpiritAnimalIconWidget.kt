/*
 * Fills each home-screen icon widget with a tap target and a picture chosen from shared
 * preferences. When the asset name is "__FILE__", the picture comes from the image file at the
 * stored path. Otherwise it comes from a drawable named by the asset name. The "empty_animal"
 * drawable is used when neither gives a picture.
 */
package app.obratro.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.io.File

class SpiritAnimalIconWidget : HomeWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, preferences: SharedPreferences) {
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_spirit_animal_icon_layout).apply {
                // Makes the widget clickable, opening the given deep link
                val pendingIntent = HomeWidgetLaunchIntent.getActivity(
                    context,
                    Uri.parse("obratro://widget/spirit_animal_icon"),
                )
                setOnClickPendingIntent(R.id.widget_container, pendingIntent)

                val assetName: String =
                    preferences.getString("spiritAnimal_assetName", "empty_animal")
                        ?: "empty_animal"
                val imagePath: String? = preferences.getString("spiritAnimal_imagePath", null)

                // Records whether an earlier step already placed a picture, so each later step
                // only fills a gap.
                var imageSet = false

                // A file that is missing or fails to decode also skips the next step, because
                // "__FILE__" is not looked up as a drawable. It ends on the default, so a deleted
                // image file shows "empty_animal".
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
                    // getIdentifier returns 0 when no drawable has that name, which leaves
                    // imageSet false and falls through to the default below.
                    val resId = context.resources.getIdentifier(assetName, "drawable", context.packageName)
                    if (resId != 0) {
                        setImageViewResource(R.id.widget_picture_icon, resId)
                        imageSet = true
                    }
                }

                // If even the default drawable is missing, no picture is set and the layout's own
                // image view content stays as it is.
                if (!imageSet) {
                    val resId = context.resources.getIdentifier("empty_animal", "drawable", context.packageName)
                    if (resId != 0) {
                        setImageViewResource(R.id.widget_picture_icon, resId)
                    }
                }
            }
            // The built views only take effect on this widget id once they are passed here.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
