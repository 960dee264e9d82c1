/*
 * An edit text held to four characters on one line that reports its whole text to a listener on
 * every change. The listener fires on each edit, including deletions and partial codes, so callers
 * must check the length themselves. showKeyboard focuses the box and asks the input method to show
 * the soft keyboard.
 */
package com.lormetia.soda.ui.user

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The box a short code (invitation code, password) is typed into. Every change hands the whole
 * code typed so far to the listener; callers act once it has all four characters.
 */
class InputCodeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var onInputComplete: ((String) -> Unit)? = null

    /** The characters typed so far. */
    val code: String
        get() = text?.toString() ?: ""

    init {
        // The length filter cuts typed or pasted text beyond four characters, so the listener
        // never sees more than four.
        filters = arrayOf(InputFilter.LengthFilter(4))
        isSingleLine = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Changes made before a listener is set are dropped, and a null Editable is passed
                // on as an empty string.
                onInputComplete?.invoke(s?.toString() ?: "")
            }
        })
    }

    fun setOnInputCompleteListener(listener: (String) -> Unit) {
        onInputComplete = listener
    }

    fun showKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
