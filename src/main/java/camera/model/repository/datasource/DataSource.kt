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
        val remoteUser = RetrofitClient(2).service.getFeedResult(feedback)
        // Only a response code of 200 counts as success. Any other code becomes an Error whose
        // text has the server message appended with no separator.
        return if (remoteUser.code==200) {
            CommonResultData.Success(remoteUser.data)
        } else
            CommonResultData.Error(IOException("Failed to get feedback"+remoteUser.message))

    }

    /**
     * Runs requestFeedback inside safeApiCall.
     */
    suspend fun feedback(beanWm: Feedback): CommonResultData<String> = safeApiCall { requestFeedback(beanWm) }



    suspend fun updateStatu(feedback: WmUpdateRequest): CommonResultData<WmUpdateBean> {
        val remoteUser = RetrofitClient(2).service.getUpdate(feedback)
        // Same rule as requestFeedback: any code other than 200 becomes an Error.
        return if (remoteUser.code==200) {
            CommonResultData.Success(remoteUser.data)
        } else
            CommonResultData.Error(IOException("Failed to ad" + remoteUser.message))

    }

    suspend fun getUpdateStatu(body: WmUpdateRequest): CommonResultData<WmUpdateBean> = safeApiCall { updateStatu(body) }

}
