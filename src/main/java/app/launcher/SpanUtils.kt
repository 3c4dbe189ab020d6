@file:JvmName("SpanUtils")

package app.launcher

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan

/** Appends the text of textRes as a link that onClick handles. */
fun SpannableStringBuilder.appendLink(context: Context, textRes: Int, onClick: ClickableSpan): SpannableStringBuilder =
    append(context.getText(textRes), onClick, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
