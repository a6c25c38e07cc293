package app.core.common.tools.model

/** One picture of the photo-select grid; LanguageAdapter toggles isSelected, PhotoSelectActivity reads it. */
class PhotoItem(var path: String? = null, var isSelected: Boolean = false)
