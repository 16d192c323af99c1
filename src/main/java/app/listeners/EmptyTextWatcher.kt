/*
 * Implements all three TextWatcher callbacks with empty bodies, so it can be registered without
 * reacting to any edit.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher

class EmptyTextWatcher : TextWatcher {
	override fun beforeTextChanged(
		charSequence: CharSequence?,
		i: Int,
		i1: Int,
		i2: Int
	) {
	}

	override fun onTextChanged(
		charSequence: CharSequence?,
		i: Int,
		i1: Int,
		i2: Int
	) {
	}

	override fun afterTextChanged(editable: Editable?) {
	}
}
