/*
 * Declares the Retrofit endpoints: three backend calls wrapped in BaseResponse and two
 * image-effect calls. The backend calls and getEffect are suspend functions; getToken returns a
 * Call that callers must execute themselves.
 */
package com.rs.colorful.camera.net

import com.rs.colorful.camera.bean.AuthTokenBean
import com.rs.colorful.camera.bean.ComicBean
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.bean.XcAgreementConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Sends the feedback as the request body, serialized by the client's Gson converter; data
     * holds the backend's string answer.
     */
    @POST("api/feedback")
    suspend fun getFeedResult(@Body feedback: Feedback): BaseResponse<String>

    /**
     * Posts the update request body; data holds the update info.
     */
    @POST("api/config/update")
    suspend fun getUpdate(@Body body: WmUpdateRequest): BaseResponse<WmUpdateBean>

    /**
     * The list may hold null entries, so callers must check each.
     */
    @GET("api/agreement/list")
    suspend fun getAgreementConfig(): BaseResponse<List<XcAgreementConfig?>>

    /** Image-effect service, on RetrofitClient(TYPE_AUTH): an access token for the client. */
    @FormUrlEncoded
    @POST("token")
    fun getToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Call<AuthTokenBean>

    /** Image-effect service, on RetrofitClient(TYPE_IMAGE_EFFECT): [image] is base64. */
    @FormUrlEncoded
    @POST("image-process/{effect}")
    suspend fun getEffect(
        @Path("effect") effect: String,
        @Query("access_token") token: String?,
        @Field("image") image: String
    ): ComicBean
}
