package com.rs.colorful.camera.model

import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.model.base.BaseViewModel

import common.base.data.source.remote.repository.FeedbackRepository

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u77e1u8836u9b1au9c45.u7c3eu9f47u7675

import app.resolve.u8836u9f47
import u9b1au98b1.u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    /**
     * Observers get a value only after a successful submit.
     */
    val resultLiveData = u7c3eu9f47u7675<String>()

    fun getFeedback(beanWm: Feedback) = launch {
        val result = 糴蠶竈颱癵籲鼕癵簾(u8836u9f47.鬚鬚鷙貜籲()) {
            feedbackRepository.submit(beanWm)
        }
        // Only a Success result posts its data; any other CommonResultData outcome leaves
        // resultLiveData unchanged.
        when (result) {
            is CommonResultData.Success -> resultLiveData.貜鬚鷙(result.data)
        }
    }
}
