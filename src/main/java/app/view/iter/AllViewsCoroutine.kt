/*
 * Lazily yields a view first and then, if it is a ViewGroup, every descendant through androidx
 * descendants.
 */
package app.view.iter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

val View.allViews: Sequence<View>
    get() = sequence {
        yield(this@allViews)
        val group = this@allViews
        if (group is ViewGroup) {
            yieldAll(group.descendants)
        }
    }
