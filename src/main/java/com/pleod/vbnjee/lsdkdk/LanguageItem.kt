package com.pleod.vbnjee.lsdkdk

/**
 * A language in the picker: the shown name (content) and the code sent to the server (lable).
 */
class LanguageItem(val content: String, val lable: String)
