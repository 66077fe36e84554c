/*
 * Extends BaseViewModel, taking an HsRepository parameter, with an empty body.
 */
package com.rs.colorful.camera.model

import com.rs.colorful.camera.model.base.BaseViewModel

import common.base.data.source.remote.repository.HsRepository

class HsAiViewModel(hsRepository: HsRepository) : BaseViewModel() {

}
