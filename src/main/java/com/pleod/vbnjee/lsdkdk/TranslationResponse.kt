package com.pleod.vbnjee.lsdkdk

/** Payload of the picture translation: the translated picture as base64. */
class TranslationResponse(val pasteImg: String? = null)
