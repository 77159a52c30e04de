/*
 * Drives the spirit-animal home-screen widgets through Robolectric's AppWidgetManager shadow. Each
 * test writes values into the "HomeWidgetPreferences" file that the widget provider reads. It then
 * triggers an update by creation, broadcast or resize, and inspects the rendered texts,
 * visibilities, picture and the link fired by a click. Creating a widget already runs its first
 * update, so values stored afterwards show only after a later update.
 */
package app.obratro.app

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val manager = AppWidgetManager.getInstance(context)
    private val host = shadowOf(manager)

    private fun prefs(vararg values: Pair<String, String>) {
        val editor = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
        // Keys get the spiritAnimal_ prefix, and commit writes synchronously so the very next
        // update reads them; keys not passed keep their earlier values.
        values.forEach { (key, value) -> editor.putString("spiritAnimal_$key", value) }
        editor.commit()
    }

    /** The host's update, handed to the receiver that the manifest registers for this widget. */
    private fun update(widget: Class<*>, id: Int) = shadowOf(context).registeredReceivers.map { it.broadcastReceiver }
        .single { widget.isInstance(it) }
        .onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

    /**
     * Only the minimum width is set; the resize test relies on this option change alone redrawing
     * the widget.
     */
    private fun resize(id: Int, minWidth: Int) =
        manager.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth) })

    /**
     * Throws if the widget's view lacks the id.
     */
    private fun <T : View> find(id: Int, view: Int): T = host.getViewFor(id).findViewById<T>(view)!!

    private fun text(id: Int, view: Int) = find<TextView>(id, view).text.toString()

    /** Whether widget_title_lama, widget_title_short, the description and the column show. */
    private fun shown(id: Int) = listOf(R.id.widget_title_lama, R.id.widget_title_short, R.id.widget_description,
        R.id.widget_layout_column).map { find<View>(id, it).visibility == View.VISIBLE }

    private fun picture(id: Int) = find<ImageView>(id, R.id.widget_picture_icon).drawable

    /**
     * Width 5 matches only the 5x3 PNG that imageFile writes, telling it apart from a bundled
     * drawable.
     */
    private fun isImageFile(id: Int) = (picture(id) as? BitmapDrawable)?.bitmap?.width == 5

    private fun isEmptyAnimal(id: Int) = shadowOf(picture(id)).createdFromResId == R.drawable.empty_animal

    private fun clickedLink(id: Int): String {
        find<View>(id, R.id.widget_container).performClick()
        // The click fires the widget's pending intent, which is recorded as the next started
        // activity; its data is the deep link.
        return shadowOf(context).nextStartedActivity.dataString!!
    }

    private fun imageFile(): String {
        val file = File(context.filesDir, "animal.png")
        file.outputStream().use { Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun updateShowsTheStoredAnimalNarrowAndLinksToIt() {
        // Creation runs a first update before any values are stored, so the explicit update below
        // is what draws Otter.
        val id = host.createWidget(SpiritAnimalWidget::class.java, R.layout.widget_spirit_animal_layout)
        prefs("name" to "Otter", "description" to "Playful")
        update(SpiritAnimalWidget::class.java, id)

        assertEquals("Otter", text(id, R.id.widget_title_lama))
        assertEquals("Otter", text(id, R.id.widget_title_short))
        assertEquals("Playful", text(id, R.id.widget_description))
        // Narrow layout: only widget_title_lama is visible.
        assertEquals(listOf(true, false, false, false), shown(id))
        assertEquals("obratro://widget/spirit_animal", clickedLink(id))
    }

    @Test
    fun resizeRedrawsFromTheStoreWithTheWideLayoutFrom180dp() {
        val id = host.createWidget(SpiritAnimalWidget::class.java, R.layout.widget_spirit_animal_layout)
        prefs("name" to "Fox")
        // 179 is one below the 180dp threshold, so the narrow layout remains.
        resize(id, 179)
        assertEquals("Fox", text(id, R.id.widget_title_lama))
        assertEquals(listOf(true, false, false, false), shown(id))

        resize(id, 180)
        assertEquals(listOf(false, true, true, true), shown(id))
        // No description was stored, so the wide layout shows this default text.
        assertEquals("Your spirit animal", text(id, R.id.widget_description))
    }

    @Test
    fun iconWidgetShowsTheImageFileAndLinksToIt() {
        // Stored before creation so the creating update already draws the picture; with assetName
        // "__FILE__" the picture is expected to come from imagePath.
        prefs("assetName" to "__FILE__", "imagePath" to imageFile())
        val id = host.createWidget(SpiritAnimalIconWidget::class.java, R.layout.widget_spirit_animal_icon_layout)

        assertEquals(true, isImageFile(id))
        assertEquals("obratro://widget/spirit_animal_icon", clickedLink(id))
    }

    @Test
    fun pictureFallsBackToEmptyAnimal() {
        prefs("assetName" to "__FILE__", "imagePath" to imageFile())
        val id = host.createWidget(SpiritAnimalWidget::class.java, R.layout.widget_spirit_animal_layout)
        assertEquals(true, isImageFile(id))

        // assetName stays "__FILE__" while imagePath now names a file that was never written.
        prefs("imagePath" to File(context.filesDir, "gone.png").path)
        update(SpiritAnimalWidget::class.java, id)
        assertEquals(true, isEmptyAnimal(id))

        // An asset name with no matching picture also falls back to empty_animal.
        prefs("assetName" to "no_such_animal")
        update(SpiritAnimalWidget::class.java, id)
        assertEquals(true, isEmptyAnimal(id))
    }
}
