/*
 * Passes a Feedback straight to the DataSource's feedback call and returns its CommonResultData
 * unchanged, suspending until that call completes.
 */
package common.base.data.source.remote.repository

import camera.model.repository.datasource.DataSource
import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.Feedback

class FeedbackRepository(private val dataSource: DataSource) {

    suspend fun submit(feedback: Feedback): CommonResultData<String> = dataSource.feedback(feedback)
}
