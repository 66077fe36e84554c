/*
 * Forwards an update request straight to the data source and returns its result unchanged, with no
 * caching or error handling.
 */
package app.resolve.data.remote.repository.impl

import camera.model.repository.datasource.DataSource
import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest

class UpdateRepository(private val dataSource: DataSource) {

    suspend fun fetchUpdate(body: WmUpdateRequest): CommonResultData<WmUpdateBean> =
        dataSource.getUpdateStatus(body)
}
