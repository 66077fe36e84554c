/*
 * Sends user feedback and asks for update status from the backend, returning each answer as a
 * CommonResultData. Each public method wraps its request method in safeApiCall. Each request
 * method builds a new backend client, sends the body, and maps code 200 to Success with
 * response.data.
 */
package camera.model.repository.datasource

import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.net.RetrofitClient
import com.rs.colorful.camera.util.safeApiCall
import java.io.IOException

class DataSource {


    suspend fun requestFeedback(feedback: Feedback): CommonResultData<String> {
        val response = RetrofitClient(RetrofitClient.TYPE_BACKEND).service.getFeedResult(feedback)
        // Any other code, such as 404 or 500, becomes an Error holding an IOException with the
        // server message.
        return if (response.code==200) {
            CommonResultData.Success(response.data)
        } else
            CommonResultData.Error(IOException("Failed to get feedback"+response.message))

    }

    /**
     * Callers use this rather than requestFeedback, which runs without the safeApiCall wrapper.
     */
    suspend fun feedback(feedback: Feedback): CommonResultData<String> = safeApiCall { requestFeedback(feedback) }



    suspend fun updateStatus(body: WmUpdateRequest): CommonResultData<WmUpdateBean> {
        val response = RetrofitClient(RetrofitClient.TYPE_BACKEND).service.getUpdate(body)
        return if (response.code==200) {
            CommonResultData.Success(response.data)
        } else
            CommonResultData.Error(IOException("Failed to ad" + response.message))

    }

    suspend fun getUpdateStatus(body: WmUpdateRequest): CommonResultData<WmUpdateBean> = safeApiCall { updateStatus(body) }

}
