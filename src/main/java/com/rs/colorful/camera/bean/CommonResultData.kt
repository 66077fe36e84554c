/*
 * Sealed result holding non-null success data, an exception, or a plain error message.
 */
package com.rs.colorful.camera.bean

sealed class CommonResultData<out T> {
    data class Success<out T : Any>(val data: T) : CommonResultData<T>()
    data class Error(val exception: Exception) : CommonResultData<Nothing>()
    data class ErrorMessage(val message: String) : CommonResultData<Nothing>()

    /**
     * ErrorMessage prints its bare message, while the other two cases add a labelled wrapper.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message.toString()
        }
    }
}
