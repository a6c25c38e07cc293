package com.models.camera.bean

import android.os.Parcel
import android.os.Parcelable

/** A set of pictures shown by PhotoPreviewActivity: a title and one path per page. */
class Photo(var title: String, var paths: List<String>?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(paths)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel) = Photo(source.readString() ?: "", source.createStringArrayList())
        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
