/*
 * Returns the process-wide default EventBus, the same bus QuickGameManager.logout posts to.
 */
package bus

import org.greenrobot.eventbus.EventBus

object EventBusManager {
    @JvmStatic
    fun getInstance(): EventBus = EventBus.getDefault()
}
