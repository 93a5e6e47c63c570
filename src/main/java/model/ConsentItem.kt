/*
 * Carries one consent entry between Android components as a Parcelable.
 */
package model

import android.os.Parcel
import android.os.Parcelable

class ConsentItem @JvmOverloads constructor(
    val id: Int,
    val name: String,
    val desc: String,
    val extra: String = ""
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The fields are written in the order id, name, desc, extra, and createFromParcel reads them
     * back in that same order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeString(extra)
    }

    companion object CREATOR : Parcelable.Creator<ConsentItem> {
        /**
         * A null string read back becomes an empty string.
         */
        override fun createFromParcel(source: Parcel) = ConsentItem(
            source.readInt(), source.readString() ?: "", source.readString() ?: "", source.readString() ?: ""
        )

        override fun newArray(size: Int) = arrayOfNulls<ConsentItem>(size)
    }
}
