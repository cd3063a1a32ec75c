package co.dorvobex

import android.widget.FrameLayout
import co.dorvobex.interstitial.InterstitialActivity

/** Used to get description container of the [activity]. */
class DescriptionContainerLookup(
    private val activity: InterstitialActivity
) : () -> FrameLayout? {

    /**
     * Returns null if the activity's current layout lacks this container.
     */
    override fun invoke(): FrameLayout? = activity.findViewById(R.id.fl_description_container)
}
