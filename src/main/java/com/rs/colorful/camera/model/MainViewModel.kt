/*
 * Fetches update info through UpdateRepository on the IO dispatcher, then publishes a successful
 * result to updateLiveData or shows a toast otherwise.
 */
package com.rs.colorful.camera.model

import androidx.lifecycle.MutableLiveData
import app.resolve.data.remote.repository.impl.UpdateRepository
import com.rs.colorful.camera.bean.CommonResultData
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.model.base.BaseViewModel
import com.rs.colorful.camera.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel(private val updateRepository: UpdateRepository) : BaseViewModel() {

    /**
     * Only receives a value on success, so observers hear nothing when the fetch fails.
     */
    val updateLiveData = MutableLiveData<WmUpdateBean>()

    fun getMainUpdate(body: WmUpdateRequest): Job = launch {
        // The fetch result is returned from withContext, so the branch below runs back on the
        // launching dispatcher.
        withContext(Dispatchers.IO) {
            updateRepository.fetchUpdate(body)
        }.let {
            if (it is CommonResultData.Success) {
                updateLiveData.value = it.data
            } else {
                // Any non-success result is reported as already being on the latest version
                ToastUtils.showShort("您已是最新版本")
            }
        }
    }
}
