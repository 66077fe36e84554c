package com.rs.colorful.camera.net

import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.bean.XcAgreementConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    @POST("api/feedback")
    suspend fun getFeedResult(@Body feedback: Feedback): BaseResponse<String>

    @POST("api/config/update")
    suspend fun getUpdate(@Body body: WmUpdateRequest): BaseResponse<WmUpdateBean>

    @GET("api/agreement/list")
    suspend fun getAgreementConfig(): BaseResponse<List<XcAgreementConfig?>>
}
