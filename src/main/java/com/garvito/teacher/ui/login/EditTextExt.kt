/*
 * Cuts text watching on an EditText down to one callback that gets the full text after each
 * change.
 */
package com.garvito.teacher.ui.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher, so calling it twice on one field fires both callbacks.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = afterTextChanged(s.toString())
    })
}
