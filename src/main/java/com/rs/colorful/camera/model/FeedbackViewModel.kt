/*
 * Submits user feedback through the repository and publishes the returned text to observers. The
 * repository call runs on the IO dispatcher inside launch; only a successful result reaches
 * resultLiveData.
 */
package com.rs.colorful.camera.model

import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.model.base.BaseViewModel

import common.base.data.source.remote.repository.FeedbackRepository

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val resultLiveData = MutableLiveData<String>()

    fun getFeedback(feedback: Feedback) = launch {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.submit(feedback)
        }
        // Only the Success branch is handled, so any other result posts nothing and observers keep
        // their last value.
        when (result) {
            is CommonResultData.Success -> resultLiveData.postValue(result.data)
        }
    }
}
