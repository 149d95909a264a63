package com.obvizo.v2.launcher

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part of the start, under Robolectric: sets the user and the settings, starts the
 * checkout for an order, and reads what its screen shows.
 */
object CheckoutScreen {

    /** One row of a list: the class of its cell and the texts it shows. */
    data class Row(val cell: String, val texts: List<String>) {
        override fun toString() = "$cell: ${texts.joinToString(" | ")}"
    }

    fun context(): Context = RuntimeEnvironment.getApplication()

    /** Logs a user in (id, name, mail, phone), or out with null. */
    fun setUser(user: List<String>?) {
        if (user == null) GBAppUser.instance().logOut()
        else GBAppUser.instance().logIn(user[0], user.getOrNull(1), user.getOrNull(2), user.getOrNull(3), "token-${user[0]}")
    }

    fun setSettings(settings: Map<String, String?>) = settings.forEach { (key, value) -> Settings.set(key, value) }

    fun start(orderJson: String, fastCheckout: Boolean, sectionId: String = "shop"): ActivityController<CommerceCheckoutActivity> {
        val intent = CommerceCheckoutActivity.newIntent(context(), orderJson, sectionId, fastCheckout)
        val controller = Robolectric.buildActivity(CommerceCheckoutActivity::class.java, intent).setup()
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the executor's requests and what they post (delayed tasks too) until none is left. */
    fun settle(seconds: Long = 30) {
        val executor = GBThreadPoolExecutor.instance()
        val looper = shadowOf(Looper.getMainLooper())
        val busy = { executor.activeCount > 0 || executor.queue.isNotEmpty() }
        val end = SystemClock.uptimeMillis() + seconds * 1000
        while (SystemClock.uptimeMillis() < end) {
            val wallEnd = System.currentTimeMillis() + 35000
            while (busy() && System.currentTimeMillis() < wallEnd) Thread.sleep(20)
            looper.idle()
            if (busy()) continue
            if (looper.nextScheduledTaskTime != Duration.ZERO) { looper.runToNextTask(); continue }
            Thread.sleep(100) // a worker that has just taken a request is neither active nor queued: look again
            if (!busy() && looper.nextScheduledTaskTime == Duration.ZERO) return
        }
    }

    /** Lays the whole list out, so every row has its view. */
    fun list(activity: CommerceCheckoutActivity): RecyclerView {
        val list = activity.checkoutFragment!!.requireView() as RecyclerView
        layOut(list)
        return list
    }

    fun layOut(list: RecyclerView) {
        idle()
        val width = (list.parent as? View)?.width?.takeIf { it > 0 } ?: 1080
        do { // the window's own layout pass may shrink it again
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, width, 40000)
            idle()
        } while (list.height != 40000)
    }

    fun rows(list: RecyclerView): List<Row> {
        val adapter = list.adapter as GBBaseRecyclerAdapter<*>
        return (0 until adapter.itemCount).map { position ->
            val view = list.findViewHolderForAdapterPosition(position)?.itemView
            Row(adapter.getIndicator(position).javaClass.simpleName, if (view == null) emptyList() else texts(view))
        }
    }

    /** The view and every view inside it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The texts a view shows: those of its visible text views, checked boxes marked [x]. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
            val mark = if (view is CompoundButton) (if (view.isChecked) "[x] " else "[ ] ") else ""
            if (text.isNotBlank() || mark.isNotEmpty()) texts.add(mark + text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts.addAll(texts(view.getChildAt(i)))
        return texts
    }
}
